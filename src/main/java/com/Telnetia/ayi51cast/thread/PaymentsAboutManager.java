/*
 * Fetches broker income data from four endpoints and delivers parsed models to the DataListener
 * set in the constructor. Each endpoint has its own thread type and its own field, so different
 * requests can run at once. Each start method interrupts that kind's previous thread if it is
 * alive, then starts a fresh one with the request parameters. Each run treats a response
 * containing "result" as a server error and reports its message under the matching FAULT tag.
 * Otherwise it builds models and reports them under the plain tag, and an exception reports null
 * under the plain tag. Only the two list threads drop their result after being interrupted.
 */
package com.Telnetia.ayi51cast.thread;

import com.Telnetia.ayi51cast.model.BrokerIncomeShowModel;
import com.Telnetia.ayi51cast.model.BudgetDetailModel;
import com.Telnetia.ayi51cast.model.BudgetModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能描述：与零钱明细有关的线程
 */
public class PaymentsAboutManager extends ThreadManage {
    /**
     * 标签
     */
    private static final String TAG = "PaymentsAboutManager";

    /**
     * 方法标识 broker/brokerIncomeShow.json
     * TAG_BROKERINCOMESHOW 已赚工资众多详情的查询标识
     * TAG_BROKERINCOMESHOWFAULT 接口返回的错误信息
     */
    private static final String METHOD_BROKERINCOMESHOW = "broker/brokerIncomeShow.json";
    /**
     * Reported with a BrokerIncomeShowModel on success, or with null when an exception occurs.
     */
    public static final String TAG_BROKERINCOMESHOW = "tag_brokerincomeshow";
    /**
     * Reported with the server's message String when the response contains "result".
     */
    public static final String TAG_BROKERINCOMESHOWFAULT = "tag_brokerincomeshowfault";
    /**
     * 方法标识 broker/brokerOutPayList.json
     * TAG_BROKEROUTPAYLIST 未已发工资列表的查询标识
     * TAG_BROKEROUTPAYLISTFAULT 接口返回的错误信息
     */
    private static final String METHOD_BROKEROUTPAYLIST = "broker/brokerOutPayList.json";
    /**
     * Reported with a List of BudgetModel whose BudgetType is "1", or with null when an exception
     * occurs.
     */
    public static final String TAG_BROKEROUTPAYLIST = "tag_brokeroutpaylist";
    public static final String TAG_BROKEROUTPAYLISTFAULT = "tag_brokeroutpaylistfault";
    /**
     * 方法标识 broker/brokerIncomeDetail.json
     * TAG_BROKERINCOMEDETAIL 预算单详情的查询标识
     * TAG_BROKERINCOMEDETAILFAULT 接口返回的错误信息
     */
    private static final String METHOD_BROKERINCOMEDETAIL = "broker/brokerIncomeDetail.json";
    /**
     * Reported with a BudgetDetailModel, or with null when an exception occurs.
     */
    public static final String TAG_BROKERINCOMEDETAIL = "tag_brokerincomedetail";
    public static final String TAG_BROKERINCOMEDETAILFAULT = "tag_brokerincomedetailfualt";
    /**
     * 方法标识 broker/brokerIncomeList.json
     * TAG_BROKERINCOMELIST 已赚列表的查询标识
     * TAG_BROKERINCOMELISTFAULT 接口返回的错误信息
     */
    private static final String METHOD_BROKERINCOMELIST = "broker/brokerIncomeList.json";
    /**
     * Reported with a List of BudgetModel whose BudgetType is "0", or with null when an exception
     * occurs.
     */
    public static final String TAG_BROKERINCOMELIST = "tag_brokerincomelist";
    public static final String TAG_BROKERINCOMELISTFAULT = "tag_brokerincomelistfault";

    /**
     * Holds the latest summary thread; it is replaced on each startBisThread call.
     */
    private brokerIncomeShowThread bisThread;

    /**
     * 方法描述 开始已赚详情
     */
    public void startBisThread(String userId) {
        // The old summary thread never checks its flag, so it can still report after a newer one
        // starts.
        if (bisThread != null) {
            if (bisThread.isAlive()) {
                bisThread.interrupt();
            }
        }
        bisThread = new brokerIncomeShowThread(userId);
        bisThread.start();
    }

    /**
     * 方法描述 停止已赚详情线程
     *
     * @return void 没有
     */
    public void stopBisThread() {
        if (bisThread != null) {
            bisThread.interrupt();
        }
    }

    /**
     * Holds the latest unpaid-list thread; its run checks the interrupt flag, so replacing or
     * stopping it suppresses its result.
     */
    private brokerOutPayListThread bolThread;

    /**
     * 方法描述 开始未发列表
     */
    public void startBolThread(String userId, String SearchPayStatus, String page) {
        // This interrupt is what makes the old thread's isInterrupted check skip its callback once
        // its request returns.
        if (bolThread != null) {
            if (bolThread.isAlive()) {
                bolThread.interrupt();
            }
        }
        bolThread = new brokerOutPayListThread(userId, SearchPayStatus, page);
        bolThread.start();
    }

    /**
     * 方法描述 停止未发列表
     *
     * @return void 没有
     */
    public void stopBolThread() {
        if (bolThread != null) {
            bolThread.interrupt();
        }
    }

    /**
     * Holds the latest budget-detail thread; it is replaced on each startBdThread call.
     */
    private brokerIncomeDetailThread bdThread;

    /**
     * 方法描述 开始预算单详情
     */
    public void startBdThread(String userId, String BILL_ID) {
        // The detail thread never reads its flag, so an older detail request can still report
        // after this one starts.
        if (bdThread != null) {
            if (bdThread.isAlive()) {
                bdThread.interrupt();
            }
        }
        bdThread = new brokerIncomeDetailThread(userId, BILL_ID);
        bdThread.start();
    }

    /**
     * Holds the latest earned-list thread; it is paired with startBlThread and stopBlThread.
     */
    private brokerIncomeListThread blThread;

    /**
     * 方法描述 开始已赚列表
     */
    public void startBlThread(String userId, String SearchPayStatus, String page) {
        // Needed so that a slower earlier page request cannot deliver after a newer one, because
        // the old thread checks this flag when its request returns.
        if (blThread != null) {
            if (blThread.isAlive()) {
                blThread.interrupt();
            }
        }
        blThread = new brokerIncomeListThread(userId, SearchPayStatus, page);
        blThread.start();
    }

    /**
     * 方法描述 停止已赚列表
     *
     * @return void 没有
     */
    public void stopBlThread() {
        // If this runs while the request is in flight, the thread drops its result and the
        // listener receives nothing, not even null.
        if (blThread != null) {
            blThread.interrupt();
        }
    }

    /**
     * The listener is stored before any thread can start, so every run method finds mDataListener
     * set.
     */
    public PaymentsAboutManager(DataListener dataListener) {
        super();
        setDataListener(dataListener);
    }

    /**
     * 用于用户查看预算单详情的线程
     */

    class brokerIncomeDetailThread extends Thread {
        private String userId;
        private String BILL_ID;

        public brokerIncomeDetailThread(String userId, String BILL_ID) {
            this.userId = userId;
            this.BILL_ID = BILL_ID;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model = new ParameterModel("userId", userId);
                ParameterModel model1 = new ParameterModel("BILL_ID", BILL_ID);
                pms.add(model);
                pms.add(model1);
                // The user id and bill id are sent as GET parameters, with 10000 as the timeout
                // argument.
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
                        + METHOD_BROKERINCOMEDETAIL, pms, 10000);
                LocalLog.e(TAG, "DevUser--->" + str);
                // The text is parsed before the error check, so a body that is not a JSON object
                // goes to the catch and reports null.
                JSONObject jsonObject = new JSONObject(str);

                // The error test is a substring match on the raw text, so any body containing
                // "result", including inside a field value, is treated as a server error.
                if (str.contains("result")) {
                    mDataListener.onDataEnd(TAG_BROKERINCOMEDETAILFAULT, jsonObject.getString("message"));
                } else {
                    // All eighteen fields are read with getString, so one missing key throws and
                    // the listener receives null instead of a partly filled model.
                    BudgetDetailModel bdModel = new BudgetDetailModel();
                    bdModel.setEmp_truename(jsonObject.getString("emp_truename"));
                    bdModel.setNURSE_TRUENAME(jsonObject.getString("NURSE_TRUENAME"));
                    bdModel.setPayContent(jsonObject.getString("PayContent"));
                    bdModel.setPAYSTATUS(jsonObject.getString("PAYSTATUS"));
                    bdModel.setPAY_DATE(jsonObject.getString("PAY_DATE"));
                    bdModel.setPayMode(jsonObject.getString("PayMode"));
                    bdModel.setNeedPayAmt(jsonObject.getString("NeedPayAmt"));
                    bdModel.setPAYWAY(jsonObject.getString("PAYWAY"));
                    bdModel.setORDER_ORDERTIME(jsonObject.getString("ORDER_ORDERTIME"));
                    bdModel.setORDER_ID(jsonObject.getString("ORDER_ID"));
                    bdModel.setCOMPANY_TRUENAME(jsonObject.getString("COMPANY_TRUENAME"));
                    bdModel.setEMP_ID(jsonObject.getString("EMP_ID"));
                    bdModel.setNURSE_PHOTOID(jsonObject.getString("NURSE_PHOTOID"));
                    bdModel.setPAY_AMT(jsonObject.getString("PAY_AMT"));
                    bdModel.setNURSE_TYPEID(jsonObject.getString("NURSE_TYPEID"));
                    bdModel.setNURSE_NO(jsonObject.getString("NURSE_NO"));
                    bdModel.setBill_Date(jsonObject.getString("Bill_Date"));
                    bdModel.setRECEIVE_ID(jsonObject.getString("RECEIVE_ID"));

                    mDataListener.onDataEnd(TAG_BROKERINCOMEDETAIL, bdModel);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "DevUser---->" + e.toString());
                // The catch uses the success tag, so listeners of TAG_BROKERINCOMEDETAIL must
                // handle a null payload.
                mDataListener.onDataEnd(TAG_BROKERINCOMEDETAIL, null);
            }
        }
    }

    /**
     * 用于用户查看已赚工资列表的线程
     */

    class brokerIncomeListThread extends Thread {
        private String userId;
        private String SearchPayStatus;
        private String page;

        public brokerIncomeListThread(String userId, String SearchPayStatus, String page) {
            this.userId = userId;
            this.SearchPayStatus = SearchPayStatus;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model = new ParameterModel("userId", userId);
                ParameterModel model1 = new ParameterModel("SearchPayStatus", SearchPayStatus);
                // The page value is passed through as given; this class does no paging arithmetic.
                ParameterModel model2 = new ParameterModel("page", page);
                pms.add(model);
                pms.add(model1);
                pms.add(model2);
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
                        + METHOD_BROKERINCOMELIST, pms, 10000);
                // The flag is checked only once, after the blocking request returns; an interrupt
                // that arrives after this point does not stop the callback.
                if (isInterrupted()) return; // a newer list request has taken over


                LocalLog.e(TAG, "DevUser--->" + str);
                // A JSON object is parsed only in the error branch, because a successful body is
                // expected to be a JSON array.
                if (str.contains("result")) {
                    JSONObject jsonObject = new JSONObject(str);
                    mDataListener.onDataEnd(TAG_BROKERINCOMELISTFAULT, jsonObject.getString("message"));
                } else {
                    List<BudgetModel> list = new ArrayList<BudgetModel>();
                    // A body that is not an array throws and reports null; an empty array "[]"
                    // produces an empty list that is reported as success.
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BudgetModel bmodel = new BudgetModel();
                        bmodel.setBILL_ID(jsonObject.getString("BILL_ID"));
                        // "0" marks rows from the earned list; the unpaid list sets "1", so rows
                        // in the shared BudgetModel type can be told apart.
                        bmodel.setBudgetType("0");
                        bmodel.setNURSE_TYPEID(jsonObject.getString("NURSE_TYPEID"));
                        bmodel.setPayContent(jsonObject.getString("PayContent"));
                        bmodel.setPayAmt(jsonObject.getString("PayAmt"));
                        bmodel.setBill_Date(jsonObject.getString("Bill_Date"));
                        bmodel.setPAYSTATUS(jsonObject.getString("PAYSTATUS"));
                        list.add(bmodel);
                    }
                    mDataListener.onDataEnd(TAG_BROKERINCOMELIST, list);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "DevUser---->" + e.toString());
                // Failure reports null under the success tag, never under
                // TAG_BROKERINCOMELISTFAULT.
                mDataListener.onDataEnd(TAG_BROKERINCOMELIST, null);
            }
        }
    }

    /**
     * 用于用户查看已赚工资总体详情的线程
     */

    class brokerIncomeShowThread extends Thread {
        private String userId;

        public brokerIncomeShowThread(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model = new ParameterModel("userId", userId);
                pms.add(model);
                // The only parameter is userId; the response is expected to be a single JSON
                // object.
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
                        + METHOD_BROKERINCOMESHOW, pms, 10000);
                LocalLog.e(TAG, "DevUser---->" + str);
                // A body that is not a JSON object throws here, before the error check, and
                // reports null.
                JSONObject jsonObject = new JSONObject(str);
                if (str.contains("result")) {
                    mDataListener.onDataEnd(TAG_BROKERINCOMESHOWFAULT, jsonObject.getString("message"));
                } else {
                    // The four summary values are kept as strings exactly as the server sent them;
                    // nothing is converted to a number.
                    BrokerIncomeShowModel biModel = new BrokerIncomeShowModel();
                    biModel.setSumIncome(jsonObject.getString("SumIncome"));
                    biModel.setToDayIncome(jsonObject.getString("toDayIncome"));
                    biModel.setPayNum(jsonObject.getString("PayNum"));
                    biModel.setIncomeNum(jsonObject.getString("IncomeNum"));
                    mDataListener.onDataEnd(TAG_BROKERINCOMESHOW, biModel);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "DevUser---->" + e.toString());
                // Missing keys, network errors and parse errors all end here, and the listener
                // receives null under TAG_BROKERINCOMESHOW.
                mDataListener.onDataEnd(TAG_BROKERINCOMESHOW, null);
            }
        }
    }

    /**
     * 用于用户查看未发工资列表的线程
     */

    class brokerOutPayListThread extends Thread {
        private String userId;
        private String SearchPayStatus;
        private String page;

        public brokerOutPayListThread(String userId, String SearchPayStatus, String page) {
            this.userId = userId;
            this.SearchPayStatus = SearchPayStatus;
            this.page = page;
        }

        @Override
        public void run() {
            try {
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model = new ParameterModel("userId", userId);
                ParameterModel model1 = new ParameterModel("SearchPayStatus", SearchPayStatus);
                ParameterModel model2 = new ParameterModel("page", page);
                pms.add(model);
                pms.add(model1);
                pms.add(model2);
                // This request uses the same parameter set as the earned list but a different
                // endpoint.
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
                        + METHOD_BROKEROUTPAYLIST, pms, 10000);
                // A stopBolThread or startBolThread call made during the request makes this thread
                // exit silently.
                if (isInterrupted()) return; // a newer list request has taken over
                LocalLog.e(TAG, "DevUser----->" + str);
                // As in the earned list, the error case is found by a substring test, and only
                // then is the body parsed as an object.
                if (str.contains("result")) {
                    JSONObject jsonObject = new JSONObject(str);
                    mDataListener.onDataEnd(TAG_BROKEROUTPAYLISTFAULT, jsonObject.getString("message"));
                } else {
                    List<BudgetModel> list = new ArrayList<BudgetModel>();
                    // Each array element must be an object with all six keys read below, or the
                    // whole list is lost and null is reported.
                    JSONArray jsonArray = new JSONArray(str);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        BudgetModel bmodel = new BudgetModel();
                        bmodel.setBILL_ID(jsonObject.getString("BILL_ID"));
                        // "1" tags these rows as coming from the unpaid list, in contrast to "0"
                        // in brokerIncomeListThread.
                        bmodel.setBudgetType("1");
                        bmodel.setNURSE_TYPEID(jsonObject.getString("NURSE_TYPEID"));
                        bmodel.setPayContent(jsonObject.getString("PayContent"));
                        bmodel.setPayAmt(jsonObject.getString("PayAmt"));
                        bmodel.setBill_Date(jsonObject.getString("Bill_Date"));
                        bmodel.setPAYSTATUS(jsonObject.getString("PAYSTATUS"));
                        list.add(bmodel);
                    }
                    mDataListener.onDataEnd(TAG_BROKEROUTPAYLIST, list);
                }
            } catch (Exception e) {
                LocalLog.e(TAG, "DevUser---->" + e.toString());
                // Exceptions report null under TAG_BROKEROUTPAYLIST, so a null payload there means
                // the request or parsing failed.
                mDataListener.onDataEnd(TAG_BROKEROUTPAYLIST, null);
            }
        }
    }
}
