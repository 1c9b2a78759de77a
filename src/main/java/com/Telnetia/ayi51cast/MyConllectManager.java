/*
 * A screen that lists the brokers the user has collected, pages through them, and sends an order,
 * a nurse or a set of chosen brokers to the server depending on how it was opened. Server calls
 * run through the manager objects built in findViews, which report back via onDataEnd; onDataEnd
 * turns each result tag into a numbered message for mHandler, which updates the list and toasts.
 * The adapter reports row selections and row menu requests through the separate handler, which
 * keeps selectId and the send-button count in step. selectId and the list filled by mHandler are
 * the state that the click listener reads when sending or changing a collection.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.ManagerConllectAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.MangaerListModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.NeedsPublicAboutManager;
import com.Telnetia.ayi51cast.thread.NurseAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的收藏的经纪人
 */
public class MyConllectManager extends FoundationActivity implements
		ThreadManage.DataListener {
	private static final String TAG = "MyConllectManager";
	private LinearLayout llMoredeal;
	private Button btnSendAll;
	private Button btnSendPoint;
	private EditText etSeek;
	private ListView llListview;
	private TextView txtCancelcollect;
	private PersonZoneAboutManager tm;
	private ImageView ivIconseek;
	private ManagerConllectAdapter adapter;
	private View biewbg;
	/**
	 * Selected broker numbers, each wrapped in percent signs and concatenated, for example
	 * "%12%%34%" for brokers 12 and 34; empty means none selected.
	 */
	private String selectId = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The ORDER_AGREE_INTRODUCE extra picks the mode: "novlaue" carries only a nurse number,
		// "send" only an order id, and anything else the full set of order fields. A missing extra
		// makes the equals calls fail.
		ORDER_AGREE_INTRODUCE = getIntent().getExtras().getString(
				"ORDER_AGREE_INTRODUCE");
		if (ORDER_AGREE_INTRODUCE.equals("novlaue")) {
			NURSE_NO = getIntent().getExtras().getString("NURSE_NO");
		} else if (ORDER_AGREE_INTRODUCE.equals("send")) {
			ORDER_ID = getIntent().getExtras().getString("ORDER_ID");
		} else {
			ORDER_ID = getIntent().getExtras().getString("ORDER_ID");
			NURSE_TYPEID = getIntent().getExtras().getString("NURSE_TYPEID");
			ORDER_DATE = getIntent().getExtras().getString("ORDER_DATE");
			ORDER_ADDRESS = getIntent().getExtras().getString("ORDER_ADDRESS");
			ORDER_LINK_MAN = getIntent().getExtras()
					.getString("ORDER_LINK_MAN");
			ORDER_MOBILE = getIntent().getExtras().getString("ORDER_MOBILE");
			// The price and work-flag values come from extras keyed ORDER_PRICE and
			// ORDER_WORKFLAG, not NURSE_ keys.
			NURSE_PRICE = getIntent().getExtras().getString("ORDER_PRICE");
			NURSE_WORKFLAG = getIntent().getExtras().getString("ORDER_WORKFLAG");
			ORDER_NURSE_TYPE = getIntent().getExtras().getString(
					"ORDER_NURSE_TYPE");
			ORDER_ONESELF_TYPE = getIntent().getExtras().getString(
					"ORDER_ONESELF_TYPE");
			ORDER_HOUSEAREA = getIntent().getExtras().getString(
					"ORDER_HOUSEAREA");
			ORDER_HOUSEPRICE = getIntent().getExtras().getString(
					"ORDER_HOUSEPRICE");
			ORDER_OTHER_NEED = getIntent().getExtras().getString(
					"ORDER_OTHER_NEED");
			ORDER_SAY = getIntent().getExtras().getString("ORDER_SAY");
			sayLength = getIntent().getExtras().getString("sayLength");
		}
		// Views and listeners must exist before the first request, because tm is created in
		// findViews.
		onInitialization();
		showBack();
		getTxttitle().setText("我收藏的经纪人");
		showPrompt("获取数据中...");
		// First page is requested with an empty search name and index 1; the reply arrives as
		// message 2 in mHandler.
		tm.startUcThread(SharedPreVlaue.readUserid(this), "",
				String.valueOf(index), "1");

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我收藏的经纪人");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我收藏的经纪人");
		MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key first closes the row menu and its dimmed background if shown; the key is still
		// passed on to default handling.
		if (biewbg.isShown()) {
			biewbg.setVisibility(View.GONE);
			llMoredeal.setVisibility(View.GONE);
		}
		return super.onKeyDown(keyCode, event);
	}

	private void findViews() {
		// Each manager takes this activity as its listener, so all server results arrive through
		// onDataEnd.
		abtm = new AnswerBillAboutManager(this);
		tm = new PersonZoneAboutManager(this);
		nptm = new NeedsPublicAboutManager(this);
		natm = new NurseAboutManager(this);
		etSeek = (EditText) findViewById(R.id.etSeek);
		llListview = (ListView) findViewById(R.id.llListview);
		ivIconseek = (ImageView) findViewById(R.id.ivIconseek);
		btnSendAll = (Button) findViewById(R.id.btnSendAll);
		btnSendPoint = (Button) findViewById(R.id.btnSendPoint);

		llMoredeal = (LinearLayout) findViewById(R.id.llMoredeal);
		txtCancelcollect = (TextView) findViewById(R.id.txtCancelcollect);
		biewbg = findViewById(R.id.biewbg);
		// The footer shows load-more progress; it is attached before any adapter is set, which
		// older ListView versions require.
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		llListview.addFooterView(moreView);
	}

	private void setOnListener() {
		btnSendAll.setOnClickListener(listener);
		btnSendPoint.setOnClickListener(listener);
		txtCancelcollect.setOnClickListener(listener);
		etSeek.addTextChangedListener(watcher);
		ivIconseek.setOnClickListener(listener);
		// Touching the dimmed background closes the row menu and consumes the touch so it does not
		// reach views beneath.
		biewbg.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				llMoredeal.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				return true;
			}
		});
		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// blLoad blocks a second page request until the previous page has arrived and been
				// appended; it is cleared after a non-empty page or by a new search.
				if (blLoad || adapter == null) {
					return;
				}
				// The footer sits at position getCount(), so lastItem equal to the count means the
				// footer is the last visible row. With 10 brokers, first visible 5 and 6 visible
				// give lastItem 10, which triggers loading.
				int maxItem = adapter.getCount();
				if (lastItem == maxItem) {
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
							|| scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
						blLoad = true;
						loadMoreData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last row currently on screen, footer included.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		llListview.setOnScrollListener(listOnScroll);
	}

	/**
	 * Requests page index with the current seekName, so a search keeps paging within its results;
	 * the reply is handled as an append by message 2.
	 */
	private void loadMoreData() {
		LocalLog.e(TAG, "MKSun---->loadMoreData");
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		tm.startUcThread(SharedPreVlaue.readUserid(this),
				seekName, String.valueOf(index), "1");
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_mycollecionmanager);
	}

	private String sayLength;
	private AnswerBillAboutManager abtm;
	private NeedsPublicAboutManager nptm;
	private List<MangaerListModel> list;
	private boolean blRefresh = false;
	private boolean blLoad = false;
	/**
	 * Next page to request; starts at 1 and is increased only after a page is shown or appended.
	 */
	private int index = 1;
	private int pageSize = 10;
	private int position = 0;
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	private int lastItem;
	private String NURSE_TYPEID;
	private String ORDER_DATE;
	private String ORDER_ADDRESS;
	private String ORDER_LINK_MAN;
	private String ORDER_MOBILE;
	private String NURSE_PRICE;
	private String NURSE_WORKFLAG;
	private String ORDER_NURSE_TYPE;
	private String ORDER_ONESELF_TYPE;
	private String ORDER_HOUSEAREA;
	private String ORDER_HOUSEPRICE;
	private String ORDER_OTHER_NEED;
	private String ORDER_SAY;
	private String ORDER_ID;
	private String ORDER_AGREE_INTRODUCE;
	private NurseAboutManager natm;
	private String NURSE_NO = "";
	private String seekName = "";

	/**
	 * All three callbacks do nothing, so typing never triggers a search; searching starts from the
	 * search icon.
	 */
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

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
	 * Results are posted to mHandler, which was created with the activity, so list and view
	 * changes run on the UI thread rather than the caller's thread.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);
	}

	/**
	 * Receives row events from the adapter: 10 and 11 carry a broker number as a String for
	 * deselect and select, 21 and 22 carry a row position as an Integer for opening the collect
	 * menu.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The current count is read back from the button label, taking the text between "给"
			// and "位"; for "发送给3位经纪人" this yields "3".
			String btnSendPointstr = btnSendPoint.getText().toString();
			btnSendPointstr = btnSendPointstr.substring(
					btnSendPointstr.indexOf("给") + 1,
					btnSendPointstr.indexOf("位"));
			String str = "";
			// Only codes below 20 carry a String, so the cast is skipped for the position
			// messages.
			if (msg.what < 20) {
				str = (String) msg.obj;
			}
			switch (msg.what) {
			case 10:

				// Removing the wrapped id keeps the remaining entries intact, e.g. "%12%%34%"
				// minus 12 leaves "%34%". The count drops by one even when the id was not present.
				selectId = selectId.replace("%" + str + "%", "");
				LocalLog.e(TAG, "MKSun--->" + selectId);
				btnSendPoint.setText("发送给"
						+ (Integer.valueOf(btnSendPointstr) - 1) + "位经纪人");
				break;

			case 11:

				// The contains check stops a repeated select from adding the id twice or raising
				// the count twice.
				if (!selectId.contains("%" + str + "%")) {
					selectId += "%" + str + "%";
					LocalLog.e(TAG, "MKSun--->" + selectId);
					btnSendPoint.setText("发送给"
							+ (Integer.valueOf(btnSendPointstr) + 1) + "位经纪人");
				}
				break;

			// 21 means the row is already collected, so the menu offers removal; 22 offers adding.
			// The label chosen here decides the action taken in the click listener.
			case 21:

				txtCancelcollect.setText("删除收藏");
				position = (Integer) msg.obj;
				biewbg.setVisibility(View.VISIBLE);
				llMoredeal.setVisibility(View.VISIBLE);

				break;
			case 22:

				txtCancelcollect.setText("加入收藏");
				position = (Integer) msg.obj;
				biewbg.setVisibility(View.VISIBLE);
				llMoredeal.setVisibility(View.VISIBLE);

				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Dispatches the search icon, the two send buttons and the row menu item by view id.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ivIconseek:
				if (etSeek.getText().toString().trim().length() == 0) {
					Toast.makeText(MyConllectManager.this, "查询条件不能为空", 5000)
							.show();
				} else {
					showPrompt("获取数据中...");
					// A new search resets paging, unblocks loading and clears the list and
					// selection, so the next message 2 is treated as a first page.
					index = 1;
					blLoad = false;
					llListview.setAdapter(null);
					list = null;
					selectId = "";
					LocalLog.e(TAG, "MKSun--->" + selectId);
					btnSendPoint.setText("发送给0位经纪人");
					seekName = etSeek.getText().toString();
					tm.startUcThread(SharedPreVlaue.readUserid(MyConllectManager.this),
							seekName, String.valueOf(index),
							"1");
				}
				break;
			case R.id.btnSendAll:
				// Turns selectId into a comma-separated list: "%12%%34%" becomes "%12,34%" and
				// then "12,34"; an empty selection gives "".
				String passstr1 = selectId.replaceAll("%%", ",");
				passstr1 = passstr1.replaceAll("%", "");
				LocalLog.e(TAG, "MKSun--->" + selectId);
				showPrompt("提交数据中...");

				// A nurse number from the "novlaue" mode takes priority over either order path.
				if (NURSE_NO != null && NURSE_NO.length() > 0) {
					natm.startNsThread(
							SharedPreVlaue.readUserid(MyConllectManager.this),
							NURSE_NO, "", "2");

				} else {
					if (ORDER_AGREE_INTRODUCE.equals("send")) {
						abtm.startPcThread(
								SharedPreVlaue.readUserid(MyConllectManager.this),
								ORDER_ID);
					} else {
						nptm.startBacThread(
								SharedPreVlaue.readUserid(MyConllectManager.this),
								ORDER_ID, passstr1, "2", NURSE_TYPEID,
								ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN,
								ORDER_MOBILE, NURSE_PRICE, NURSE_WORKFLAG,
								ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE,
								ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
								ORDER_OTHER_NEED, ORDER_SAY,
								ORDER_AGREE_INTRODUCE, sayLength);
					}

				}

				break;
			case R.id.btnSendPoint:
				LocalLog.e(TAG, "MKSun--->" + selectId);
				String passstr = selectId.replaceAll("%%", ",");
				passstr = passstr.replaceAll("%", "");
				LocalLog.e(TAG, "MKSun--->" + selectId);
				showPrompt("提交数据中...");
				if (NURSE_NO != null && NURSE_NO.length() > 0) {
					natm.startNsThread(
							SharedPreVlaue.readUserid(MyConllectManager.this),
							NURSE_NO, passstr, "1");

				} else {
					if (ORDER_AGREE_INTRODUCE.equals("send")) {
						abtm.startPmcThread(SharedPreVlaue.readUserid(MyConllectManager.this),
								ORDER_ID, passstr);
					} else {
						nptm.startBaThread(
								SharedPreVlaue.readUserid(MyConllectManager.this),
								ORDER_ID, passstr, "2", NURSE_TYPEID,
								ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN,
								ORDER_MOBILE, NURSE_PRICE, NURSE_WORKFLAG,
								ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE,
								ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
								ORDER_OTHER_NEED, ORDER_SAY,
								ORDER_AGREE_INTRODUCE, sayLength);
					}

				}

				break;
			case R.id.txtCancelcollect:
				llMoredeal.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				showPrompt("提交数据中...");
				// The menu label set by handler codes 21 or 22 picks delete or add for the broker
				// at position; the result returns as message 4 or 5.
				if (txtCancelcollect.getText().toString().equals("删除收藏")) {
					tm.startUcdThread(SharedPreVlaue.readUserid(MyConllectManager.this),
							SharedPreVlaue.readUserid(MyConllectManager.this),
							"", list.get(position).getBroker_NO(), "");
				} else {
					tm.startUcaThread(SharedPreVlaue.readUserid(MyConllectManager.this), "2",
							"2", list.get(position).getBroker_NO());
				}
				break;

			}
		}
	};

	/**
	 * Handles server results posted by onDataEnd; the code numbers are those chosen there, and
	 * every message first dismisses the progress prompt.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			hidePrompt();
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String str1 = (String) msg.obj;
				Toast.makeText(MyConllectManager.this, str1, 5000).show();
				break;
			case 2:
				hidePrompt();
				// With no list yet, the reply becomes the first page and gets a new adapter;
				// otherwise it is appended to the existing list.
				if (list == null || blRefresh) {
					LocalLog.e(TAG, "MKSun----->A");
					blRefresh = false;
					list = (List<MangaerListModel>) msg.obj;
					if (list == null) {
						Toast.makeText(MyConllectManager.this, "未查询到数据信息", 5000)
								.show();
						break;
					} else {
						adapter = new ManagerConllectAdapter(MyConllectManager.this,
								list, handler);
						llListview.setAdapter(adapter);
						// Moves to page 2 only when the first page was non-null.
						index++;
					}
				} else {
					List<MangaerListModel> list_more = (List<MangaerListModel>) msg.obj;
					if (list_more == null) {
						Toast.makeText(MyConllectManager.this, "未查询到更多信息", 5000)
								.show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						break;
					} else {
						// A non-empty page is appended and clears blLoad so scrolling can request
						// the next one.
						if (list_more.size() > 0) {
							for (MangaerListModel item : list_more) {
								list.add(item);
							}
							index++;

							moreView.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							blLoad = false;

						} else {
							tv_load_more.setText("没有更多的信息了");
							pb_load_progress.setVisibility(View.GONE);
							break;
						}
					}
				}
				break;
			case 3:

				String defeatstr = (String) msg.obj;
				Toast.makeText(MyConllectManager.this, defeatstr, 5000).show();
				break;
			case 4:

				String deletesuccessstr = (String) msg.obj;
				if (deletesuccessstr == null) {
					Toast.makeText(MyConllectManager.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyConllectManager.this, deletesuccessstr, 5000)
							.show();
					// position is the row saved when the menu opened; marking it "2" and
					// refreshing updates that row without reloading. Success for add marks "1"
					// below.
					list.get(position).setIsCollect("2");
					adapter.notifyDataSetChanged();
				}
				break;
			case 5:

				String addsuccessstr = (String) msg.obj;
				if (addsuccessstr == null) {
					Toast.makeText(MyConllectManager.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyConllectManager.this, addsuccessstr, 5000)
							.show();
					list.get(position).setIsCollect("1");
					adapter.notifyDataSetChanged();
				}
				break;
			case 6:
				String defeatstr6 = (String) msg.obj;
				Toast.makeText(MyConllectManager.this, defeatstr6, 5000).show();
				break;
			case 7:

				String addsuccessstr6 = (String) msg.obj;
				if (addsuccessstr6 == null) {
					Toast.makeText(MyConllectManager.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyConllectManager.this, addsuccessstr6, 5000)
							.show();
					// Result 1 tells the calling activity that the order or collect action
					// succeeded before this screen closes.
					MyConllectManager.this.setResult(1);
					MyConllectManager.this.finish();
				}
				break;
			case 8:
				String defeatstr8 = (String) msg.obj;
				Toast.makeText(MyConllectManager.this, defeatstr8, 5000).show();
				break;
			case 9:
				String sharesuccessstr = (String) msg.obj;
				if (sharesuccessstr == null) {
					Toast.makeText(MyConllectManager.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyConllectManager.this, sharesuccessstr, 5000).show();
					// Nurse sharing closes the screen without setting a result.
					MyConllectManager.this.finish();
				}
				break;
			case 10:

				String pushsuccessstr = (String) msg.obj;
				if (pushsuccessstr == null) {
					Toast.makeText(MyConllectManager.this, "网络异常", 5000).show();
				} else {
					Toast.makeText(MyConllectManager.this, pushsuccessstr, 5000).show();
					MyConllectManager.this.setResult(1);
					MyConllectManager.this.finish();
				}
				break;
			}

		}

	};

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_usercollectlistfault")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_usercollectlist")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_usercollectdeletefault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_usercollectdelete")) {
			sendMsg(4, objects);
		}
		// Add failures reuse code 3, so they only show a toast and leave the row unchanged.
		if (tag.equals("tag_usercollectaddfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_usercollectadd")) {
			sendMsg(5, objects);
		}
		if (tag.equals("tag_brokerareaaddfault")) {
			sendMsg(6, objects);
		}
		if (tag.equals("tag_brokerareaadd")) {
			sendMsg(7, objects);
		}
		if (tag.equals("tag_nursesharefault")) {
			sendMsg(8, objects);
		}
		if (tag.equals("tag_nurseshare")) {
			sendMsg(9, objects);
		}
		if (tag.equals("tag_brokerallcollectaddfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_brokerallcollectadd")) {
			sendMsg(7, objects);
		}
		if (tag.equals("tag_pushcollectbrokerfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_pushcollectbroker")) {
			sendMsg(10, objects);
		}
		if (tag.equals("tag_pushmycollectbrokerfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_pushmycollectbroker")) {
			sendMsg(10, objects);
		}
	}

}
