/*
 * Shows the signed-in user's notices as a paged list and lets the user clear all of them. onCreate
 * requests page 1 through PersonZoneAboutManager, and scrolling to the footer requests the next
 * page. Each reply reaches onDataEnd by its tag, and sendMsg passes it to mHandler as code 1
 * (failure), 2 (a page) or 3 (clear done); the switch there updates the list and views. The scroll
 * listener, loadMoreData and mHandler share the state held in index, blLoad, list and adapter.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.NoticeMessageAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.NoticeMessageModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 消息通知信息列表
 * 
 */
public class MessageNoticeActivity extends FoundationActivity implements
		ThreadManage.DataListener {
	private TextView txtRight, tv_load_more;
	private ListView lvList;
	private LinearLayout llMakesure;
	private TextView txtMSCancel, txtMSSumit;
	private View viewBg, moreView;
	private PersonZoneAboutManager pztm;
	private NoticeMessageAdapter adapter;
	private List<NoticeMessageModel> list;
	/**
	 * blRefresh makes the next page reply replace the list rather than append to it, and blLoad
	 * marks a page request in flight.
	 */
	private boolean blRefresh = false, blLoad = false;
	private ProgressBar pb_load_progress;
	/**
	 * index is the 1-based page number sent with each list request, and it advances only when a
	 * page arrives with data.
	 */
	private int lastItem, index = 1, pageSize = 10;
	private static final String TAG = "MessageNoticeActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		txtRight = getRightword();
		getTxttitle().setText("消息通知");
		txtRight.setText("清空");
		txtRight.setVisibility(View.VISIBLE);
		onInitialization();
		showBack();
		showPrompt("获取数据中...");
		// Requests page 1, with the stored user id passed twice. The reply comes back through
		// onDataEnd as message 2, or as message 1 on failure.
		pztm.startUnlThread(SharedPreVlaue.readUserid(this),
				SharedPreVlaue.readUserid(this), String.valueOf(index));
		// 集成文件 start
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig(this);
		// 集成文件 end		
	}

	@Override
	public void setContentView(Activity activity) {
		super.setContentView(R.layout.activity_messagenotice);
	}

	private void findViews() {
		pztm = new PersonZoneAboutManager(this);
		lvList = (ListView) findViewById(R.id.lvList);
		llMakesure = (LinearLayout) findViewById(R.id.llMakesure);

		txtMSCancel = (TextView) findViewById(R.id.txtMSCancel);
		txtMSSumit = (TextView) findViewById(R.id.txtMSSumit);
		viewBg = findViewById(R.id.viewBg);

		// 加载更多的布局设置 start
		moreView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.footer_more, null);
		tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
		pb_load_progress = (ProgressBar) moreView
				.findViewById(R.id.pb_load_progress);
		// The footer is added here, before any adapter exists, because setAdapter only runs in
		// mHandler once the first page arrives.
		lvList.addFooterView(moreView);
		// 加载更多的布局设置 end
	}

	@Override
	public void onResume() {
		super.onResume();
		// 集成文件 start
		MobclickAgent.onPageStart("消息通知");
		MobclickAgent.onResume(this);
		// 集成文件 end
	}

	@Override
	public void onPause() {
		super.onPause();
		// 集成文件 start
		MobclickAgent.onPageEnd("消息通知");
		MobclickAgent.onPause(this);
		// 集成文件 end
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blKeyDown = true;
		// While the clear-confirmation overlay is showing, the first back press only hides it and
		// returns false without calling super, so the base back handling does not run for that
		// press.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0 && viewBg.isShown()) {
			viewBg.setVisibility(View.GONE);
			llMakesure.setVisibility(View.GONE);
			blKeyDown = false;
		} else {
			blKeyDown = super.onKeyDown(keyCode, event);
		}
		return blKeyDown;
	}

	private void loadMoreData() {
		// The footer may have been hidden after an earlier page or a failure, so it is shown again
		// before each request.
		moreView.setVisibility(View.VISIBLE);
		tv_load_more.setText("加载更多数据中...");
		pb_load_progress.setVisibility(View.VISIBLE);
		pztm.startUnlThread(SharedPreVlaue.readUserid(this),
				SharedPreVlaue.readUserid(this), String.valueOf(index));
	}

	private void setOnListener() {
		OnScrollListener listOnScroll = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// blLoad blocks a second page request until the current one lands; it is reset
				// after a non-empty page is appended or a request fails, so an empty or null page
				// leaves further loading off.
				if (!blLoad && adapter != null) {
					int maxItem = adapter.getCount();
					// getCount excludes the footer, so this matches only when the footer row
					// itself is the last visible row.
					if (lastItem == maxItem
							&& (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING)) {
						blLoad = true;
						loadMoreData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This is the position of the last visible row, footer included. With 10 items the
				// footer is at position 10, so firstVisibleItem 3 with 8 visible rows gives 3 + 8
				// - 1 = 10, which equals the count and triggers a load on the next idle or fling
				// state.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		};
		lvList.setOnScrollListener(listOnScroll);
		txtRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clear opens a confirmation; viewBg and llMakesure are always shown together and
				// hidden together by cancel, submit and back.
				viewBg.setVisibility(View.VISIBLE);
				llMakesure.setVisibility(View.VISIBLE);
			}
		});

		txtMSCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewBg.setVisibility(View.GONE);
				llMakesure.setVisibility(View.GONE);
			}
		});
		txtMSSumit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewBg.setVisibility(View.GONE);
				llMakesure.setVisibility(View.GONE);
				showPrompt("提交数据中...");
				// The clear reply returns as message 3, or as message 1 on failure.
				pztm.startUncThread(SharedPreVlaue.readUserid(MessageNoticeActivity.this));
			}
		});
	}

	private void onInitialization() {
		findViews();
		setOnListener();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The prompt is hidden for every message, whichever request it answers.
			hidePrompt();
			switch (msg.what) {
			case 1:
				String strfault = (String) msg.obj;
				Toast.makeText(MessageNoticeActivity.this, strfault, Toast.LENGTH_LONG)
						.show();
				// A failed page request frees the list for another try at its end.
				blLoad = false;
				moreView.setVisibility(View.GONE);
				break;
			case 2:
				// This is the first-page path, taken while no list exists yet or when blRefresh is
				// set.
				if (list == null || blRefresh) {
					LocalLog.e(TAG, "Trace----->A");
					blRefresh = false;
					list = (List<NoticeMessageModel>) msg.obj;
					// A null first page leaves list and adapter null, so the scroll listener never
					// loads more and the next message 2 takes this branch again.
					if (list == null) {
						Toast.makeText(MessageNoticeActivity.this, "未查询到数据信息",
								Toast.LENGTH_LONG).show();
						break;
					}
					adapter = new NoticeMessageAdapter(
							MessageNoticeActivity.this, list);
					lvList.setAdapter(adapter);
					// After page 1, the next request asks for page 2.
					index++;
				} else {
					List<NoticeMessageModel> list_more = (List<NoticeMessageModel>) msg.obj;
					if (list_more == null) {
						Toast.makeText(MessageNoticeActivity.this, "未查询到更多信息",
								Toast.LENGTH_LONG).show();
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						break;
					}
					// An empty page leaves the footer showing the no-more text with blLoad still
					// true.
					if (list_more.size() <= 0) {
						tv_load_more.setText("没有更多的信息了");
						pb_load_progress.setVisibility(View.GONE);
						break;
					}
					// The new items are added to list, and notifyDataSetChanged then redraws the
					// rows.
					for (NoticeMessageModel noticeMessageModel : list_more) {
						list.add(noticeMessageModel);
					}
					index++;
					moreView.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					blLoad = false;
				}
				break;
			case 3:
				String msg_msn = (String) msg.obj;
				// A null clear reply keeps the screen open. Any text counts as success: it is
				// shown and the activity finishes.
				if (msg_msn == null) {
					Toast.makeText(MessageNoticeActivity.this, "网络异常", Toast.LENGTH_LONG)
							.show();
				} else {
					Toast.makeText(MessageNoticeActivity.this, msg_msn, Toast.LENGTH_LONG)
							.show();
					finish();
				}
				break;
			}
		}
	};

	private void sendMsg(int flag, Object obj) {
		// The handler was created on the main thread with the activity, so the switch in mHandler
		// runs there whatever thread calls sendMsg.
		Message msg = new Message();
		msg.what = flag;
		msg.obj = obj;
		mHandler.sendMessage(msg);
	}

	@Override
	public void onDataEnd(String tag, Object obj) {
		// Four tags map to three codes, with both failure tags sharing code 1; any other tag is
		// ignored.
		if (tag.equals("tag_usernoticelistfault")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_usernoticelist")) {
			sendMsg(2, obj);
		}
		if (tag.equals("tag_usernoticeclearfault")) {
			sendMsg(1, obj);
		}
		if (tag.equals("tag_usernoticeclear")) {
			sendMsg(3, obj);
		}
	}
}
