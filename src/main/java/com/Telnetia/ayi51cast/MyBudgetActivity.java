/*
 * Shows a paginated list of the user's income or expense records, picked by the "type" extra, and
 * lets the user filter it between all records and unpaid ones. Each request goes through
 * PaymentsAboutManager, whose results come back through onDataEnd and are passed via sendMsg to
 * mHandler, which builds or extends the list on the handler's thread. The shared fields index
 * (next page), payStatus (active filter), blRefresh (next result replaces the list) and blLoad (a
 * page load is pending) link the scroll listener, the tab clicks and the handler. Every reset sets
 * blRefresh true and index to 1 before starting a request, so the first reply creates a new
 * adapter and later replies append pages.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.MyBudgetAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.BudgetModel;
import com.Telnetia.ayi51cast.thread.PaymentsAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的收支
 */
public class MyBudgetActivity extends FoundationActivity implements ThreadManage.DataListener {

    private final static String TAG = "MyBudgetActivity";

    private LinearLayout llAll, llNopay;
    private TextView txtAll, txtHavenew, txtNopay, txtNovlaue, txtDelete;
    private View biewbg, viewsAll, viewAll, viewsNopay, viewNopay;
    private ListView lvBilllist;
    private LinearLayout llNovalue;
    private MyBudgetAdapter adapter;
    private List<BudgetModel> list;
    /**
     * "0" selects income; any other value selects expense. The title set from it is later compared
     * to choose startBlThread or startBolThread.
     */
    private String type;
    private PaymentsAboutManager tm;

    /**
     * When true, the next successful message replaces list and builds a new adapter instead of
     * appending. It is cleared once the first reply arrives and set again by each tab click and by
     * a 1001 result.
     */
    private boolean blRefresh = true;   // 是否刷新
    /**
     * Set when scrolling starts a load-more request, so further scroll events start nothing until
     * a non-empty page clears it or a reset does.
     */
    private boolean blLoad = false; // 是否加载
    /**
     * Page number sent with each request. It starts at 1 and is increased after each page that
     * arrives, so after the first page the next load-more asks for page 2.
     */
    private int index = 1;  // 加载次数
    private int pageSize = 10;  // 每页显示10条数据
    /**
     * Kept so that load-more requests use the same filter as the tab that was last chosen.
     */
    private String payStatus = "1"; // 当前筛选：1全部，2未付款
    /**
     * Adapter position of the last visible row, counting the footer. With 10 records the footer
     * sits at position 10, so lastItem equals adapter.getCount() only while the footer is on
     * screen.
     */
    private int lastItem;

    private View moreView;
    private TextView tv_load_more;
    private ProgressBar pb_load_progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry a "type" extra, since type.equals below needs a non-null
        // value.
        type = this.getIntent().getExtras().getString("type");
        showBack();
        // Must run before the texts below are set, because txtNovlaue and txtNopay are only found
        // inside it.
        onInitialization();
        // Only income relabels the unpaid tab; expense keeps the label from the layout.
        if (type.equals("0")) {
            getTxttitle().setText("我的收入");
            txtNovlaue.setText("您暂且没有收入记录");
            txtNopay.setText("未收款");
        } else {
            getTxttitle().setText("我的支出");
            txtNovlaue.setText("您暂且没有支出记录");
        }
        tm = new PaymentsAboutManager(this);
        showPrompt("获取数据中...");
        llNovalue.setVisibility(View.GONE);
        // The branch keys on the title set just above. The first page always asks for status "1",
        // which matches the starting value of payStatus.
        if (getTxttitle().getText().equals("我的收入")) {
            tm.startBlThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
        } else {
            tm.startBolThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的收支"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收支");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean blResult = false;
        // A first back press while the biewbg overlay is shown only hides it and txtDelete, and
        // returns false. Any other key event gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                && biewbg.isShown()) {
            txtDelete.setVisibility(View.GONE);
            biewbg.setVisibility(View.GONE);
        } else {
            blResult = super.onKeyDown(keyCode, event);
        }
        return blResult;
    }

    private void findViews() {
        llAll = (LinearLayout) findViewById(R.id.llAll);
        txtAll = (TextView) findViewById(R.id.txtAll);
        viewsAll = findViewById(R.id.viewsAll);
        viewAll = findViewById(R.id.viewAll);
        llNopay = (LinearLayout) findViewById(R.id.llNopay);
        txtNopay = (TextView) findViewById(R.id.txtNopay);
        txtHavenew = (TextView) findViewById(R.id.txtHavenew);
        viewsNopay = findViewById(R.id.viewsNopay);
        viewNopay = findViewById(R.id.viewNopay);
        lvBilllist = (ListView) findViewById(R.id.lvBilllist);
        biewbg = findViewById(R.id.biewbg);
        txtDelete = (TextView) findViewById(R.id.txtDelete);
        llNovalue = (LinearLayout) findViewById(R.id.llNovalue);
        txtNovlaue = (TextView) findViewById(R.id.txtNovlaue);

        // 加载更多
        moreView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView
                .findViewById(R.id.pb_load_progress);
        lvBilllist.addFooterView(moreView);
    }

    private void setOnListener() {
        llAll.setOnClickListener(listener);
        llNopay.setOnClickListener(listener);
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Does nothing while a load is pending or before the first page has created the
                // adapter.
                if (!blLoad && adapter != null) {
                    int maxItem = adapter.getCount();
                    // True when the footer row is visible. For example, 10 records give getCount()
                    // of 10, and the footer at position 10 makes lastItem equal 10.
                    if (lastItem == maxItem) {
                        // 防止重复加载数据
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                            blLoad = true;
                            // 调用加载数据
                            loadMoreData();
                        }
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        };
        lvBilllist.setOnScrollListener(listOnScroll);
    }



    private void onInitialization() {
        findViews();
        setOnListener();
    }

    private void loadMoreData() {
        // The footer with its spinner stays visible until a non-empty page hides it. Otherwise it
        // is left showing the "no more" text.
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        if (getTxttitle().getText().equals("我的收入")) {
            // Uses payStatus and the current index, so the new page continues the active filter.
            tm.startBlThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), payStatus, String.valueOf(index));
        } else {
            tm.startBolThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), payStatus, String.valueOf(index));
        }
    }

    /**
     * Its only case is default, so every message gets the base Handler behaviour.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
            }
        }
    };

    // 点"全部、未收款"切换
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Both tabs reset paging the same way: they store the filter, set blRefresh true,
            // clear blLoad, set index to 1, hide the footer and request page 1. The s-prefixed
            // view marks the selected tab and the other view marks the one not selected.
            switch (v.getId()) {
                case R.id.llAll: // 全部
                    txtAll.setTextColor(getResources().getColor(
                            R.color.bar_txt_h));
                    txtNopay.setTextColor(getResources().getColor(
                            R.color.wordblack1));
                    viewsAll.setVisibility(View.VISIBLE);
                    viewAll.setVisibility(View.GONE);
                    viewsNopay.setVisibility(View.GONE);
                    viewNopay.setVisibility(View.VISIBLE);
                    payStatus = "1";
                    blRefresh = true;
                    blLoad = false;
                    index = 1;
                    moreView.setVisibility(View.GONE);
                    llNovalue.setVisibility(View.GONE);
                    showPrompt("获取数据中...");
                    if (getTxttitle().getText().equals("我的收入")) {
                        tm.startBlThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
                    } else {
                        tm.startBolThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
                    }
                    break;
                case R.id.llNopay:// 未收款
                    llNovalue.setVisibility(View.GONE);
                    txtAll.setTextColor(getResources().getColor(
                            R.color.wordblack1));
                    txtNopay.setTextColor(getResources().getColor(
                            R.color.bar_txt_h));
                    viewsAll.setVisibility(View.GONE);
                    viewAll.setVisibility(View.VISIBLE);
                    viewsNopay.setVisibility(View.VISIBLE);
                    viewNopay.setVisibility(View.GONE);
                    // Only the unpaid tab hides txtHavenew; the all tab leaves its visibility as
                    // it is.
                    txtHavenew.setVisibility(View.GONE);
                    payStatus = "2";
                    blRefresh = true;
                    blLoad = false;
                    index = 1;
                    moreView.setVisibility(View.GONE);
                    showPrompt("获取数据中...");
                    if (getTxttitle().getText().equals("我的收入")) {
                        tm.startBlThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "2", String.valueOf(index));
                    } else {
                        tm.startBolThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "2", String.valueOf(index));
                    }
                    break;

            }
        }
    };

    @Override
    public void setContentView(Activity context) {
        super.setContentView(R.layout.activity_budgetlist);
    }

    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Runs for every message, including load-more replies that showed no prompt.
            hidePrompt();
            switch (msg.what) {
                case 1:
                    // Code 1 carries the error text as a String. It shows the text and closes the
                    // screen.
                    String errorText = (String) msg.obj;
                    Toast.makeText(MyBudgetActivity.this, errorText, Toast.LENGTH_LONG).show();
                    finish();
                    break;
                case 2:
                    // A null list covers the very first reply, and blRefresh covers replies after
                    // a reset. Both replace the whole list.
                    if (list == null || blRefresh) {
                        LocalLog.e(TAG, "Dev----->A");
                        blRefresh = false;
                        list = (List<BudgetModel>) msg.obj;
                        // A null result means nothing was found. The empty panel is shown, and
                        // index stays unchanged, so the next request asks for the same page.
                        if (list == null) {
                            Toast.makeText(MyBudgetActivity.this, "未查询到数据信息",
                                    Toast.LENGTH_LONG).show();
                            llNovalue.setVisibility(View.VISIBLE);
                            lvBilllist.setVisibility(View.GONE);
                        } else {
                            llNovalue.setVisibility(View.GONE);
                            lvBilllist.setVisibility(View.VISIBLE);
                            // 给ListView绑定适配器
                            adapter = new MyBudgetAdapter(
                                    MyBudgetActivity.this, MyBudgetActivity.this, list, type);
                            lvBilllist.setAdapter(adapter);
                            // After page 1 is shown, the next load-more asks for page 2.
                            index = index + 1;
                        }
                    } else {
                        List<BudgetModel> pageList = (List<BudgetModel>) msg.obj;
                        if (pageList == null) {
                            Toast.makeText(MyBudgetActivity.this, "未查询到更多信息",
                                    Toast.LENGTH_LONG).show();
                            // blLoad stays true here, so reaching the footer starts no more
                            // requests until a tab click or a 1001 result resets paging.
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        } else {
                            if (pageList.size() > 0) {
                                for (BudgetModel bmodel : pageList) {
                                    // New records are appended to list, and then the adapter is
                                    // notified so the rows are redrawn.
                                    list.add(bmodel);
                                }
                                index = index + 1; // 增加1页数据
                                moreView.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                                // Clearing blLoad allows the next scroll to the footer to load the
                                // following page.
                                blLoad = false;
                            } else {
                                // An empty page is handled like the null case: blLoad stays set
                                // and the footer reports that there is nothing more.
                                tv_load_more.setText("没有更多的信息了");
                                pb_load_progress.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
            }
        }
    };

    private void sendMsg(int flag, Object objects) {
        // Wraps the code and payload into a Message for mHandler. Its no-argument Handler is bound
        // to the thread that built the activity, so the list is changed there.
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 1001, whatever the requestCode, switches back to the all tab and
        // reloads page 1.
        if (resultCode == 1001) {
            txtAll.setTextColor(getResources().getColor(R.color.bar_txt_h));
            txtNopay.setTextColor(getResources().getColor(R.color.wordblack1));
            viewsAll.setVisibility(View.VISIBLE);
            viewAll.setVisibility(View.GONE);
            viewsNopay.setVisibility(View.GONE);
            viewNopay.setVisibility(View.VISIBLE);
            // Removes the old rows while the reload is pending; the next reply sets a new adapter
            // because blRefresh is true.
            lvBilllist.setAdapter(null);
            payStatus = "1";
            blRefresh = true;
            blLoad = false;
            index = 1;
            moreView.setVisibility(View.GONE);
            showPrompt("获取数据中...");
            if (getTxttitle().getText().equals("我的收入")) {
                tm.startBlThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
            } else {
                tm.startBolThread(SharedPreVlaue.readUserid(MyBudgetActivity.this), "1", String.valueOf(index));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDataEnd(String tag, Object objects) {
        // The income and expense tags map onto the same two codes: fault tags go to code 1 and
        // list tags go to code 2. Any other tag is ignored.
        if (tag.equals("tag_brokerincomelistfault")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_brokerincomelist")) {
            sendMsg(2, objects);
        }
        if (tag.equals("tag_brokeroutpaylistfault")) {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_brokeroutpaylist")) {
            sendMsg(2, objects);
        }
    }

}
