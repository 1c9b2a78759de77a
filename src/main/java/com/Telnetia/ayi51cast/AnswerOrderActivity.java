/*
 * Shows the current user's orders as a paged list under three source tabs (selectloadtype "1", "2"
 * and "3"), and lets the user act on a single order: send it, collect or uncollect it, delete it,
 * or chat about it. Requests go out through AnswerBillAboutManager and PersonZoneAboutManager.
 * Replies come back through onDataEnd, which turns each result tag into a numbered message for
 * mHandler, and mHandler updates the list, the adapter and the toasts on the main thread. Row
 * actions arrive from the adapter through the handler field, which stores the tapped row in
 * position before any later action reads it. Paging state (index, blRefresh, blLoad) is shared by
 * the scroll listener, the tab clicks, onResume and mHandler.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.AnswerOrderBaseadapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.AnswerOrderModel;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 应单
 */
public class AnswerOrderActivity extends FoundationActivity implements
		ThreadManage.DataListener {

	private static final String TAG = "AnswerOrderActivity";
	/**
	 * Each tab has a container, a label and two marker views; initSelect shows the views* marker
	 * and hides the view* marker for the selected tab, and does the reverse for the other tabs.
	 */
	private LinearLayout llFromguest;
	private TextView txtFromguest;
	private View viewsFromguest;
	private View viewFromguest;
	private LinearLayout llFromcast;
	private TextView txtFromcast;
	private View viewsFromcast;
	private View viewFromcast;
	private LinearLayout llMycollect;
	private ImageView ivMycollect;
	private TextView txtMycollect;
	private View viewsMycollect;
	private View viewMycollect;
	private ListView lvAnswer;
	/**
	 * Overlay shown behind the popup action panels; touching it or pressing back hides it together
	 * with llSendmanager and txtDelete.
	 */
	private View biewbg;
	/**
	 * Panel holding txtSendAll and txtSendpoint, opened by handler message 0.
	 */
	private LinearLayout llSendmanager;
	private TextView txtSendAll;
	private TextView txtSendpoint; // 按区域发送
	private TextView txtDelete;
	private AlertDialog dialog;

	private boolean blRefresh = false; // 界面重新加载
	private boolean blLoad = false; // 上滑加载数据
	private int index = 1; // 页数
	private int pageSize = 10; // 条数
	/**
	 * Row index taken from msg.arg1 by the handler; the send and delete clicks and mHandler cases
	 * 4, 5, 6 and 8 all read list.get(position), so it must point into the current list.
	 */
	private int position = -1;
	private String selectloadtype = "1"; // 选择来源类型

	/**
	 * Current rows: a page-1 result replaces this reference, and later pages are added to it; the
	 * adapter is built from this same object.
	 */
	private List<AnswerOrderModel> list;
	private AnswerOrderBaseadapter adapter;

	/**
	 * Footer inflated once in findViews and added to the list for good; afterwards it is only
	 * shown or hidden.
	 */
	private View moreView;
	private TextView tv_load_more;
	private ProgressBar pb_load_progress;
	/**
	 * ListView position of the last visible item, kept up to date by onScroll; because the footer
	 * follows the rows, with 10 rows the footer sits at position 10.
	 */
	private int lastItem;

	private AnswerBillAboutManager tm;
	private PersonZoneAboutManager pztm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found and listeners set before the title bar or anything else touches
		// them.
		onInitialization();
		showBack();
		getTxttitle().setText("应单");
		getRightword().setVisibility(View.VISIBLE);
		getRightword().setText("应单设置");
		getRightword().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AnswerOrderActivity.this,
						AnswerSetActivity.class);
				// Request code 101; a result code of 1 is handled in onActivityResult.
				startActivityForResult(intent, 101);
			}
		});
		MobclickAgent.setDebugMode(true);
		// SDK在统计Fragment时，需要关闭Activity自带的页面统计，
		// 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("应单"); // 保证 onPageEnd 在onPause
											// 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onPageStart("应单"); // 统计页面
		MobclickAgent.onResume(this);
		if (tm == null) {
			tm = new AnswerBillAboutManager(AnswerOrderActivity.this);
		}
		// Every resume, including the first one after onCreate, reloads page 1 of tab "1", so
		// coming back from another screen drops any pages already loaded.
		index = 1;
		selectloadtype = "1";
		blRefresh = true;
		// Detaching the adapter leaves the list empty until mHandler installs a new adapter for
		// the page-1 result.
		lvAnswer.setAdapter(null);
		moreView.setVisibility(View.GONE);
		initSelect(txtFromguest, null, viewsFromguest, viewFromguest);
		showPrompt("获取数据中...");
		tm.startNoeThread(SharedPreVlaue.readUserid(AnswerOrderActivity.this),
				selectloadtype, String.valueOf(index));
		super.onResume();
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_answerorder);

	}

	/**
	 * Creates both request managers before binding views, so tm is already set by the time
	 * onResume checks it.
	 */
	private void findViews() {
		tm = new AnswerBillAboutManager(AnswerOrderActivity.this);
		pztm = new PersonZoneAboutManager(AnswerOrderActivity.this);
		llFromguest = (LinearLayout) this.findViewById(R.id.llFromguest);
		txtFromguest = (TextView) this.findViewById(R.id.txtFromguest);
		viewsFromguest = this.findViewById(R.id.viewsFromguest);
		viewFromguest = this.findViewById(R.id.viewFromguest);
		llFromcast = (LinearLayout) this.findViewById(R.id.llFromcast);
		txtFromcast = (TextView) this.findViewById(R.id.txtFromcast);
		viewsFromcast = this.findViewById(R.id.viewsFromcast);
		viewFromcast = this.findViewById(R.id.viewFromcast);
		llMycollect = (LinearLayout) this.findViewById(R.id.llMycollect);
		ivMycollect = (ImageView) this.findViewById(R.id.ivMycollect);
		txtMycollect = (TextView) this.findViewById(R.id.txtMycollect);
		viewsMycollect = this.findViewById(R.id.viewsMycollect);
		viewMycollect = this.findViewById(R.id.viewMycollect);
		lvAnswer = (ListView) this.findViewById(R.id.lvAnswer);
		biewbg = findViewById(R.id.biewbg);
		llSendmanager = (LinearLayout) this.findViewById(R.id.llSendmanager);
		txtSendAll = (TextView) this.findViewById(R.id.txtSendAll);
		txtSendpoint = (TextView) this.findViewById(R.id.txtSendpoint);
		txtDelete = (TextView) this.findViewById(R.id.txtDelete);
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		lvAnswer.addFooterView(moreView);
	}

	/**
	 * Resets paging to page 1 with blRefresh set and blLoad cleared, then paints the chosen tab;
	 * only the collect tab passes an ImageView, and null skips the icon change.
	 */
	private void initSelect(TextView txtSelected, ImageView imageSelected,
			View viewsSelected, View viewSelected) {
		blRefresh = true;
		blLoad = false;
		index = 1;
		pageSize = 10;
		moreView.setVisibility(View.GONE);
		txtFromguest.setTextColor(getResources().getColor(R.color.wordblack1));
		txtFromcast.setTextColor(getResources().getColor(R.color.wordblack1));
		txtMycollect.setTextColor(getResources().getColor(R.color.wordblack1));
		ivMycollect.setImageResource(R.drawable.ic_store_normal);
		viewsFromguest.setVisibility(View.GONE);
		viewsFromcast.setVisibility(View.GONE);
		viewsMycollect.setVisibility(View.GONE);
		viewFromguest.setVisibility(View.VISIBLE);
		viewFromcast.setVisibility(View.VISIBLE);
		viewMycollect.setVisibility(View.VISIBLE);
		txtSelected
				.setTextColor(getResources().getColor(R.color.bar_txt_h));
		viewsSelected.setVisibility(View.VISIBLE);
		viewSelected.setVisibility(View.GONE);
		if (imageSelected != null) {
			imageSelected.setImageResource(R.drawable.ic_store_selected);
		}
	}

	private void setOnListener() {
		llFromguest.setOnClickListener(listener);
		llFromcast.setOnClickListener(listener);
		llMycollect.setOnClickListener(listener);
		txtSendAll.setOnClickListener(listener);
		txtSendpoint.setOnClickListener(listener);
		txtDelete.setOnClickListener(listener);
		biewbg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the rows under the overlay don't react to
				// it.
				biewbg.setVisibility(View.GONE);
				llSendmanager.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				return true;
			}
		});

		AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// blLoad stays true from the request until a non-empty page arrives or the request
				// fails, so repeated scroll events cannot queue duplicate page requests; after an
				// empty page it is never reset here, which stops further paging until a tab switch
				// or resume.
				if (blLoad) {
					return;
				}
				if (adapter == null) {
					return;
				}
				// With 10 rows maxItem is 10, and lastItem reaches 10 only when the footer is the
				// last visible item, i.e. the user has scrolled to the end.
				int maxItem = adapter.getCount();
				if (lastItem == maxItem) {
					// Loading triggers only once scrolling settles or flings, never while a finger
					// is still dragging.
					if (scrollState == SCROLL_STATE_IDLE
							|| scrollState == SCROLL_STATE_FLING) {
						blLoad = true;
						loadMoreData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;

			}
		};

		lvAnswer.setOnScrollListener(listOnScroll);
	}

	/**
	 * Asks for page index, which mHandler has already moved past the last page it applied;
	 * blRefresh was cleared by the first result, so mHandler appends this page.
	 */
	private void loadMoreData() {
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		tm.startNoeThread(SharedPreVlaue.readUserid(AnswerOrderActivity.this),
				selectloadtype, String.valueOf(index));
	}

	/**
	 * The three tab cases repeat the reset for their source type and restart the page-1 fetch,
	 * recreating tm if needed.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llFromguest:
				initSelect(txtFromguest, null, viewsFromguest, viewFromguest);
				index = 1;
				selectloadtype = "1";
				blRefresh = true;
				lvAnswer.setAdapter(null);
				moreView.setVisibility(View.GONE);
				if (tm == null) {
					tm = new AnswerBillAboutManager(AnswerOrderActivity.this);
				}
				showPrompt("获取数据中...");
				tm.startNoeThread(
						SharedPreVlaue.readUserid(AnswerOrderActivity.this),
						selectloadtype, String.valueOf(index));
				break;
			case R.id.llFromcast:
				initSelect(txtFromcast, null, viewsFromcast, viewFromcast);
				index = 1;
				selectloadtype = "2";
				blRefresh = true;
				lvAnswer.setAdapter(null);
				moreView.setVisibility(View.GONE);
				if (tm == null) {
					tm = new AnswerBillAboutManager(AnswerOrderActivity.this);
				}
				showPrompt("获取数据中...");
				tm.startNoeThread(
						SharedPreVlaue.readUserid(AnswerOrderActivity.this),
						selectloadtype, String.valueOf(index));
				break;
			case R.id.llMycollect:
				initSelect(txtMycollect, ivMycollect, viewsMycollect,
						viewMycollect);
				index = 1;
				selectloadtype = "3";
				blRefresh = true;
				lvAnswer.setAdapter(null);
				moreView.setVisibility(View.GONE);
				if (tm == null) {
					tm = new AnswerBillAboutManager(AnswerOrderActivity.this);
				}
				showPrompt("获取数据中...");
				tm.startNoeThread(
						SharedPreVlaue.readUserid(AnswerOrderActivity.this),
						selectloadtype, String.valueOf(index));
				break;
			// Acts on the order chosen by handler message 0; the reply comes back through
			// onDataEnd.
			case R.id.txtSendAll:
				LocalLog.e(TAG, "MKSun--->" + position);
				llSendmanager.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				showPrompt("提交数据中...");
				tm.startPcThread(SharedPreVlaue.readUserid(AnswerOrderActivity.this), list.get(position).getORDER_ID());
				break;
			case R.id.txtSendpoint:
				LocalLog.e(TAG, "MKSun--->" + position);
				llSendmanager.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				// Opens MyConllectManager in "send" mode for this order, with request code 101.
				Intent intent = new Intent(AnswerOrderActivity.this,
						MyConllectManager.class);
				intent.putExtra("ORDER_AGREE_INTRODUCE", "send");
				intent.putExtra("ORDER_ID", list.get(position).getORDER_ID());
				startActivityForResult(intent, 101);
				break;
			case R.id.txtDelete:
				LocalLog.e(TAG, "MKSun--->" + position);
				txtDelete.setVisibility(View.GONE);
				biewbg.setVisibility(View.GONE);
				// Deletion is passed on to handler as message 13 rather than handled here.
				handler.sendEmptyMessage(13);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with repeat count 0 only closes the overlay when it is showing; otherwise, or for
		// held keys and other keys, the base class handles it.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (biewbg.isShown()) {
				biewbg.setVisibility(View.GONE);
				llSendmanager.setVisibility(View.GONE);
				txtDelete.setVisibility(View.GONE);
				flag = false;
				return flag;
			}

		}
		flag = super.onKeyDown(keyCode, event);
		return flag;
	}

	/**
	 * Takes row actions from the adapter, with msg.arg1 as the row: 0 opens the send panel, 1 and
	 * 2 start pztm.startUcaThread and startUcdThread for that order, 3 shows the delete button,
	 * and 4 looks up the chat partner.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				position = msg.arg1;
				LocalLog.e(TAG, "MKSun-->" + list.get(position).getORDER_ID());
				llSendmanager.setVisibility(View.VISIBLE);
				biewbg.setVisibility(View.VISIBLE);
				break;
			case 1:
				position = msg.arg1;
				LocalLog.e(TAG, "MKSun-->" + list.get(position).getORDER_ID());
				showPrompt("提交数据中...");
				pztm.startUcaThread(SharedPreVlaue.readUserid(AnswerOrderActivity.this), "2", "3", list.get(position).getORDER_ID());
				break;
			case 2:
				position = msg.arg1;
				LocalLog.e(TAG, "MKSun-->" + list.get(position).getORDER_ID());
				showPrompt("提交数据中...");
				pztm.startUcdThread(SharedPreVlaue.readUserid(AnswerOrderActivity.this), SharedPreVlaue.readUserid(AnswerOrderActivity.this), "", "", list.get(position)
						.getORDER_ID());
				break;
			case 3:
				position = msg.arg1;
				LocalLog.e(TAG, "MKSun-->" + list.get(position).getORDER_ID());
				txtDelete.setVisibility(View.VISIBLE);
				biewbg.setVisibility(View.VISIBLE);
				break;
			case 4:
				position = msg.arg1;
				showPrompt("构建聊天网络中...");
				// The chat partner is looked up by the row's ORDER_EMPID; a
				// tag_userinformationlist reply becomes mHandler message 8, which opens the chat.
				pztm.startUifThread(list.get(position).getORDER_EMPID(), SharedPreVlaue.readUserid(AnswerOrderActivity.this));
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	@Override
	public void onDataEnd(String tag, Object objects) {
		if (tag.equals("tag_orderorderemplistfault")) {
			sendMsg(1, objects);
		}
		if (tag.equals("tag_orderorderemplist")) {
			sendMsg(2, objects);
		}
		if (tag.equals("tag_usercollectaddfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_usercollectadd")) {
			sendMsg(4, objects);
		}
		if (tag.equals("tag_usercollectdeletefault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_usercollectdelete")) {
			sendMsg(5, objects);
		}
		if (tag.equals("tag_pushcollectbrokerfault")) {
			sendMsg(3, objects);
		}
		if (tag.equals("tag_pushcollectbroker")) {
			sendMsg(6, objects);
		}
		if (tag.equals("tag_userinformationlistfualt")) {
			sendMsg(7, objects);
		}
		if (tag.equals("tag_userinformationlist")) {
			sendMsg(8, objects);
		}
	}

	/**
	 * The reply object goes through unchanged as msg.obj; mHandler casts it to a String or a List
	 * depending on msg.what.
	 */
	private void sendMsg(int flag, Object objects) {
		Message msg = new Message();
		msg.what = flag;
		msg.obj = objects;
		mHandler.sendMessage(msg);

	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress prompt is hidden for every reply, whatever its outcome.
			hidePrompt();
			switch (msg.what) {
			case 1:// 未获取到数据
				String fail = (String) msg.obj;
				Toast.makeText(AnswerOrderActivity.this, fail, 5000).show();
				// A failed page may be asked for again by the next scroll.
				moreView.setVisibility(View.GONE);
				blLoad = false;
				break;
			case 2:// 获取到数据
				hidePrompt();
				// Appends only when a list already exists and no reload is pending; otherwise the
				// reply replaces the list. For example, after page 1 index is 2, a scroll to the
				// end asks for page 2, ten rows are appended and index becomes 3.
				if (list != null && !blRefresh) {
					List<AnswerOrderModel> list_more = (List<AnswerOrderModel>) msg.obj;
					// A null page stops the spinner and clears blLoad, so the next scroll to the
					// end asks for the same page again.
					if (list_more == null) {
						Toast.makeText(AnswerOrderActivity.this, "未查询到更多信息",
								5000).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						blLoad = false;
						return;
					}
					// The footer stays visible and shows the end-of-list text.
					if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						return;
					}

					for (AnswerOrderModel model : list_more) {
						list.add(model);
					}
					index++;
					moreView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					blLoad = false;

				} else {
					LocalLog.e(TAG, "MKSun----->A");
					blRefresh = false;
					// The page-1 reply becomes the list itself; if it is null, no adapter is built
					// and index stays at 1.
					list = (List<AnswerOrderModel>) msg.obj;
					if (list == null) {
						Toast.makeText(AnswerOrderActivity.this, "未查询到数据信息",
								5000).show();
						return;
					}
					adapter = new AnswerOrderBaseadapter(
							AnswerOrderActivity.this, list, handler);
					lvAnswer.setAdapter(adapter);
					index++;
				}
				break;
			case 3:
				String fault = (String) msg.obj;
				Toast.makeText(AnswerOrderActivity.this, fault, 5000).show();
				break;
			case 4:
				String addcollect = (String) msg.obj;
				if (addcollect == null) {
					Toast.makeText(AnswerOrderActivity.this, "网络异常", 5000)
							.show();
				} else {
					// Marks the last tapped row as collected and redraws it; only a non-null reply
					// counts as success.
					list.get(position).setIscolect("1");
					Toast.makeText(AnswerOrderActivity.this, addcollect, 5000)
							.show();
					adapter.notifyDataSetChanged();
				}
				break;
			case 5:
				String deletecollect = (String) msg.obj;
				if (deletecollect == null) {
					Toast.makeText(AnswerOrderActivity.this, "网络异常", 5000)
							.show();
				} else {
					// Clears the collected flag on the last tapped row.
					list.get(position).setIscolect("0");
					Toast.makeText(AnswerOrderActivity.this, deletecollect,
							5000).show();
					adapter.notifyDataSetChanged();
				}
				break;
			case 6:
				String result = (String) msg.obj;
				if (result == null) {
					Toast.makeText(AnswerOrderActivity.this, "网络异常", 5000)
							.show();
				} else {
					// Records the push on the last tapped row so the adapter can redraw it.
					list.get(position).setORDER_PUSH("1");
					Toast.makeText(AnswerOrderActivity.this, result, 5000)
							.show();
					adapter.notifyDataSetChanged();
				}
				break;
			case 7:
				hidePrompt();
				String faultList = (String) msg.obj;
				Toast.makeText(AnswerOrderActivity.this, faultList, 5000).show();
				break;
			case 8:
				hidePrompt();
				List<UserInformationListModel> uilist = (List<UserInformationListModel>) msg.obj;
				if (uilist == null || uilist.isEmpty()) {
					Toast.makeText(AnswerOrderActivity.this, "网络异常", 5000)
							.show();
					return;
				}
				Intent intent = new Intent(AnswerOrderActivity.this,
						ChatActivity.class);
				// Only the first user record is used.
				intent.putExtra("userId", uilist.get(0).getUser_id());
				intent.putExtra("userNick", uilist.get(0).getUser_name());
				intent.putExtra("userPic", uilist.get(0).getImage());
				intent.putExtra("userPhone", uilist.get(0).getUser_id());
				// userFlag is "2" when the row's BROKER_TRUENAME is non-null, not the text "null"
				// and non-empty; otherwise it is "1".
				if (list.get(position).getBROKER_TRUENAME() != null
						&& !list.get(position).getBROKER_TRUENAME()
								.equals("null")
						&& list.get(position).getBROKER_TRUENAME().length() > 0) {
					intent.putExtra("userFlag", "2");
				} else {
					intent.putExtra("userFlag", "1");
				}
				intent.putExtra("userFrom", uilist.get(0).getCompNiceName());
				intent.putExtra("userRemark", uilist.get(0).getUserRemark());
				// Request code 1; a result code of 1 from this screen also reaches the success
				// branch of onActivityResult.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};

	private void addValue(int type) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 1 from any screen started here shows the success toast and posts
		// message 10 to handler.
		if (resultCode == 1) {
			Toast.makeText(AnswerOrderActivity.this, "发布成功", 5000).show();
			handler.sendEmptyMessage(10);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
