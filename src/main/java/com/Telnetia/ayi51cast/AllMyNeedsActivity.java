/*
 * Shows the user's demand list, filtered by service type and loaded page by page into a list view
 * with a "load more" footer. Page requests go out through tm.startOsThread with the current filter
 * code and page number. Results come back through onDataEnd, which turns each tag into a message
 * for mHandler; mHandler then replaces or extends the shared list. Picking a filter, confirming a
 * row action or resuming the screen resets paging to page 1. A row picked through handler message
 * 10 opens a confirmation panel whose submit button sends that row's ORDER_ID through abtm.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51cast.adapter.NeedItemAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderSearchListModel;
import com.Telnetia.ayi51cast.model.SelectModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求中心|全部需求
 */
public class AllMyNeedsActivity extends FoundationActivity implements ThreadManage.DataListener{
    private static final String TAG = "AllMyNeedsActivity";
    /**
     * llListview shows the demand rows with moreView as its footer; lvSelect is the drop-down list
     * of filter types shown over the dimmed biewbg background.
     */
    private ListView llListview, lvSelect;
    private TextView txtMSCancel, txtMSSumit, txtTitle, tv_load_more;
    private View biewbg, moreView;
    /**
     * Rebuilt on each first page and kept for later pages, which only notify it; the scroll
     * listener ignores scrolling while it is still null.
     */
    private NeedItemAdapter needAdapter;
    private LinearLayout llMakesure;
    /**
     * se is the selected filter index and is used in both typeLabels and typeCodes.
     */
    private int se = 0;
    /**
     * mShowAction slides lvSelect down from one full own height above into place, and mHideAction
     * slides it back up by the same distance, each over 200 ms.
     */
    private Animation mShowAction, mHideAction;
    /**
     * Recreated every time the filter menu opens, so it always gets the current se and worktype.
     */
    private ManagerNurseSlerctAdapter adapter;
    private ImageView ivPointDU;
    /**
     * blRefresh makes the next list result replace the rows instead of appending to them.
     */
    private boolean blRefresh = false, blLoad = false;//是否刷新，是否加载更多
    private List<SelectModel> worktype;// 筛选
    private PersonZoneAboutManager tm;
	private AnswerBillAboutManager abtm;
    private ProgressBar pb_load_progress;
    /**
     * Shared with needAdapter: load-more pages are added to this same list object, so
     * notifyDataSetChanged is enough to show them.
     */
    private List<OrderSearchListModel> list;// 需求列表
    /**
     * index is the page number sent with the next request, starting at 1; position is the row
     * chosen through message 10 and used by the submit button; lastItem is updated by onScroll.
     */
    private int index = 1, pageSize = 10, lastItem, position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialization();
        showBack();
        MobclickAgent.setDebugMode(true);
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.updateOnlineConfig(this);
    }

    @Override
    protected void onResume() {
		if (tm == null) {
			tm = new PersonZoneAboutManager(this);
		}
		// Each resume restarts from page 1 and detaches the adapter, so the old rows disappear
		// while the prompt is shown.
		blRefresh = true;
		index = 1;
		llListview.setAdapter(null);
		showPrompt("获取数据中...");
		tm.startOsThread(SharedPreVlaue.readUserid(this), typeCodes[se], index
				+ "");
		// The footer stays hidden until a load-more actually begins.
		moreView.setVisibility(View.GONE);
        MobclickAgent.onPageStart("全部需求");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全部需求");
        MobclickAgent.onPause(this);
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    private void findViews() {
        // Both managers are given this activity, which receives their results through onDataEnd.
        tm = new PersonZoneAboutManager(this);
		abtm = new AnswerBillAboutManager(this);
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);
        mHideAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
        mHideAction.setDuration(200);
        txtTitle = getTxttitle();
        txtTitle.setText("全部需求");
        ivPointDU = getTxttitleiv();
        ivPointDU.setVisibility(View.VISIBLE);
        llListview = (ListView) findViewById(R.id.llListview);
        biewbg = findViewById(R.id.biewbg);
        lvSelect = (ListView) findViewById(R.id.lvSelect);
        llMakesure = (LinearLayout) findViewById(R.id.llMakesure);
        txtMSCancel = (TextView) findViewById(R.id.txtMSCancel);
        txtMSSumit = (TextView) findViewById(R.id.txtMSSumit);
        // The footer is inflated without a parent and added before any adapter is set, because
        // older ListView versions only accept footers added before setAdapter.
        moreView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
        llListview.addFooterView(moreView);
        worktype = new ArrayList<SelectModel>();
        // Uses the same i for both arrays, so a row's position in worktype equals the se value
        // that selects its code.
        for (int i = 0; i < typeLabels.length; i++) {
            SelectModel sm = new SelectModel();
            sm.setId(typeCodes[i]);
            sm.setStr(typeLabels[i]);
            worktype.add(sm);
        }
    }
    /**
     * typeLabels holds the display labels and typeCodes the matching filter codes. Both arrays must keep the
     * same length and order, because se indexes into both of them.
     */
    String[] typeLabels = {"全部需求", "临时保洁", "月嫂", "育婴师", "催乳师", "护理工人", "长期钟点工", "开荒保洁",};
    String[] typeCodes = {StaticMessage.NOLIMIT, StaticMessage.FORPOINTZERO, StaticMessage.MONTHNURSE, StaticMessage.NURSERYTEACHER, StaticMessage.MILKTEACHER, StaticMessage.NURSINGWORKERS, StaticMessage.LONGTIMEWORKER, StaticMessage.WASTELANDCLEANING};

    private void setOnListener() {
        txtTitle.setOnClickListener(listener);
        ivPointDU.setOnClickListener(listener);
        txtMSCancel.setOnClickListener(listener);
        txtMSSumit.setOnClickListener(listener);
        // Touching the dimmed background closes both the filter menu and the confirmation panel.
        // Returning true consumes the touch, so it does not reach the list underneath.
        biewbg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                lvSelect.startAnimation(mHideAction);
                lvSelect.setVisibility(View.GONE);
                biewbg.setVisibility(View.GONE);
                llMakesure.setVisibility(View.GONE);
                return true;
            }
        });
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // blLoad blocks a second page request while one is in flight. It is cleared when a
                // non-empty page has been appended, a page request failed or a first page arrived,
                // so an empty or null page leaves further loading switched off until a reload.
                if (!blLoad && needAdapter != null) {
                    int maxItem = needAdapter.getCount();
                    if (lastItem == maxItem) {
                        // A load starts once the footer is in view and the list is idle or
                        // flinging; touch-scroll states alone do not trigger it.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            // Set before the request goes out, so further scroll events in the
                            // meantime do not send the same page again.
                            blLoad = true;
                            loadMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The list has a footer view, so the last visible position reaches
                // needAdapter.getCount() only when the footer itself is on screen. For example, with
                // 10 rows the footer sits at position 10, and first=8 with visible=3 gives
                // lastItem 10, which equals the count.
                lastItem = firstVisibleItem + visibleItemCount - 1;// 减1为加了footview
            }
        };
        llListview.setOnScrollListener(listOnScroll);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the overlay is shown, Back only closes it and returns false without calling super,
        // so the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (biewbg.isShown()) {
                if (lvSelect.isShown()) {
                    ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                    lvSelect.startAnimation(mHideAction);
                    lvSelect.setVisibility(View.GONE);
                }
                biewbg.setVisibility(View.GONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The title text and the arrow beside it toggle the same filter menu.
                case R.id.txtTitle:
                case R.id.ivPointDU:
                    if (lvSelect.isShown()) {
                        ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                        lvSelect.startAnimation(mHideAction);
                        lvSelect.setVisibility(View.GONE);
                        biewbg.setVisibility(View.GONE);
                    } else {
                        ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_up);
                        // The adapter receives handler and reports a chosen filter back to it as
                        // message 99.
                        adapter = new ManagerNurseSlerctAdapter(AllMyNeedsActivity.this, worktype, handler, se);
                        lvSelect.setAdapter(adapter);
                        lvSelect.startAnimation(mShowAction);
                        lvSelect.setVisibility(View.VISIBLE);
                        biewbg.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.txtMSCancel:
                    llMakesure.setVisibility(View.GONE);
                    biewbg.setVisibility(View.GONE);
                    break;
                // Sends the ORDER_ID of the row at position with "1". The reply arrives as
                // tag_orderdelete, which becomes message 3, or as tag_orderdeletefault, which
                // becomes message 1.
                case R.id.txtMSSumit:
                    llMakesure.setVisibility(View.GONE);
                    biewbg.setVisibility(View.GONE);
                    showPrompt("提交数据中...");
					abtm.startOdThread(
							SharedPreVlaue.readUserid(AllMyNeedsActivity.this),
							list.get(position).getORDER_ID(), "1");
                    break;
            }
        }
    };
    /**
     * Handles messages from the adapters given this handler: 10 carries a row position from the
     * demand list, and 99 carries a filter index from the menu. Both obj values must be Integer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 10:
                    position = (Integer) message.obj;
                    // Shows the confirmation panel; nothing is sent until txtMSSumit is pressed.
                    llMakesure.setVisibility(View.VISIBLE);
                    biewbg.setVisibility(View.VISIBLE);
                    break;
                case 99:
                    // Storing the new index before reloading matters, because the title, the later
                    // typeCodes[se] lookups and the next menu adapter all read se.
                    se = (Integer) message.obj;
                    txtTitle.setText(worktype.get(se).getStr());
                    ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                    lvSelect.startAnimation(mHideAction);
                    lvSelect.setVisibility(View.GONE);
                    biewbg.setVisibility(View.GONE);
                    moreView.setVisibility(View.GONE);
					// Same reset as onResume: page 1, the old adapter detached, and the result
					// treated as a replacement.
					blRefresh = true;
                    index = 1;
				llListview.setAdapter(null);
                    showPrompt("获取数据中...");
                    tm.startOsThread(SharedPreVlaue.readUserid(AllMyNeedsActivity.this), typeCodes[se], index + "");
                    break;
            }
        }
    };

    /**
     * 加载更多数据方法
     */
    private void loadMoreData() {
        // Shows the footer with its spinner; index already holds the next page number, because it
        // was advanced after the previous page.
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        tm.startOsThread(SharedPreVlaue.readUserid(this), typeCodes[se], index + "");
    }

    /**
     * 布局绑定
     *
     * @param context
     */
    @Override
    public void setContentView(Activity context) {
        super.setContentView(R.layout.activity_allmyneed);
    }

    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Wraps a code and payload in a Message so that all view updates run in mHandler.
     */
    private void sendMsg(int What, Object objects) {
        Message message = new Message();
        message.what = What;
        message.obj = objects;
        mHandler.sendMessage(message);

    }

    /**
     * Created on the main thread as an activity field, so it applies results there. It hides the
     * prompt first for every result code.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            hidePrompt();
            switch (message.what) {
                case 1:
                    // A failed page request ends the load-more, so a later scroll asks again.
                    blLoad = false;
                    moreView.setVisibility(View.GONE);
                    String objb = (String) message.obj;
                    Toast.makeText(AllMyNeedsActivity.this, objb, 5000).show();
                    break;

                case 2:
                    hidePrompt();
                    // Replaces the data when nothing has loaded yet or a reset asked for it, and
                    // clears both flags so that scrolling can page again.
                    if (list == null || blRefresh) {
					LocalLog.e(TAG, "DevLog----->A");
                        blRefresh = false;
                        blLoad = false;
                        list = (List<OrderSearchListModel>) message.obj;
                        // A null first page leaves needAdapter unchanged and keeps index where it
                        // was.
                        if (list == null) {
                            Toast.makeText(AllMyNeedsActivity.this, "未查询到数据信息", 5000).show();
                        } else {
                            // The new adapter wraps list itself, which later pages extend in
                            // place.
                            needAdapter = new NeedItemAdapter(AllMyNeedsActivity.this, list, handler);
                            llListview.setAdapter(needAdapter);
                            // After page 1 loads, index becomes 2, so the next load-more asks for
                            // page 2.
                            index++;
                        }
                    } else {
                        List<OrderSearchListModel> list_more = (List<OrderSearchListModel>) message.obj;
                        if (list_more == null) {
                            Toast.makeText(AllMyNeedsActivity.this, "未查询到更多信息", 5000).show();
                            // A null page shows an end message in the footer, and blLoad stays
                            // true.
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            if (list_more.size() <= 0) {
                                tv_load_more.setText("没有更多的信息了");
                                pb_load_progress.setVisibility(View.GONE);
                            } else {
                                // Appends the rows in server order, then advances index; for
                                // example, after page 2 arrives, index is 3.
                                for (OrderSearchListModel hsbm : list_more) {
                                    list.add(hsbm);
                                }
                                index++;
                                moreView.setVisibility(View.GONE);
                                needAdapter.notifyDataSetChanged();
                                blLoad = false;
                            }
                        }
                    }
                    break;
                case 3:
                    // A null text is shown as a network error with no reload. Any other text is
                    // shown and the list reloads from page 1 with the current filter.
                    String mess = (String) message.obj;
                    if (mess == null) {
                        Toast.makeText(AllMyNeedsActivity.this, "网络异常", 5000).show();
                    } else {
                        Toast.makeText(AllMyNeedsActivity.this, mess, 5000).show();
                        blRefresh = true;
                        index = 1;
					llListview.setAdapter(null);
                        showPrompt("获取数据中...");
					tm.startOsThread(SharedPreVlaue.readUserid(AllMyNeedsActivity.this),
							typeCodes[se], index + "");
                        moreView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDataEnd(String tag, Object objects) {
        if (tag.equals("tag_ordersearchlistfault")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_ordersearchlist")) {
            sendMsg(2, objects);
        }

        if (tag.equals("tag_orderdeletefault")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_orderdelete")) {
            sendMsg(3, objects);
        }

    }

}
