/*
 * Shows a paged list of the stored user's orders, filtered by a work type picked from a drop-down
 * list and by the text in the search field. Every load calls tm.startOhThread with the user id,
 * the chosen type id, the search text and a page number. onDataEnd turns each result tag into a
 * message code and posts it to mHandler, so the list and views change on the main thread.
 * blRefresh, blLoad and index decide whether a result replaces the list or is appended. Row and
 * type-list choices arrive on handler, which asks to close an order, opens the pay screen, or
 * switches type and reloads.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Telnetia.ayi51cast.adapter.ManagerNurseSlerctAdapter;
import com.Telnetia.ayi51cast.adapter.OrderItemAdapter;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.OrderItemModel;
import com.Telnetia.ayi51cast.model.SelectModel;
import com.Telnetia.ayi51cast.thread.AnswerBillAboutManager;
import com.Telnetia.ayi51cast.thread.PersonZoneAboutManager;
import com.Telnetia.ayi51cast.thread.ThreadManage;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.Telnetia.ayi51cast.uitl.StaticMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends FoundationActivity implements ThreadManage.DataListener {

    private static final String TAG = "AllOrderActivity";

    // 当前选中的工种下标
    private int se = 0;
    /**
     * Index into list of the row last chosen through handler codes 1 or 2; the close-order
     * confirmation reads it later, so it must still point at the row that asked.
     */
    private int position = 0;
    /**
     * When true, the next list result replaces list instead of being appended; every full reload
     * sets it and the arriving result clears it.
     */
    private boolean blRefresh = false; // true:数据刷新

    private TextView txtTitle; // 标题
    private ImageView ivPointDU; // 标题上下图标
    private ImageView ivIconseek; // 筛选搜索图标
    private EditText etSeek; // 筛选的内容
    private RelativeLayout rlSeek; // 筛选搜索
    private ListView llListview; // 订单列表
    private View biewbg, moreView; // 触发消失
    private ListView lvSelect; // 选择列表

    private LinearLayout llMakesure; // 确认关闭订单
    private TextView txtMSCancel, txtMSSumit;

    private PersonZoneAboutManager tm;
    private AnswerBillAboutManager abtm;

    // 滚动加载
    private int lastItem;
    private List<OrderItemModel> list; // 列表
    private OrderItemAdapter orderAdapter; // 订单适配器（全部）
    private List<SelectModel> worktype; // 工种列表
    private ManagerNurseSlerctAdapter adapter; // 选择列表适配器

    private Animation mShowAction;
    private Animation mHideAction;

    // 是否正在加载更多
    private boolean blLoad = false;
    /**
     * Next page number to request, starting at 1; it goes up only after a page with rows is
     * accepted, so a null or failed page is asked for again with the same number.
     */
    private int index = 1;
    private int pageSize = 10;

    /**
     * Search text passed in the intent extra "friend"; when present it is written into etSeek and
     * the search bar is hidden, so every later load is filtered by it.
     */
    private String friend = "";

    private ProgressBar pb_load_progress;
    private TextView tv_load_more;

    /**
     * workTypeNames and workTypeIds are parallel: index se picks both the title label and the id
     * sent to the server, so both arrays must keep the same length and order.
     */
    String[] workTypeNames = new String[]{"全部订单", "临时保洁", "月嫂", "育婴师", "催乳师", "护理工人",
            "长期钟点工", "开荒保洁"};
    String[] workTypeIds = new String[]{StaticMessage.NOLIMIT,
            StaticMessage.FORPOINTZERO, StaticMessage.MONTHNURSE,
            StaticMessage.NURSERYTEACHER, StaticMessage.MILKTEACHER,
            StaticMessage.NURSINGWORKERS, StaticMessage.LONGTIMEWORKER,
            StaticMessage.WASTELANDCLEANING};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the intent check below, because that check writes into etSeek and hides
        // rlSeek, which only exist once findViews has run.
        onInitialization();
        showBack(); // 显示返回按钮

        // 发送过来的直接搜索
        if (getIntent().getExtras() != null) {
            // The extra is only used when it is present; otherwise etSeek keeps its layout text
            // and every load searches with it.
            if (getIntent().getExtras().getString("friend") != null) {
                friend = getIntent().getExtras().getString("friend");
                etSeek.setText(friend);
                rlSeek.setVisibility(View.GONE);
            }
        }
        // 友盟统计
        // debug模式
        MobclickAgent.setDebugMode(true);
        // 关闭默认统计的session功能（默认开启）
        MobclickAgent.openActivityDurationTrack(false);
        // 检查策略更新（包含自定义策略）
        MobclickAgent.updateOnlineConfig(this);

    }

    @Override
    protected void onResume() {

        MobclickAgent.onPageStart("所有订单/分类订单");
        MobclickAgent.onResume(this);


        // 刷新参数
        if (tm == null) {
            tm = new PersonZoneAboutManager(this);
        }

        // Each resume reloads from page 1: blRefresh makes the result replace list, and removing
        // the adapter clears old rows until it arrives. Returning from the pay screen therefore
        // shows fresh rows for the current type and search text.
        blRefresh = true;
        index = 1;
        llListview.setAdapter(null);
        showPrompt("获取数据中...");
        tm.startOhThread(SharedPreVlaue.readUserid(this), workTypeIds[se],
                etSeek.getText().toString(), String.valueOf(index));
        moreView.setVisibility(View.GONE);
        super.onResume();


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("所有订单/分类订单");
        MobclickAgent.onPause(this);
    }

    private void onInitialization() {
        findViews();
        setOnListener();
    }

    // 初始化控件
    private void findViews() {

        tm = new PersonZoneAboutManager(this);
        abtm = new AnswerBillAboutManager(this);

        // 动画初始化
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(200);

        mHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHideAction.setDuration(200);

        txtTitle = getTxttitle();
        txtTitle.setText("全部订单");
        ivPointDU = getTxttitleiv();
        ivPointDU.setVisibility(View.VISIBLE);

        rlSeek = (RelativeLayout) findViewById(R.id.rlSeek);
        etSeek = (EditText) findViewById(R.id.etSeek);
        ivIconseek = (ImageView) findViewById(R.id.ivIconseek);

        llListview = (ListView) findViewById(R.id.llListview);

        biewbg = findViewById(R.id.biewbg);
        lvSelect = (ListView) findViewById(R.id.lvSelect);
        // 确认关闭订单
        llMakesure = (LinearLayout) findViewById(R.id.llMakesure);
        txtMSCancel = (TextView) findViewById(R.id.txtMSCancel);
        txtMSSumit = (TextView) findViewById(R.id.txtMSSumit);

        // 底部滚轮
        moreView = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.footer_more, null);
        tv_load_more = (TextView) moreView.findViewById(R.id.tv_load_more);
        pb_load_progress = (ProgressBar) moreView.findViewById(R.id.pb_load_progress);
        llListview.addFooterView(moreView);

        // 全部工作
        worktype = new ArrayList<SelectModel>();
        // Builds the drop-down entries from the parallel arrays, so an entry's place in worktype
        // equals the se value that selects it.
        for (int i = 0; i < workTypeNames.length; i++) {
            SelectModel sl = new SelectModel();
            sl.setId(workTypeIds[i]);
            sl.setStr(workTypeNames[i]);
            worktype.add(sl);
        }

    }

    // 监听
    private void setOnListener() {

        txtTitle.setOnClickListener(listener);
        ivPointDU.setOnClickListener(listener);
        txtMSCancel.setOnClickListener(listener);
        txtMSSumit.setOnClickListener(listener);
        ivIconseek.setOnClickListener(listener);
        // 点击背景时收起选择列表和确认框
        biewbg.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                lvSelect.startAnimation(mHideAction);
                lvSelect.setVisibility(View.GONE);

                llMakesure.setVisibility(View.GONE);
                biewbg.setVisibility(View.GONE);
                return false;
            }
        });

        // 滚动
        AbsListView.OnScrollListener listOnScroll = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // blLoad stops a second page request from starting while one is still pending;
                // mHandler clears it when a page arrives or fails.
                if (!blLoad) {
                    if (orderAdapter != null) {

                        // With 10 rows the count is 10 and the footer sits at position 10; with
                        // first visible 5 and 6 visible, lastItem is 5+6-1=10, so the next page
                        // loads once scrolling settles or flings.
                        int maxItem = orderAdapter.getCount();
                        // 是否到了列表最底端
                        // 静止或惯性滚动时加载
                        if ((lastItem == maxItem
                                && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING))) {
                            blLoad = true;
                            loadMoreData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // lastItem is the adapter position of the last visible row. The footer adds one
                // row, so lastItem equals orderAdapter.getCount() only once the footer itself is on
                // screen.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        };

        llListview.setOnScrollListener(listOnScroll);
    }

    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.txtTitle:
                case R.id.ivPointDU:

                    if (lvSelect.isShown()) {
                        ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                        lvSelect.startAnimation(mHideAction);
                        lvSelect.setVisibility(View.GONE);
                        biewbg.setVisibility(View.GONE);
                    } else {
                        ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_up);
                        // The adapter is rebuilt each time the list opens, given se so it knows
                        // the current choice and handler so a pick is posted back; the last branch
                        // of handler reads msg.obj as the chosen index.
                        adapter = new ManagerNurseSlerctAdapter(
                                AllOrderActivity.this, AllOrderActivity.this.worktype,
                                handler, se);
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
                case R.id.txtMSSumit:

                    llMakesure.setVisibility(View.GONE);
                    biewbg.setVisibility(View.GONE);
                    showPrompt("提交数据中...");
                    // Closes the order at position, the row stored by the code-1 message; the
                    // result comes back as tag_brokercloseorder or tag_brokercloseorderfualt.
                    abtm.startBcThread(SharedPreVlaue
                                    .readUserid(AllOrderActivity.this),
                            list.get(position).getORDER_ID());
                    break;
                case R.id.ivIconseek:
                    // Searching uses the same reload path as onResume: page reset to 1, old rows
                    // cleared, and the result replaces list.
                    blRefresh = true;
                    index = 1;
                    llListview.setAdapter(null);
                    showPrompt("获取数据中...");
                    tm.startOhThread(SharedPreVlaue.readUserid(AllOrderActivity.this), workTypeIds[se],
                            etSeek.getText().toString(), String.valueOf(index));

                    break;
            }
        }
    };

    // 返回键先收起选择列表
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first event of a held key acts. While an overlay is open, this press just
        // closes it and skips super.onKeyDown, so the activity's own back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (biewbg.isShown()) {
                if (lvSelect.isShown()) {
                    ivPointDU
                            .setImageResource(R.drawable.ic_quick_filter_arrow_down);
                    lvSelect.startAnimation(mHideAction);
                    lvSelect.setVisibility(View.GONE);
                }
                llMakesure.setVisibility(View.GONE);
                biewbg.setVisibility(View.GONE);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // 筛选框更新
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
     * Receives codes from the row adapter and the type list: 1 asks for close confirmation, 2
     * opens the pay screen for that row, and any other code is a type pick with its index in
     * msg.obj.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            // Only shows the confirmation bar and stores the row; the close request is sent later
            // by the txtMSSumit click.
            if (msg.what == 1) {
                llMakesure.setVisibility(View.VISIBLE);
                biewbg.setVisibility(View.VISIBLE);
                position = (Integer) msg.obj;
            } else {
                if (msg.what == 2) {
                    position = (Integer) msg.obj;
                    Intent intent = new Intent(AllOrderActivity.this,
                            SendPayActivity.class);
                    intent.putExtra("EMPID", list.get(position).getEMP_MOBILE()); // 保姆电话
                    intent.putExtra("order", list.get(position).getORDER_ID()); // 订单号
                    intent.putExtra("EMP_TRUENAME", list.get(position).getEMP_TRUENAME()); // 保姆真实姓名
                    // type is "1" when the company name is null or empty, otherwise "2" with the
                    // name in COMPANY; for example, "" gives "1" and no COMPANY extra.
                    if (list.get(position).getCompany_truename() == null
                            || list.get(position).getCompany_truename()
                            .length() == 0) {
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("type", "2");
                        intent.putExtra("COMPANY", list.get(position)
                                .getCompany_truename());
                    }
                    intent.putExtra("NURSETYPE", StaticMessage.getWorkTypevalue(list.get(position).getNURSE_TYPEID()));//保姆类型
                    intent.putExtra("NURSE_PHOTOID", list.get(position).getNURSE_PHOTOID()); // 保姆照片
                    intent.putExtra("NURSE_TRUENAME", list.get(position).getNURSE_TRUENAME()); // 保姆真实姓名
                    intent.putExtra("ORDER_NURSENO", list.get(position).getNURSE_NO()); // 保姆编号
                    startActivity(intent);
                } else {

                    // 选择了工种，重新加载
                    se = (Integer) msg.obj;
                    txtTitle.setText(AllOrderActivity.this.worktype.get(se)
                            .getStr());
                    ivPointDU.setImageResource(R.drawable.ic_quick_filter_arrow_down);
                    lvSelect.startAnimation(mHideAction);
                    lvSelect.setVisibility(View.GONE);
                    biewbg.setVisibility(View.GONE);
                    // Hides the footer and resets paging, so the new type starts from page 1 and
                    // replaces the old rows.
                    moreView.setVisibility(View.GONE);
                    blRefresh = true;
                    index = 1;
                    llListview.setAdapter(null);
                    showPrompt("获取数据中...");
                    tm.startOhThread(SharedPreVlaue.readUserid(AllOrderActivity.this), workTypeIds[se],
                            etSeek.getText().toString(), String.valueOf(index));
                }
            }

            super.handleMessage(msg);
        }
    };

    // 加载更多
    private void loadMoreData() {
        // index already names the next page, because it goes up after each accepted page; after
        // the first page it is 2, so this asks for page 2.
        moreView.setVisibility(View.VISIBLE);
        tv_load_more.setText("加载更多数据中...");
        pb_load_progress.setVisibility(View.VISIBLE);
        tm.startOhThread(SharedPreVlaue.readUserid(AllOrderActivity.this), workTypeIds[se],
                etSeek.getText().toString(), String.valueOf(index));
    }

    @Override
    public void setContentView(Activity activity) {
        super.setContentView(R.layout.activity_allorderlist);
    }

    /**
     * Wraps a code and payload for mHandler so the result is applied on the thread that created
     * it, the main thread, not the caller's.
     */
    private void sendMsg(int flag, Object objects) {

        Message msg = new Message();
        msg.what = flag;
        msg.obj = objects;
        mHandler.sendMessage(msg);
    }

    // 获取服务器信息
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            hidePrompt();
            switch (msg.what) {

                // Page failure: the footer is hidden and blLoad cleared without changing index.
                case 1:
                    String str = (String) msg.obj;
                    Toast.makeText(AllOrderActivity.this, str, 5000).show();
                    // A failed page may be asked for again by the next scroll.
                    moreView.setVisibility(View.GONE);
                    blLoad = false;
                    break;
                case 2:
                    hidePrompt();

                    // Replaces the list on the first load (list still null) or after any reload;
                    // otherwise the page is appended.
                    if (list == null || blRefresh) {
                        LocalLog.e(TAG, "MKSun----->A");
                        blRefresh = false;
                        blLoad = false;
                        list = (List<OrderItemModel>) msg.obj;
                        // A null first page keeps orderAdapter at whatever it held before and leaves
                        // index unchanged, so a later scroll asks for the same page again.
                        if (list == null) {
                            Toast.makeText(AllOrderActivity.this, "未查询到数据信息", 5000)
                                    .show(); // 数据库没有数据返回
                            break;
                        }
                        // The adapter holds this same list object, so later list.add calls
                        // followed by notifyDataSetChanged show appended rows without a new
                        // adapter.
                        orderAdapter = new OrderItemAdapter(AllOrderActivity.this, list, handler);
                        llListview.setAdapter(orderAdapter);
                        // The first page has been accepted, so the next request asks for page 2.
                        index++;
                    } else {
                        // Append branch: a later page for the current type and search text.
                        List<OrderItemModel> list_more = (List<OrderItemModel>) msg.obj;
                        // A null page writes "no more" in the footer but clears blLoad, so the
                        // next scroll to the bottom asks for the same index again.
                        if (list_more == null) {
                            // 提示数据库没有数据返回
                            Toast.makeText(AllOrderActivity.this, "未查询到更多信息",
                                    5000).show();
                            tv_load_more.setText("没有更多的信息了");
                            pb_load_progress.setVisibility(View.GONE);
                            blLoad = false;
                        } else {
                            // blLoad is reset when new rows arrive or a page fails. On an empty
                            // page it stays true, so scrolling never triggers another load until a
                            // refresh recreates the list.
                            if (list_more.size() > 0) {
                                // 获取到更多数据
                                for (OrderItemModel obj : list_more) {
                                    // Rows go into the list held by orderAdapter, keeping server
                                    // order after the rows already shown.
                                    list.add(obj);
                                }
                                index++;
                                moreView.setVisibility(View.GONE);
                                // 刷新列表数据
                                orderAdapter.notifyDataSetChanged();
                                // 加载完成设置为false
                                blLoad = false;
                            } else {
                                tv_load_more.setText("没有更多的信息了");
                                pb_load_progress.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                // Close-order failure: only the message is shown and the list is left as it is.
                case 3:
                    hidePrompt();
                    String fault = (String) msg.obj;
                    Toast.makeText(AllOrderActivity.this, fault, 5000).show();
                    break;
                // Close-order result: a null text is shown as a network error with no reload;
                // otherwise the list reloads from page 1 so the closed order's new state appears.
                case 4:
                    hidePrompt();

                    String msgText = (String) msg.obj;
                    if (msgText == null) {
                        Toast.makeText(AllOrderActivity.this, "网络异常", 5000)
                                .show();
                    } else {
                        Toast.makeText(AllOrderActivity.this, msgText, 5000)
                                .show();

                        blRefresh = true;
                        index = 1;
                        llListview.setAdapter(null);
                        showPrompt("获取数据中...");
                        tm.startOhThread(SharedPreVlaue.readUserid(AllOrderActivity.this),
                                workTypeIds[se], etSeek.getText().toString(), String.valueOf(index));
                        moreView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDataEnd(String tag, Object obj) {
        // Maps each thread tag to a mHandler code: list failure 1, list page 2, close failure 3,
        // close result 4. Unknown tags are dropped, and each tag matches at most one check.
        if (tag.equals("tag_orderhomeworklistfault"))
            sendMsg(1, obj);
        if (tag.equals("tag_orderhomeworklist"))
            sendMsg(2, obj);
        if (tag.equals("tag_brokercloseorderfualt"))
            sendMsg(3, obj);
        if (tag.equals("tag_brokercloseorder"))
            sendMsg(4, obj);
    }

}
