/*
 * Shows the signed-in user's saved brokers as a paged, searchable list, and lets the user drop or
 * restore a saved broker from a pop-up panel. Each list request goes through
 * PersonZoneAboutManager. Results come back through onDataEnd, which maps each result tag to a
 * number and passes it to mHandler. mHandler then builds the first page, appends later pages, or
 * reacts to a remove or add result. The fields index, blLoad and list carry the paging state
 * shared by the scroll listener, the search button and mHandler. The adapter reports row taps
 * through the separate handler, which opens the panel.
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
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 收藏经纪人:
 */

public class MyCollcetManagerActivity extends FoundationActivity implements ThreadManage.DataListener {
    private final static String TAG = "MyCollcetManagerActivity";
    private EditText etSeek;
    /**
     * Search term sent with every page request; it stays empty until the search icon is tapped,
     * and a successful removal resets it to empty.
     */
    private String seekName = "";
    private ImageView ivIconseek;
    private View moreView;
    private TextView tv_load_more;
    private ProgressBar pb_load_progress;
    /**
     * Position of the last row on screen, counting the footer row, updated on every scroll.
     */
    private int lastItem;
    private boolean blRefresh = false;
    /**
     * True while a further page is requested or no more pages exist; it stops the scroll listener
     * from firing a second request.
     */
    private boolean blLoad = false;
    /**
     * Number of the next page to request; it starts at 1 and grows by one only after a page with
     * data arrives.
     */
    private int index = 1;
    private int pageSize = 10;
    private ListView llListview;
    private ManagerConllectAdapter adapter;
    private List<MangaerListModel> list;
    private LinearLayout llBottom;
    private View biewbg;
    private LinearLayout llMoredeal;
    private PersonZoneAboutManager tm;
    private TextView txtCancelcollect;
    /**
     * Row picked through the adapter's message; the panel's action applies to list.get(position).
     */
    private int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so that the layout from the setContentView(Activity) override
        // is in place before findViews looks up views.
        onInitialization();
        showBack();
        getTxttitle().setText("我收藏的经纪人");
        showPrompt("");
        tm = new PersonZoneAboutManager(this);
        tm.startUcThread(SharedPreVlaue.readUserid(this), "", String.valueOf(index), "0");
    }

    private void findViews() {
        etSeek = (EditText) findViewById(R.id.etSeek);
        ivIconseek = (ImageView) findViewById(R.id.ivIconseek);
        llListview = (ListView) findViewById(R.id.llListview);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        llBottom.setVisibility(View.GONE);
        biewbg = findViewById(R.id.biewbg);
        llMoredeal = (LinearLayout) findViewById(R.id.llMoredeal);
        txtCancelcollect = (TextView) findViewById(R.id.txtCancelcollect);
        moreView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView
                .findViewById(R.id.pb_load_progress);
        // Footer row that shows progress and the end-of-list text; because it counts as a row,
        // reaching it means the last data row is on screen.
        llListview.addFooterView(moreView);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我收藏的经纪人");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我收藏的经纪人");
        MobclickAgent.onPause(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the backdrop is visible, any key, Back included, only closes the panel and is
        // consumed, so the activity stays open.
        if (biewbg.isShown()) {
            biewbg.setVisibility(View.GONE);
            llMoredeal.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set the view listeners
     */
    private void setOnListener() {
        etSeek.addTextChangedListener(watcher);
        ivIconseek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrompt("获取数据中...");
                index = 1;
                blLoad = false;
                // Dropping the adapter and list makes mHandler treat the next result as a first
                // page instead of appending it to the old results.
                llListview.setAdapter(null);
                list = null;
                seekName = etSeek.getText().toString();
                tm.startUcThread(SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), seekName, String.valueOf(index), "0");
            }
        });
        txtCancelcollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biewbg.setVisibility(View.GONE);
                llMoredeal.setVisibility(View.GONE);
                showPrompt("提交数据中...");
                // The panel label set by handler (case 21 or 22) decides the request: remove the
                // broker when it reads 取消收藏, otherwise add it back.
                if (txtCancelcollect.getText().toString().equals("取消收藏")) {
                    tm.startUcdThread(SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), "", list.get(position).getBroker_NO(), "");
                } else {
                    tm.startUcaThread(SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), "2", "2", list.get(position).getBroker_NO());
                }
            }
        });
        biewbg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                biewbg.setVisibility(View.GONE);
                llMoredeal.setVisibility(View.GONE);
                return true;
            }
        });
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!blLoad && adapter != null) {
                    int maxItem = adapter.getCount();
                    // Example: with 10 data rows and the footer, positions run from 0 to 10. When
                    // the footer shows, lastItem is 10, which equals adapter.getCount(), so the
                    // next page is requested once scrolling stops or flings.
                    if (lastItem == maxItem && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
                        blLoad = true;
                        loadMoreData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        };
        llListview.setOnScrollListener(listOnScroll);
    }

    private void loadMoreData() {
        LocalLog.e(TAG, "MKSun---->loadMoreData");
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        tm.startUcThread(SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), seekName, String.valueOf(index), "0");
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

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
     * Receives row actions from ManagerConllectAdapter: 21 offers removal and 22 offers re-adding,
     * each with the row position in obj. It then shows the panel over the backdrop.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:// 取消收藏
                    txtCancelcollect.setText("取消收藏");
                    position = (Integer) msg.obj;
                    biewbg.setVisibility(View.VISIBLE);
                    llMoredeal.setVisibility(View.VISIBLE);
                    break;
                case 22:// 加入收藏
                    txtCancelcollect.setText("加入收藏");
                    position = (Integer) msg.obj;
                    biewbg.setVisibility(View.VISIBLE);
                    llMoredeal.setVisibility(View.VISIBLE);
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };

    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_mycollecionmanager);
    }

    private void sendMsg(int flag, Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        // Handing results to mHandler keeps the toasts and list updates on the thread that created
        // the handler, the one that built this activity.
        mHandler.sendMessage(msg);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            hidePrompt();
            super.handleMessage(msg);
            switch (msg.what) {
                // List request failed: show the message, free blLoad so scrolling can retry, and
                // hide the footer.
                case 1:
                    String str = (String) msg.obj;
                    Toast.makeText(MyCollcetManagerActivity.this, str, 5000).show();
                    blLoad = false;
                    moreView.setVisibility(View.GONE);
                    break;
                case 2:
                    hidePrompt();
                    // A null list (first load or after a search) or blRefresh (after a removal)
                    // replaces the list and the adapter. Any other result is appended as a further
                    // page.
                    if (list == null || blRefresh) {
                        LocalLog.e(TAG, "MKSun----->A");
                        blRefresh = false;
                        list = (List<MangaerListModel>) msg.obj;
                        if (list != null) {
                            adapter = new ManagerConllectAdapter(
                                    MyCollcetManagerActivity.this, list, handler);
                            llListview.setAdapter(adapter);
                            index++;
                        } else {
                            Toast.makeText(MyCollcetManagerActivity.this, "未查询到数据信息", 5000).show();
                        }
                    } else {
                        List<MangaerListModel> list_more = (List<MangaerListModel>) msg.obj;
                        if (list_more != null) {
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
                            }
                        } else {
                            Toast.makeText(MyCollcetManagerActivity.this, "未查询到更多信息", 5000).show();
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        }
                    }
                    break;
                // Shared by failed remove and failed add requests; only the message is shown.
                case 3:
                    String str3 = (String) msg.obj;
                    Toast.makeText(MyCollcetManagerActivity.this, str3, 5000).show();
                    break;
                case 4:
                    String str4 = (String) msg.obj;
                    if (str4 != null) {
                        Toast.makeText(MyCollcetManagerActivity.this, str4, 5000).show();
                        // After a removal, paging is reset and page 1 is reloaded with no search
                        // term, so the removed broker disappears from the list.
                        list = null;
                        blRefresh = true;
                        llListview.setAdapter(null);
                        index = 1;
                        blLoad = false;
                        seekName = "";
                        tm = new PersonZoneAboutManager(MyCollcetManagerActivity.this);
                        tm.startUcThread(SharedPreVlaue.readUserid(MyCollcetManagerActivity.this), "", String.valueOf(index), "0");
                    } else {
                        Toast.makeText(MyCollcetManagerActivity.this, "网络异常", 5000).show();
                    }
                    break;
                case 5:
                    String str5 = (String) msg.obj;
                    if (str5 != null) {
                        Toast.makeText(MyCollcetManagerActivity.this, str5, 5000).show();
                        // After re-adding, the row is marked in place with "1" and redrawn,
                        // without any reload.
                        list.get(position).setIsCollect("1");
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(MyCollcetManagerActivity.this, "网络异常", 5000).show();
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void onDataEnd(String tag, Object objects) {
        // The tags are checked one after another, so each tag sends exactly one message; add and
        // remove failures both map to 3.
        if (tag.equals("tag_usercollectlistfault"))// 收藏列表失败
        {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_usercollectlist"))// 收藏列表成功
        {
            sendMsg(2, objects);
        }
        if (tag.equals("tag_usercollectdeletefault"))// 取消收藏失败
        {
            sendMsg(3, objects);
        }
        if (tag.equals("tag_usercollectdelete"))// 取消收藏成功
        {
            sendMsg(4, objects);
        }
        if (tag.equals("tag_usercollectaddfault"))// 添加收藏失败
        {
            sendMsg(3, objects);
        }
        if (tag.equals("tag_usercollectadd"))// 添加收藏成功
        {
            sendMsg(5, objects);
        }
    }
}
