/*
 * Shows the reviews the signed-in user has received, loaded page by page as the list is scrolled
 * to its end. PersonZoneAboutManager fetches each page and reports back through onDataEnd.
 * onDataEnd passes the result to mHandler, which fills the list and the total count from the first
 * page and appends the pages after it. The fields index and blLoad, together with the footer row,
 * hold the paging state shared by the scroll listener and mHandler.
 */
package com.Telnetia.ayi51cast;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.JudegeBaseAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.JudegeModel;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 我的评价列表：
 */

public class MyJudegeListActivity extends FoundationActivity implements
        ThreadManage.DataListener {
    private final static String TAG = "MyJudegeListActivity";
    private ListView lvList;
    private List<JudegeModel> list;
    private TextView txtTotal;
    private PersonZoneAboutManager tm;
    private JudegeBaseAdapter adapter;
    private boolean blRefresh = false;
    private View moreView;
    private TextView tv_load_more;
    private ProgressBar pb_load_progress;
    /**
     * Position of the last visible row, footer included, recorded on each scroll.
     */
    private int lastItem;
    private boolean blLoad = false;
    /**
     * Next page number to request; it is raised only after a page with items arrives.
     */
    private int index = 1;
    private int pageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitialization();
        showBack();
        showPrompt("获取数据中...");
        getTxttitle().setText("我收到的评价");
        // tm is created in findViews, so onInitialization must run before this request for page 1.
        tm.startBrThread(SharedPreVlaue.readUserid(this), String.valueOf(index));
    }

    private void findViews() {
        tm = new PersonZoneAboutManager(this);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        lvList = (ListView) findViewById(R.id.lvList);
        moreView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView
                .findViewById(R.id.pb_load_progress);
        // The footer counts as a row after the data rows, so its position equals the data count.
        lvList.addFooterView(moreView);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我收到的评价列表");
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我收到的评价列表");
        MobclickAgent.onPause(this);
    }

    private void setOnListener() {
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!blLoad && adapter != null) {
                    int maxItem = adapter.getCount();
                    // Example: 20 reviews and the footer give positions 0 to 20. Once the footer
                    // is visible, lastItem is 20, which equals getCount(), so page index is
                    // requested.
                    if (lastItem == maxItem
                            && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)) {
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
        lvList.setOnScrollListener(listOnScroll);
    }

    private void loadMoreData() {
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        tm.startBrThread(SharedPreVlaue.readUserid(this), String.valueOf(index));
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_myjudegelist);
    }

    /**
     * Sends the result to mHandler so the toasts and list changes run on the thread that created
     * the handler.
     */
    private void sendMsg(int flag, Object objects) {
        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {
                case 1:
                    String str = (String) msg.obj;
                    Toast.makeText(MyJudegeListActivity.this, str,
                            5000).show();
                    // A failed page request frees the list for another try at its end.
                    blLoad = false;
                    moreView.setVisibility(View.GONE);
                    break;
                case 2:
                    hidePrompt();
                    // With no list yet, the result is treated as the first page. A null or empty
                    // first page only shows a toast and leaves list unusable for appending.
                    if (list == null || blRefresh) {
                        LocalLog.e(TAG, "MKSun----->A");
                        blRefresh = false;
                        list = (List<JudegeModel>) msg.obj;
                        if (list != null && list.size() != 0) {
                            // The total shown comes from the first review's getRemarkSum value.
                            txtTotal.setText(list.get(0).getRemarkSum());
                            adapter = new JudegeBaseAdapter(
                                    MyJudegeListActivity.this, list);
                            lvList.setAdapter(adapter);
                            index++;
                        } else {
                            Toast.makeText(MyJudegeListActivity.this, "未查询到数据信息",
                                    5000).show();
                        }
                    } else {
                        List<JudegeModel> list_more = (List<JudegeModel>) msg
                                .obj;
                        if (list_more != null) {

                            if (list_more.size() > 0) {
                                for (JudegeModel judegeModel : list_more) {
                                    list.add(judegeModel);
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
                            Toast.makeText(MyJudegeListActivity.this, "未查询到更多信息",
                                    5000).show();
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }

        ;
    };

    @Override
    public void onDataEnd(String tag, Object objects) {
        // Failure maps to 1 and success to 2. Any other tag is ignored.
        if (tag.equals("tag_btokerremarklistfault"))// 评价列表失败
        {
            sendMsg(1, objects);
        }
        if (tag.equals("tag_btokerremarklist"))// 评价列表成功
        {
            sendMsg(2, objects);
        }

    }
}
