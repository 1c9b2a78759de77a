/*
 * Shows a list of nurses ("阿姨") for the stored user id, with three dropdown filters, a search box
 * and paged loading. From the list the user can delete, edit, share or change a nurse's status, or
 * return a chosen nurse to the caller. Requests go through NurseAboutManager, whose results arrive
 * in onDataEnd, become numbered messages through sendMsg and are applied on mHandler. List rows
 * and dropdown items report user actions through the separate handler, which updates the
 * selection, starts status changes or finishes with a result. The paths share the page index, the
 * blRefresh and blLoad flags, the list behind nurseAdapter and the selected nurse numbers, and
 * each reload resets index to 1, sets blRefresh, clears the adapter and calls getValue.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51cast.adapter.NurseItemAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.MyNurseModel;
import com.Telnetia.ayi51cast.model.SelectModel;
import com.Telnetia.ayi51cast.thread.NurseAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 管理阿姨
 *
 */
public class NurseManageActivity extends FoundationActivity implements ThreadManage.DataListener {

	private final static String TAG = "NurseManageActivity";

	// 全局变量
	private NurseItemAdapter nurseAdapter;
	/**
	 * Backing list for nurseAdapter: a refresh replaces it with the response list, while a paged
	 * load appends to it in place and calls notifyDataSetChanged.
	 */
	private List<MyNurseModel> list;
	/**
	 * Ticked nurse numbers, each wrapped as %no%, for example "%A%%B%" after ticking A then B; the
	 * delete button turns this into "A,B".
	 */
	private String selectId = "";
	/**
	 * When true, the next list response replaces list and the adapter instead of appending; each
	 * reload sets it and the arriving response clears it.
	 */
	private boolean blRefresh = false;
	/**
	 * Guards paged loading: while true, reaching the footer starts no request. It is set before
	 * each page request and by mode 12, and cleared only when a page with items is appended or a
	 * reload starts.
	 */
	private boolean blLoad = false;
	/**
	 * Page number sent with the next filter request; starts at 1 and goes up by one after each
	 * response that yields a list.
	 */
	private int index = 1;
	private int pageSize = 10;
	private NurseAboutManager tm;
	private ManagerNurseSlerctAdapter adapter;

	// UI界面
	private LinearLayout llTop;
	private LinearLayout llType;
	private TextView txtType;
	private ImageView ivType;
	private LinearLayout llInhome;
	private TextView txtInhome;
	private ImageView ivInhome;
	private LinearLayout llFree;
	private TextView txtFree;
	private ImageView ivFree;
	private ListView llListview;
	private ListView lvSelect;
	private LinearLayout llBottom;
	private Button btnAddnurse;
	private Button btnDeletenurse;
	private View biewbg;
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	private RelativeLayout rlMakesure;
	private TextView txtMSCancel;
	private TextView txtMSSumit;
	private RelativeLayout rlMoredeal;
	private TextView txtShare;
	private TextView txtCancelcollect;
	private TextView txtEdit;
	private RelativeLayout rlSeek;
	private EditText etSeek;
	private ImageView ivIconseek;

	// 下拉列表
	private List<SelectModel> worktype;
	private List<SelectModel> inhome;
	private List<SelectModel> free;
	/**
	 * Which dropdown is open: 1 work type, 2 live-in, 3 free; the handler uses it to know which
	 * filter a picked item belongs to.
	 */
	private int youselect = 0;
	private Animation mShowAction;
	private Animation mHideAction;
	/**
	 * se1, se2 and se3 hold the picked index in worktype, inhome and free, and are passed to
	 * ManagerNurseSlerctAdapter when that dropdown opens.
	 */
	private int se1 = 1;
	private int se2 = 2;
	private int se3 = 1;

	/**
	 * Mode from the "type" extra: "1" keeps the bottom add/delete bar, "12" fetches by order and
	 * hides search, filters and bottom bar, and any other value hides only the bottom bar.
	 */
	private String type = "0";
	/**
	 * Adapter position of the last visible row, written in onScroll and compared in
	 * onScrollStateChanged.
	 */
	private int lastItem;
	boolean showbtn;
	private String ORDER_ID = "";
	/**
	 * Nurse numbers the confirm panel acts on: either a comma list built from selectId or one
	 * number set from the more-actions panel.
	 */
	private String willdealnurse="";
	/**
	 * Row of list whose status change is in flight; set by handler message 12 and read by mHandler
	 * case 5.
	 */
	private int changeposition=-1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "type" extra is read as a String and must be present, because onCreate and getValue
		// call equals on it without a null check.
		type = getIntent().getExtras().getString("type");

		// findViews inside onInitialization assigns llTop, rlSeek and llBottom, which are hidden
		// below, and the same call issues the first list request.
		onInitialization();
		showBack();
		showSend();
		getTxttitle().setText("我的阿姨");
		if (!type.equals("1")) {
			if (type.equals("99")) {
				llBottom.setVisibility(View.GONE);
			} else if (type.equals("12")) {
				rlSeek.setVisibility(View.GONE);
				llTop.setVisibility(View.GONE);
				llBottom.setVisibility(View.GONE);
			} else {
				llBottom.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("管理阿姨");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("管理阿姨");
		MobclickAgent.onPause(this);
	}

	// 根据传入参数显示发送按钮
	public void showSend() {
		// showbtn reads the "type" key as a boolean; only the visibility depends on it, and the
		// label and click handler below are set either way.
		showbtn = getIntent().getExtras().getBoolean("type");
		if (showbtn) {
			this.getRightword().setVisibility(View.VISIBLE);
		}
		this.getRightword().setText("发送");
		this.getRightword().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sending finishes with RESULT_OK and an intent carrying no extras, then plays the
				// slide-out animation.
				Intent intent = new Intent();
				NurseManageActivity.this.setResult(RESULT_OK, intent);
				NurseManageActivity.this.finish();
				overridePendingTransition(R.anim.hx_slide_in_from_left,
						R.anim.hx_slide_out_to_right);
			}
		});
	}

	private void getValue() {
		// Shows the progress prompt; mHandler hides it when any response message arrives.
		showPrompt("获取数据中...");
		String inhome = "";
		String free = "";
		if (txtType.getText().toString().equals("不限")) {
		}
		// Filters are read back from the labels shown in the bar, so these literals must match the
		// names in initList; a label with no branch here, such as "不限", leaves the code empty.
		if (txtInhome.getText().toString().equals("住家")) {
			inhome = "1";
		} else if (txtInhome.getText().toString().equals("不住家")) {
			inhome = "2";
		}
		if (txtFree.getText().toString().equals("空闲")) {
			free = "0";
		} else if (txtFree.getText().toString().equals("不空闲")) {
			free = "1";
		}

		// 按订单号获取阿姨
		if (type.equals("12")) {
			ORDER_ID = this.getIntent().getExtras().getString("ORDER_ID");
			tm.startGnThread(SharedPreVlaue.readUserid(this), ORDER_ID);
			blLoad = true;
		} else {
			// 通过阿姨管理，选择框，获取阿姨列表并展示在listview列表中
			tm.startNpThread(SharedPreVlaue.readUserid(this),
					StaticMessage.getWorkTypecode(txtType.getText().toString()),
					inhome, free, etSeek.getText().toString(),
					String.valueOf(index));
		}

	}

	/**
	 * @functiona 初始化
	 */
	private void onInitialization() {
		// The views and listeners must exist before tm starts, because the first getValue reads
		// the filter texts and etSeek.
		findViews();
		setOnListener();
		tm = new NurseAboutManager(this);
		getValue();
	}

	/**
	 * @functiona 获取界面中全部组件
	 */
	private void findViews() {
		// Show slides lvSelect down from one own height above into place and hide moves it back
		// up; each takes 200 ms.
		mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0f);
		mShowAction.setDuration(200);
		mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -1f);
		mHideAction.setDuration(200);

		this.llTop = (LinearLayout) this.findViewById(R.id.llTop);
		this.llType = (LinearLayout) this.findViewById(R.id.llType);
		this.txtType = (TextView) this.findViewById(R.id.txtType);
		this.ivType = (ImageView) this.findViewById(R.id.ivType);
		this.llInhome = (LinearLayout) this.findViewById(R.id.llInhome);
		this.txtInhome = (TextView) this.findViewById(R.id.txtInhome);
		this.ivInhome = (ImageView) this.findViewById(R.id.ivInhome);
		this.llFree = (LinearLayout) this.findViewById(R.id.llFree);
		this.txtFree = (TextView) this.findViewById(R.id.txtFree);
		this.ivFree = (ImageView) this.findViewById(R.id.ivFree);
		this.rlMoredeal = (RelativeLayout) this.findViewById(R.id.rlMoredeal);
		this.txtShare = (TextView) this.findViewById(R.id.txtShare);
		this.txtCancelcollect = (TextView) this
				.findViewById(R.id.txtCancelcollect);
		this.txtEdit = (TextView) this.findViewById(R.id.txtEdit);
		this.rlSeek = (RelativeLayout) this.findViewById(R.id.rlSeek);
		this.etSeek = (EditText) this.findViewById(R.id.etSeek);
		this.ivIconseek = (ImageView) this.findViewById(R.id.ivIconseek);
		this.llListview = (ListView) this.findViewById(R.id.llListview);
		this.lvSelect = (ListView) this.findViewById(R.id.lvSelect);
		this.llBottom = (LinearLayout) this.findViewById(R.id.llBottom);
		this.btnAddnurse = (Button) this.findViewById(R.id.btnAddnurse);
		this.btnDeletenurse = (Button) this.findViewById(R.id.btnDeletenurse);
		this.biewbg = this.findViewById(R.id.biewbg);
		// Inflated without a parent and added as the list footer; loadMoreData and mHandler switch
		// its text and progress bar.
		this.moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		this.tv_load_more = (TextView) moreView
				.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		llListview.addFooterView(moreView);

		// watcher only logs the text; a search only runs when ivIconseek is tapped.
		etSeek.addTextChangedListener(watcher);

		this.rlMakesure = (RelativeLayout) this.findViewById(R.id.rlMakesure);
		this.txtMSCancel = (TextView) this.findViewById(R.id.txtMSCancel);
		this.txtMSSumit = (TextView) this.findViewById(R.id.txtMSSumit);

		initList();
	}

	/**
	 * Builds the three dropdown option lists, each pairing a label shown in the bar with a
	 * StaticMessage code; index 0 of each is the "不限" option.
	 */
	private void initList() {
		String[] workNames = { "不限", "月嫂", "育婴师", "催乳师", "护理工人", "长期钟点工",
				"开荒保洁" };
		String[] workCodes = { StaticMessage.NOLIMIT, StaticMessage.MONTHNURSE,
				StaticMessage.NURSERYTEACHER, StaticMessage.MILKTEACHER,
				StaticMessage.NURSINGWORKERS, StaticMessage.LONGTIMEWORKER,
				StaticMessage.WASTELANDCLEANING };
		worktype = new ArrayList<SelectModel>();
		// workNames and workCodes are parallel arrays, so the label at i pairs with the code at i. Keep
		// them the same length and in the same order.
		for (int i = 0; i < workNames.length; i++) {
			SelectModel item = new SelectModel();
			item.setId(workCodes[i]);
			item.setStr(workNames[i]);
			worktype.add(item);
		}

		String[] homeNames = { "不限", "住家", "不住家" };
		String[] homeCodes = { StaticMessage.NOLIMIT, StaticMessage.INHOME,
				StaticMessage.NOINHOME };
		inhome = new ArrayList<SelectModel>();
		for (int i = 0; i < homeNames.length; i++) {
			SelectModel item = new SelectModel();
			item.setId(homeCodes[i]);
			item.setStr(homeNames[i]);
			inhome.add(item);
		}

		String[] freeNames = { "不限", "空闲", "不空闲" };
		String[] freeCodes = { StaticMessage.NOLIMIT, StaticMessage.ONDUTYFREE,
				StaticMessage.ONDUTYBUSY };
		free = new ArrayList<SelectModel>();
		// Bounded by homeNames.length, which equals the length of freeNames and freeCodes (3).
		for (int i = 0; i < homeNames.length; i++) {
			SelectModel item = new SelectModel();
			item.setId(freeCodes[i]);
			item.setStr(freeNames[i]);
			free.add(item);
		}
	}

	// 更换所有按钮颜色
	private void initSelect() {
		// Resets all three filter headers to the closed arrow and the normal colour before one of
		// them is highlighted.
		ivType.setImageResource(R.drawable.managernursedown);
		txtType.setTextColor(getResources().getColor(R.color.wordblack1));
		ivInhome.setImageResource(R.drawable.managernursedown);
		txtInhome.setTextColor(getResources().getColor(R.color.wordblack1));
		ivFree.setImageResource(R.drawable.managernursedown);
		txtFree.setTextColor(getResources().getColor(R.color.wordblack1));
	}

	/**
	 * @function 按下返回键将下拉设置为隐藏
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the dropdown with its dim background, or else the more-actions panel;
		// in those cases it returns false without passing the press to super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (biewbg.isShown()) {
				if (lvSelect.isShown()) {
					initSelect();
					lvSelect.startAnimation(mHideAction);
					lvSelect.setVisibility(View.GONE);
				}
				biewbg.setVisibility(View.GONE);
				return false;
			} else if (rlMoredeal.isShown()) {
				rlMoredeal.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @function 为界面上的控件设置监听
	 */
	private void setOnListener() {
		// All buttons share one listener that switches on the view id.
		this.llType.setOnClickListener(listener);
		this.llInhome.setOnClickListener(listener);
		this.llFree.setOnClickListener(listener);
		this.btnAddnurse.setOnClickListener(listener);
		this.btnDeletenurse.setOnClickListener(listener);
		this.txtMSCancel.setOnClickListener(listener);
		this.txtMSSumit.setOnClickListener(listener);
		this.txtCancelcollect.setOnClickListener(listener);
		this.txtShare.setOnClickListener(listener);
		this.txtEdit.setOnClickListener(listener);
		this.ivIconseek.setOnClickListener(listener);

		// Touching the confirm panel hides it and consumes the touch.
		rlMakesure.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				rlMakesure.setVisibility(View.GONE);
				return true;
			}
		});
		// The dim background consumes every touch, so the list beneath gets none. It hides itself
		// only when the confirm panel is up; otherwise the dropdown stays until an item is picked,
		// its header is tapped again or back is pressed.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (rlMakesure.isShown()) {
					biewbg.setVisibility(View.GONE);
					rlMakesure.setVisibility(View.GONE);
				}
				return true;
			}
		});
		// Touching the more-actions panel closes it and consumes the touch.
		rlMoredeal.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (rlMoredeal.isShown()) {
					rlMoredeal.setVisibility(View.GONE);
					LocalLog.e(TAG, "MKSun--->rlMoredeal");
				}
				return true;
			}
		});

		// 监听listview动作1.数据自动加载，2.滚动过程中视图变化
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// nurseAdapter is null until the first list arrives, so no paging happens before
				// then.
				if (!blLoad && nurseAdapter != null) {
					int maxItem = nurseAdapter.getCount();
					// nurseAdapter.getCount() does not count the footer. lastItem equals it only when
					// the footer row is visible. For example, with 10 items, firstVisibleItem 5
					// and 6 visible rows, lastItem is 10, which is the footer.
					if (lastItem == maxItem) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
							// blLoad is set before the request so that further scroll events do
							// not start a second one.
							blLoad = true;
							loadMoreData();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible row; visibleItemCount includes the footer when it is
				// on screen.
				lastItem = firstVisibleItem + (visibleItemCount - 1);
			}
		};
		llListview.setOnScrollListener(listOnScroll);
	}

	/**
	 * Shows the footer's loading state, then requests page index through getValue with blRefresh
	 * still false, so mHandler appends the result.
	 */
	private void loadMoreData() {
		LocalLog.e(TAG, "MKSun---->loadMoreData");
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		getValue();
	}

	@Override
	public void setContentView(Activity parent) {
		// Supplies the layout whose views findViews looks up; the Activity parameter is not used.
		super.setContentView(R.layout.activity_nursemanager);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1003 from a child screen reloads the list from page 1 with the current
		// filters.
		if (resultCode == 1003) {
			index = 1;
			blRefresh = true;
			blLoad = false;
			llListview.setAdapter(null);
			moreView.setVisibility(View.GONE);
			getValue();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理全部UI变化信息都在此
	 */
	Handler handler = new Handler() {
		// Given to NurseItemAdapter and ManagerNurseSlerctAdapter. Codes: 10 and 11 untick and
		// tick a nurse, 12 changes status, 21 opens more actions, 30 and 31 return a nurse and
		// finish, and anything else is a pick from the open dropdown, with msg.obj as the item
		// index.
		public void handleMessage(android.os.Message msg) {
			String btndeletestr = btnDeletenurse.getText().toString();
			// Takes the count between the parentheses of the delete label, e.g. "删除(2)" gives "2";
			// the label must keep that form because this runs for every message.
			btndeletestr = btndeletestr.substring(
					btndeletestr.indexOf("(") + 1, btndeletestr.indexOf(")"));
			if (msg.what == 10) {// 减一记录阿姨号
				String str = (String) msg.obj;
				// Removes the "%no%" token: "%A%%B%" minus B leaves "%A%", and the label count
				// drops from 2 to 1.
				selectId = selectId.replace("%" + str + "%", "");
				LocalLog.e(TAG, "MKSun--->" + selectId);
				btnDeletenurse.setText("删除("
						+ (Integer.valueOf(btndeletestr).intValue() - 1) + ")");
			} else if (msg.what == 11) {// 加一记录阿姨号
				String str = (String) msg.obj;
				// Appends "%no%": ticking A then B gives "%A%%B%", and the label count goes up by
				// one per tick.
				selectId = selectId + "%" + str + "%";
				LocalLog.e(TAG, "MKSun--->" + selectId);
				btnDeletenurse.setText("删除("
						+ (Integer.valueOf(btndeletestr).intValue() + 1) + ")");
			} else if (msg.what == 12) {
				// Remembers the row so that mHandler case 5 can flip its status once the response
				// arrives.
				changeposition = (Integer) msg.obj;
				showPrompt("提交数据中...");
				tm.startUwThread(SharedPreVlaue.readUserid(NurseManageActivity.this),
						list.get(changeposition).getNURSE_NO());
				
			} else if (msg.what == 21) {// 显示更多操作
				rlMoredeal.setVisibility(View.VISIBLE);
				int position = (Integer) msg.obj;
				// Stores the row's nurse number for the share, edit and cancel-follow actions.
				willdealnurse=list.get(position).getNURSE_NO();
			} else if (msg.what == 30) {//传回前台
				Intent intent = new Intent();
				int position = (Integer) msg.obj;
				// Result 1002 carries the row's bitmap, name and number back to the caller.
				intent.putExtra("Bitmap", list.get(position).getBitmap());
				intent.putExtra("name", list.get(position).getNURSE_TRUENAME());
				intent.putExtra("NURSE_NO", list.get(position).getNURSE_NO());
				setResult(1002, intent);
				finish();
			}  else if (msg.what == 31) {//传回前台
				Intent intent = new Intent();
				int position = (Integer) msg.obj;
				intent.putExtra("AyiNO", list.get(position).getNURSE_NO());//阿姨编号 
				intent.putExtra("AyiName", list.get(position).getNURSE_TRUENAME());//阿姨名字 
				intent.putExtra("AyiAge", list.get(position).getNURSE_AGE());//阿姨年龄 
				intent.putExtra("AyiAttr1", StaticMessage.getWorkTypevalue(list.get(position).getNURSE_TYPEID()));//阿姨工种
				intent.putExtra("AyiAttr2", list.get(position).getNURSE_WORKTIME());//阿姨工作经验
				intent.putExtra("AyiAttr3", StaticMessage.getMoneyvlaue(list.get(position).getNURSE_PRICE()));//阿姨月薪
				intent.putExtra("AyiAttr5", list.get(position).getNURSE_REMARK()+"人赞过");//阿姨表扬 
				intent.putExtra("AyiAttr6", list.get(position).getNurse_image());//阿姨头像
				// Result 26 sends the row's fields under Ayi* keys; work type and price are turned
				// into display text through StaticMessage.
				setResult(26, intent);
				finish();
			}else {
				// Sets the open filter's label to the picked option and stores its index, which is
				// passed to the adapter the next time that dropdown opens.
				switch (youselect) {
				case 1:
					ivType.setImageResource(R.drawable.managernursedown);
					txtType.setTextColor(getResources().getColor(
							R.color.wordblack1));
					txtType.setText(worktype.get((Integer) msg.obj).getStr());
					se1 = (Integer) msg.obj;
					break;
				case 2:
					ivInhome.setImageResource(R.drawable.managernursedown);
					txtInhome.setTextColor(getResources().getColor(
							R.color.wordblack1));
					txtInhome.setText(inhome.get((Integer) msg.obj).getStr());
					se2 = (Integer) msg.obj;
					break;
				case 3:
					ivFree.setImageResource(R.drawable.managernursedown);
					txtFree.setTextColor(getResources().getColor(
							R.color.wordblack1));
					txtFree.setText(free.get((Integer) msg.obj).getStr());
					se3 = (Integer) msg.obj;
					break;
				}
				// Any pick resets paging and reloads from page 1 using the new filter labels.
				index = 1;
				blRefresh = true;
				blLoad = false;
				llListview.setAdapter(null);
				moreView.setVisibility(View.GONE);
				getValue();

				lvSelect.startAnimation(mHideAction);
				lvSelect.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
			}

			super.handleMessage(msg);
		};
	};

	/**
	 * view的监听
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llType:// 选择工种
				if (youselect == 1 && lvSelect.isShown()) {
					ivType.setImageResource(R.drawable.managernursedown);
					txtType.setTextColor(getResources().getColor(
							R.color.wordblack1));
					lvSelect.startAnimation(mHideAction);
					lvSelect.setVisibility(View.GONE);
					biewbg.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 1;
					ivType.setImageResource(R.drawable.managernurseup);
					txtType.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter = new ManagerNurseSlerctAdapter(
							NurseManageActivity.this, worktype, handler, se1);
					lvSelect.setAdapter(adapter);
					lvSelect.startAnimation(mShowAction);
					lvSelect.setVisibility(View.VISIBLE);
					biewbg.setVisibility(View.VISIBLE);
					rlMakesure.setVisibility(View.GONE);
				}
				break;
			case R.id.llInhome:// 选择是否住家
				if (youselect == 2 && lvSelect.isShown()) {
					ivInhome.setImageResource(R.drawable.managernursedown);
					txtInhome.setTextColor(getResources().getColor(
							R.color.wordblack1));
					lvSelect.startAnimation(mHideAction);
					lvSelect.setVisibility(View.GONE);
					biewbg.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 2;
					ivInhome.setImageResource(R.drawable.managernurseup);
					txtInhome.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter = new ManagerNurseSlerctAdapter(
							NurseManageActivity.this, inhome, handler, se2);
					lvSelect.setAdapter(adapter);
					lvSelect.startAnimation(mShowAction);
					lvSelect.setVisibility(View.VISIBLE);
					biewbg.setVisibility(View.VISIBLE);
					rlMakesure.setVisibility(View.GONE);
				}
				break;
			case R.id.llFree:// 选择工作状态
				if (youselect == 3 && lvSelect.isShown()) {
					ivFree.setImageResource(R.drawable.managernursedown);
					txtFree.setTextColor(getResources().getColor(
							R.color.wordblack1));
					lvSelect.startAnimation(mHideAction);
					lvSelect.setVisibility(View.GONE);
					biewbg.setVisibility(View.GONE);
				} else {
					initSelect();
					youselect = 3;
					ivFree.setImageResource(R.drawable.managernurseup);
					txtFree.setTextColor(getResources().getColor(
							R.color.bar_txt_h));
					adapter = new ManagerNurseSlerctAdapter(
							NurseManageActivity.this, free, handler, se3);
					lvSelect.setAdapter(adapter);
					lvSelect.startAnimation(mShowAction);
					lvSelect.setVisibility(View.VISIBLE);
					biewbg.setVisibility(View.VISIBLE);
					rlMakesure.setVisibility(View.GONE);
				}
				break;
			case R.id.btnAddnurse:
				Intent intent = new Intent(NurseManageActivity.this,
						AddNurseActivity.class);
				intent.putExtra("NURSE_NO", "");
				NurseManageActivity.this.startActivityForResult(intent, 1);
				break;
			case R.id.btnDeletenurse:
				// Turns "%A%%B%" into "%A,B%", then strips the remaining % to give "A,B"; with
				// nothing ticked the result is an empty string.
				willdealnurse = selectId.replaceAll("%%", ",");// % 用来充当，因为分割字符
				LocalLog.e(TAG, "MKSun--->" + willdealnurse);
				willdealnurse = willdealnurse.replaceAll("%", "");// % 用来充当，因为分割字符
				LocalLog.e(TAG, "MKSun--->" + willdealnurse);
				// The delete only starts after submit is pressed on the confirm panel.
				rlMakesure.setVisibility(View.VISIBLE);
				break;
			case R.id.txtMSCancel:
				biewbg.setVisibility(View.GONE);
				rlMakesure.setVisibility(View.GONE);
				break;
			case R.id.txtMSSumit:
				biewbg.setVisibility(View.GONE);
				rlMakesure.setVisibility(View.GONE);
				showPrompt("提交数据中...");
				// Confirming sends willdealnurse: the ticked nurses after the delete button, or the
				// nurse chosen through the more-actions panel.
				tm.startNdThread(SharedPreVlaue.readUserid(NurseManageActivity.this),
						willdealnurse);
				break;
			// Opens the confirm panel for the nurse stored by message 21, so submit sends that one
			// number through startNdThread.
			case R.id.txtCancelcollect://取消关注阿姨
				LocalLog.e(TAG, "MKSun--->txtCancelcollect");
				rlMoredeal.setVisibility(View.GONE);
				rlMakesure.setVisibility(View.VISIBLE);
				break;
			case R.id.txtShare:
				LocalLog.e(TAG, "MKSun--->txtShare");
				rlMoredeal.setVisibility(View.GONE);
				// Opens MyConllectManager for the nurse stored by message 21.
				Intent intent2 = new Intent(NurseManageActivity.this,MyConllectManager.class);
				intent2.putExtra("ORDER_AGREE_INTRODUCE", "novlaue");
				intent2.putExtra("NURSE_NO", willdealnurse);
				NurseManageActivity.this.startActivityForResult(intent2, 1);
				break;
			case R.id.txtEdit:
				LocalLog.e(TAG, "MKSun--->txtEdit");
				rlMoredeal.setVisibility(View.GONE);
				// Opens AddNurseActivity with that nurse's number; the add button opens the same
				// screen with an empty number.
				Intent intentEdit = new Intent(NurseManageActivity.this,
						AddNurseActivity.class);
				intentEdit.putExtra("NURSE_NO", willdealnurse);
				NurseManageActivity.this.startActivityForResult(intentEdit, 1);
				break;
			case R.id.ivIconseek:
				// A search made of only spaces does nothing; otherwise the list reloads from page
				// 1 with etSeek's text.
				if (etSeek.getText().toString().trim().length() != 0) {
					index = 1;
					blRefresh = true;
					blLoad = false;
					llListview.setAdapter(null);
					moreView.setVisibility(View.GONE);
					getValue();
				}
				break;
			}

		}
	};

	/**
	 * 搜索框监听
	 */
	TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {// 文字改变时回调
			LocalLog.e(TAG, "MKSun---->" + s.toString());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Passes a response from onDataEnd to mHandler so that UI changes run on the thread that
	 * created mHandler.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Applies responses: 1 and 3 show an error text, 2 is a nurse page, 4 is a finished delete and
	 * 5 a finished status change. hidePrompt runs first for every message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			hidePrompt();
			switch (msg.what) {
			case 1:
				hidePrompt();
				String faultstr = (String) msg.obj;
				Toast.makeText(NurseManageActivity.this, faultstr, 5000).show();
				break;
			case 2:
				hidePrompt();
				// A page is appended only when a list already exists and no refresh is pending;
				// the first load finds list null and takes the replace path.
				if (list != null && !blRefresh) {
					List<MyNurseModel> list_more = (List<MyNurseModel>) msg.obj;
					// A null or empty page leaves blLoad true, so the footer keeps its end text
					// and no further page is requested until a reload.
					if (list_more == null) {
						Toast.makeText(NurseManageActivity.this, "未查询到更多信息",
								5000).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
					} else if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
					} else {
						for (MyNurseModel item : list_more) {
							list.add(item);
						}
						// The next request asks for the following page, and clearing blLoad lets
						// the footer trigger it.
						index++;
						moreView.setVisibility(View.GONE);
						nurseAdapter.notifyDataSetChanged();
						blLoad = false;

					}

				} else {// 选择（刷新）
					LocalLog.e(TAG, "MKSun----->A");
					blRefresh = false;
					// The response becomes the backing list, and a new NurseItemAdapter is built
					// over it with handler and type; on null only a toast shows and index stays
					// the same.
					list = (List<MyNurseModel>) msg.obj;
					if (list == null) {
						Toast.makeText(NurseManageActivity.this, "未查询到数据信息",
								5000).show();
					} else {
						nurseAdapter = new NurseItemAdapter(NurseManageActivity.this,
								list, handler, type);
						llListview.setAdapter(nurseAdapter);
						index++;
					}
				}
				break;
			case 3:
				hidePrompt();
				String str1 = (String) msg.obj;
				Toast.makeText(NurseManageActivity.this, str1, 5000).show();

				break;
			case 4:
			case 5:
				String str = (String) msg.obj;
				// A null text for either code is shown as a network error, and nothing else
				// changes.
				if (str == null) {
					Toast.makeText(NurseManageActivity.this, "网络异常", 5000)
							.show();
				} else {
					if(msg.what==4){
						hidePrompt();
						Toast.makeText(NurseManageActivity.this, str, 5000)
						.show();
						// After a delete the whole list reloads from page 1.
						index = 1;
						blRefresh = true;
						blLoad = false;
						llListview.setAdapter(null);
						moreView.setVisibility(View.GONE);
						getValue();
					}else{
						// Flips the row in place: "0" becomes "1" and any other value becomes "0",
						// then the list is redrawn.
						if(list.get(changeposition).getNURSE_STATUS().equals("0")){
							list.get(changeposition).setNURSE_STATUS("1");
						}else{
							list.get(changeposition).setNURSE_STATUS("0");
						}
						nurseAdapter.notifyDataSetChanged();
						
					}
				}

				break;
			}
		};
	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		// Each tag maps to one mHandler code. The tags differ, so at most one sendMsg runs, and
		// unknown tags are dropped. The filter request and the order request share codes 1 and 2.
		if (tag.equals("tag_nursepaylistfulat")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_nursepaylist")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_nursedeletefault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_nursedelete")) {
			sendMsg(4, objects);
		}
		if (tag.equals("tag_nurseworktypefualt")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_nurseworktype")) {
			sendMsg(5, objects);
		}
		
		if (tag.equals("tag_getnursenumfault")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_getnursenum")) {
			sendMsg(2, objects);
		}
	}

}
