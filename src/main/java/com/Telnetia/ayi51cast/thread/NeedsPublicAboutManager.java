/*
 * Sends one of three form-style POST requests to the app's server on a background thread. Each
 * request carries the same nineteen order fields and differs only in its endpoint path and in the
 * pair of tags used to report the outcome. A caller builds this manager with a DataListener and
 * then calls a start method. That method interrupts any still-running worker of the same kind,
 * builds a new Thread subclass holding the fields, and starts it. The worker's run method packs
 * the fields into a ParameterModel list, posts it through HttpHelper, parses the reply as JSON and
 * calls mDataListener.onDataEnd on the worker thread with a success or fault tag; each request
 * kind keeps its own worker field.
 */
package com.Telnetia.ayi51cast.thread;

import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 需求相关接口
 */
public class NeedsPublicAboutManager extends ThreadManage {

    // ------------------------log标签------------------------
    private static final String TAG = "NeedsPublicAboutManager";


    // ------------------------网络请求方法地址------------------------


    //1.1. 分享单加入我的需求
    private static final String METHOD_BROKERALLADD = "broker/brokerAllAdd.json";

    //1.2. 分享单加入我的转单收藏
    private static final String METHOD_BROKERALLCOLLECTADD = "broker/brokerAllCollectAdd.json";

    //1.3. 转单加入我的需求
    private static final String METHOD_BROKERAREAADD = "broker/brokerareaAdd.json";

    //  我的转单收藏 列表
    private static final String METHOD_BROKERCOLLECTLIST = "broker/brokerCollectList.json";


    // ------------------------网络请求标签------------------------

    /**
     * 1.1. 分享单加入我的需求
     **/

    public static final String TAG_BROKERALLADDFAULT = "tag_brokeralladdfault";
    /**
     * Success tag for sharing an order into my needs; its FAULT partner above goes out when the
     * server's result is anything but "0". Listeners tell requests apart only by comparing the tag
     * passed to onDataEnd against these constants, so each string value has to stay distinct from
     * every other tag in the class.
     */
    public static final String TAG_BROKERALLADD = "tag_brokeralladd";

    /**
     * 1.2. 分享单加入我的转单收藏
     */
    public static final String TAG_BROKERALLCOLLECTADDFAULT = "tag_brokerallcollectaddfault";
    /**
     * Success tag for the add-to-transfer-collection request; the FAULT partner above carries the
     * server's message when result is not "0".
     */
    public static final String TAG_BROKERALLCOLLECTADD = "tag_brokerallcollectadd";

    /**
     * 1.3. 转单加入我的需求
     */
    public static final String TAG_BROKERAREAADDFAULT = "tag_brokerareaaddfault";
    /**
     * Success tag for adding a transfer order into my needs, paired with the FAULT tag above in
     * the same way as the other two requests.
     */
    public static final String TAG_BROKERAREAADD = "tag_brokerareaadd";

    /**
     * 我的转单收藏 列表
     */
    public static final String TAG_BROKERCOLLECTLISTFAULT = "tag_brokercollectlistfault";
    public static final String TAG_BROKERCOLLECTLIST = "tag_brokercollectlist";


    // ------------------------网络请求------------------------



    /**
     * 1.2. 分享单加入我的转单收藏
     */
    private brokerAllCollectAddThread bacThread;

    /**
     * Worker for the add-to-transfer-collection request. The constructor only stores the nineteen
     * strings, and run does all the network work off the caller's thread. Because this is a
     * non-static inner class, run reads the enclosing manager's mDataListener at the moment it
     * reports, not a copy taken at construction.
     */
    class brokerAllCollectAddThread extends Thread {
        private String userId;                        /*用户Id*/
        private String ORDER_ID;                /*分享单ID*/
        private String BROKER_ID;                /*转单ID*/
        private String ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
        private String NURSE_TYPEID;            /*大类*/
        private String ORDER_DATE;            /*可服务日期*/
        private String ORDER_ADDRESS;            /*服务地址*/
        private String ORDER_LINK_MAN;            /*下单人姓名*/
        private String ORDER_MOBILE;            /*手机号*/
        private String ORDER_PRICE;        /*参考薪酬*/
        private String ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

        /**
         * The code values are passed through untouched; nothing here checks that they fit the
         * family or personal choice in ORDER_OBJTYPR, so a mismatch is left for the server to
         * judge.
         */
        private String ORDER_NURSE_TYPE;    /*  阿姨类型
		 * 	家庭：'0':一般保洁,'1':深度保洁,'2':房屋开荒,'3':常规做饭,'4':烹饪培训
		 * 	个人：'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_ONESELF_TYPE;        /*  个人阿姨类型
		 * 	'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
        /**
         * No check in this class enforces the required-for-cleaning rule on area or price; a
         * missing value is sent as given and only the server's result can reject it.
         */
        private String ORDER_HOUSEPRICE;//家庭 房屋价格 保洁必填

        /**
         * Sent for personal orders too; the class never drops fields based on ORDER_OBJTYPR.
         */
        private String ORDER_OTHER_NEED;    /*  家庭 其他需求 */
        private String ORDER_SAY;    /*下单人留言*/
        private String ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
        /**
         * Supplied by the caller rather than computed from ORDER_SAY, so the two can disagree
         * unless the caller derives the length from the same text.
         */
        private String sayLength;    //下单人留言长度


        /**
         * @param userId                            用户Id
         * @param ORDER_ID                        分享单ID
         * @param BROKER_ID                        转单ID
         * @param ORDER_OBJTYPR                    工作对象类型 家庭/个人；'0':家庭,'1':个人
         * @param NURSE_TYPEID                    大类
         * @param ORDER_DATE                        可服务日期
         * @param ORDER_ADDRESS                    服务地址
         * @param ORDER_LINK_MAN                    下单人姓名
         * @param ORDER_MOBILE                    手机号
         * @param ORDER_PRICE                   参考薪酬
         * @param ORDER_WORKFLAG                是否含劳务费 '0':不含,'1':含
         * @param ORDER_NURSE_TYPE                阿姨类型
         * @param ORDER_ONESELF_TYPE            个人阿姨类型
         * @param ORDER_HOUSEAREA                家庭 房屋面积 保洁必填
         * @param ORDER_HOUSEPRICE                家庭 房屋价格 保洁必填
         * @param ORDER_OTHER_NEED                家庭 其他需求
         * @param ORDER_SAY                        下单人留言
         * @param ORDER_AGREE_INTRODUCE            获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
         * @param sayLength                        下单人留言长度
         */
        public brokerAllCollectAddThread(String userId, String ORDER_ID,
                                         String BROKER_ID, String ORDER_OBJTYPR,
                                         String NURSE_TYPEID, String ORDER_DATE,
                                         String ORDER_ADDRESS, String ORDER_LINK_MAN,
                                         String ORDER_MOBILE, String ORDER_PRICE,
                                         String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                                         String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                                         String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {

            // Plain field copies with no validation; null or empty strings are stored as they are.
            // run later reads these fields on the new thread, and Thread.start happens-before
            // everything in run, so the worker sees them without extra synchronisation.
            this.userId = userId;                        /*用户Id*/
            this.ORDER_ID = ORDER_ID;                /*分享单ID*/
            this.BROKER_ID = BROKER_ID;                /*转单ID*/
            this.ORDER_OBJTYPR = ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
            this.NURSE_TYPEID = NURSE_TYPEID;            /*大类*/
            this.ORDER_DATE = ORDER_DATE;            /*可服务日期*/
            this.ORDER_ADDRESS = ORDER_ADDRESS;            /*服务地址*/
            this.ORDER_LINK_MAN = ORDER_LINK_MAN;            /*下单人姓名*/
            this.ORDER_MOBILE = ORDER_MOBILE;            /*手机号*/
            this.ORDER_PRICE = ORDER_PRICE;        /*参考薪酬*/
            this.ORDER_WORKFLAG = ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;    /*  阿姨类型 */
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;        /*  个人阿姨类型 */
            this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
            this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;

            this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;    /*  家庭 其他需求 */
            this.ORDER_SAY = ORDER_SAY;    /*下单人留言*/
            this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
            this.sayLength = sayLength;    //下单人留言长度


        }

        /**
         * Runs entirely on the worker thread started by startBacThread. Any exception from
         * building the list, the post, JSON parsing or the listener itself lands in the single
         * catch, so a failed request still ends in a callback instead of dying silently.
         */
        @Override
        public void run() {
            try {
                // Each entry pairs the key string the server sees with a stored value. Renaming a
                // Java field changes nothing on the wire, but editing a key string here changes
                // what the endpoint receives.
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);                        /*用户Id*/
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);                /*分享单ID*/
                ParameterModel pm3 = new ParameterModel("BROKER_ID", BROKER_ID);                /*转单ID*/
                ParameterModel pm4 = new ParameterModel("ORDER_OBJTYPR", ORDER_OBJTYPR);            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
                ParameterModel pm5 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);            /*大类*/
                ParameterModel pm6 = new ParameterModel("ORDER_DATE", ORDER_DATE);            /*可服务日期*/
                ParameterModel pm7 = new ParameterModel("ORDER_ADDRESS", ORDER_ADDRESS);            /*服务地址*/
                ParameterModel pm8 = new ParameterModel("ORDER_LINK_MAN", ORDER_LINK_MAN);            /*下单人姓名*/
                ParameterModel pm9 = new ParameterModel("ORDER_MOBILE", ORDER_MOBILE);            /*手机号*/
                ParameterModel pm10 = new ParameterModel("ORDER_PRICE", ORDER_PRICE);      /*参考薪酬*/
                ParameterModel pm11 = new ParameterModel("ORDER_WORKFLAG", ORDER_WORKFLAG);    /*是否含劳务费 '0':不含,'1':含*/

                // Both type codes go out on every request whatever ORDER_OBJTYPR says; the server
                // picks which one applies.
                ParameterModel pm12 = new ParameterModel("ORDER_NURSE_TYPE", ORDER_NURSE_TYPE);    /*  阿姨类型 */
                ParameterModel pm13 = new ParameterModel("ORDER_ONESELF_TYPE", ORDER_ONESELF_TYPE);        /*  个人阿姨类型 */
                ParameterModel pm14 = new ParameterModel("ORDER_HOUSEAREA", ORDER_HOUSEAREA);//家庭 房屋面积 保洁必填
                ParameterModel pm15 = new ParameterModel("ORDER_HOUSEPRICE", ORDER_HOUSEPRICE);//家庭 房屋价格 保洁必填

                ParameterModel pm16 = new ParameterModel("ORDER_OTHER_NEED", ORDER_OTHER_NEED);    /*  家庭 其他需求 */
                ParameterModel pm17 = new ParameterModel("ORDER_SAY", ORDER_SAY);    /*下单人留言*/
                ParameterModel pm18 = new ParameterModel("ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
                // The length travels as its own form field next to the message text.
                ParameterModel pm19 = new ParameterModel("sayLength", sayLength);    //下单人留言长度

                // All nineteen entries are added in the same order as the constructor parameters;
                // leaving out an add silently omits that field from the post without any compile
                // error.
                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);
                pms.add(pm4);
                pms.add(pm5);
                pms.add(pm6);
                pms.add(pm7);
                pms.add(pm8);
                pms.add(pm9);
                pms.add(pm10);
                pms.add(pm11);
                pms.add(pm12);
                pms.add(pm13);
                pms.add(pm14);
                pms.add(pm15);
                pms.add(pm16);
                pms.add(pm17);
                pms.add(pm18);
                pms.add(pm19);


                // The request URL is a fixed base address plus the relative path constant; the
                // path is the only part that differs between the three workers.
                String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERALLCOLLECTADD;
                // Blocks this worker until HttpHelper returns. The 10000 is handed to HttpHelper
                // as its limit argument, and any exception thrown by the post jumps straight to
                // the catch below.
                String s = HttpHelper.executeHttpPost(url, pms, 10000);
                // The raw reply is logged at error level before parsing, so a reply that fails to
                // parse can still be inspected in the log.
                LocalLog.e(TAG, "Trace----->" + s);

                // org.json throws JSONException when the reply is not a JSON object, and the catch
                // turns that into a callback.
                JSONObject json = new JSONObject(s);

                // A result of "0" means success. Any other value goes to the FAULT tag with the
                // server's message: for example, {"result":"1","message":"m"} ends in
                // onDataEnd(TAG_BROKERALLCOLLECTADDFAULT, "m"). getString throws when either key
                // is missing, so the reply needs both result and message to reach either branch.
                if (json.getString("result").equals("0")) {
                    // Called on this worker thread, not the caller's, so a listener that updates
                    // UI has to switch threads itself.
                    mDataListener.onDataEnd(TAG_BROKERALLCOLLECTADD, json.getString("message"));
                } else {
                    mDataListener.onDataEnd(TAG_BROKERALLCOLLECTADDFAULT, json.getString("message"));
                }

            } catch (Exception ex) {
                // Network errors, parse errors and exceptions thrown from the listener all end
                // here.
                LocalLog.e(TAG, "Trace---->" + ex.toString());
                // The exception path reports the success tag with a null message. A listener can
                // tell it apart from a real success only by checking the message for null.
                mDataListener.onDataEnd(TAG_BROKERALLCOLLECTADD, null);
            }
        }
    }

    /**
     * Arguments have to be given in the same order the worker's constructor takes them. All
     * nineteen are Strings, so swapping two still compiles and sends the values under each other's
     * keys.
     */
    public void startBacThread(String userId, String ORDER_ID,
                               String BROKER_ID, String ORDER_OBJTYPR,
                               String NURSE_TYPEID, String ORDER_DATE,
                               String ORDER_ADDRESS, String ORDER_LINK_MAN,
                               String ORDER_MOBILE, String ORDER_PRICE,
                               String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                               String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                               String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {
        // interrupt only sets the old thread's flag, and run never checks that flag itself.
        // Whether a pending post stops early depends on HttpHelper, so the old worker may still
        // call the listener after the new one has started.
        if (bacThread != null && bacThread.isAlive()) {
            bacThread.interrupt();
        }
        // The field is overwritten whether or not the old worker was alive, so the manager keeps a
        // handle only on the newest thread.
        bacThread = new brokerAllCollectAddThread(userId, ORDER_ID, BROKER_ID,
                ORDER_OBJTYPR, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN, ORDER_MOBILE,
                ORDER_PRICE, ORDER_WORKFLAG, ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
                ORDER_OTHER_NEED, ORDER_SAY, ORDER_AGREE_INTRODUCE, sayLength);
        // start runs run on a new thread and returns at once; the result comes back only through
        // the listener.
        bacThread.start();
    }

    /**
     * Does nothing when no worker has been started. The field is not cleared, so a later start
     * replaces it as usual.
     */
    public void stopBacThread() {
        if (bacThread != null) {
            bacThread.interrupt();
        }
    }

    /**
     * 1.1. 分享单加入我的需求
     */
    private brokerAllAddThread baaThread;

    /**
     * Same shape as the collection worker, but it posts to the share-order-into-my-needs path and
     * reports with TAG_BROKERALLADD or its FAULT tag. Any change to the field set has to be made
     * in all three workers and their start methods alike.
     */
    class brokerAllAddThread extends Thread {
        private String userId;                        /*用户Id*/
        private String ORDER_ID;                /*分享单ID*/
        private String BROKER_ID;                /*转单ID*/
        private String ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
        private String NURSE_TYPEID;            /*大类*/
        private String ORDER_DATE;            /*可服务日期*/
        private String ORDER_ADDRESS;            /*服务地址*/
        private String ORDER_LINK_MAN;            /*下单人姓名*/
        private String ORDER_MOBILE;            /*手机号*/
        private String ORDER_PRICE;        /*参考薪酬*/
        private String ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

        /**
         * As in the other workers, these codes are forwarded without checking them against
         * ORDER_OBJTYPR.
         */
        private String ORDER_NURSE_TYPE;    /*  阿姨类型
		 * 	家庭：'0':一般保洁,'1':深度保洁,'2':房屋开荒,'3':常规做饭,'4':烹饪培训
		 * 	个人：'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_ONESELF_TYPE;        /*  个人阿姨类型
		 * 	'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
        /**
         * Sent as given; this class does not enforce the cleaning-only requirement.
         */
        private String ORDER_HOUSEPRICE;//家庭 房屋价格 保洁必填

        private String ORDER_OTHER_NEED;    /*  家庭 其他需求 */
        private String ORDER_SAY;    /*下单人留言*/
        private String ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
        /**
         * Comes from the caller rather than from ORDER_SAY.length().
         */
        private String sayLength;    //下单人留言长度


        /**
         * @param userId                            用户Id
         * @param ORDER_ID                        分享单ID
         * @param BROKER_ID                        转单ID
         * @param ORDER_OBJTYPR                    工作对象类型 家庭/个人；'0':家庭,'1':个人
         * @param NURSE_TYPEID                    大类
         * @param ORDER_DATE                        可服务日期
         * @param ORDER_ADDRESS                    服务地址
         * @param ORDER_LINK_MAN                    下单人姓名
         * @param ORDER_MOBILE                    手机号
         * @param ORDER_PRICE                   参考薪酬
         * @param ORDER_WORKFLAG                是否含劳务费 '0':不含,'1':含
         * @param ORDER_NURSE_TYPE                阿姨类型
         * @param ORDER_ONESELF_TYPE            个人阿姨类型
         * @param ORDER_HOUSEAREA                家庭 房屋面积 保洁必填
         * @param ORDER_HOUSEPRICE                家庭 房屋价格 保洁必填
         * @param ORDER_OTHER_NEED                家庭 其他需求
         * @param ORDER_SAY                        下单人留言
         * @param ORDER_AGREE_INTRODUCE            获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
         * @param sayLength                        下单人留言长度
         */
        public brokerAllAddThread(String userId, String ORDER_ID,
                                  String BROKER_ID, String ORDER_OBJTYPR,
                                  String NURSE_TYPEID, String ORDER_DATE,
                                  String ORDER_ADDRESS, String ORDER_LINK_MAN,
                                  String ORDER_MOBILE, String ORDER_PRICE,
                                  String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                                  String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                                  String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {

            // Stores the caller's values unchanged; the start of the thread makes them visible to
            // run.
            this.userId = userId;                        /*用户Id*/
            this.ORDER_ID = ORDER_ID;                /*分享单ID*/
            this.BROKER_ID = BROKER_ID;                /*转单ID*/
            this.ORDER_OBJTYPR = ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
            this.NURSE_TYPEID = NURSE_TYPEID;            /*大类*/
            this.ORDER_DATE = ORDER_DATE;            /*可服务日期*/
            this.ORDER_ADDRESS = ORDER_ADDRESS;            /*服务地址*/
            this.ORDER_LINK_MAN = ORDER_LINK_MAN;            /*下单人姓名*/
            this.ORDER_MOBILE = ORDER_MOBILE;            /*手机号*/
            this.ORDER_PRICE = ORDER_PRICE;        /*参考薪酬*/
            this.ORDER_WORKFLAG = ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;    /*  阿姨类型 */
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;        /*  个人阿姨类型 */
            this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
            this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;

            this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;    /*  家庭 其他需求 */
            this.ORDER_SAY = ORDER_SAY;    /*下单人留言*/
            this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
            this.sayLength = sayLength;    //下单人留言长度
        }

        @Override
        public void run() {
            // Runs on the worker thread; every failure falls through to the catch, which still
            // reports to the listener.
            try {
                // Keys here must match the endpoint's field names exactly; the Java field names
                // play no part in the request.
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);                        /*用户Id*/
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);                /*分享单ID*/
                ParameterModel pm3 = new ParameterModel("BROKER_ID", BROKER_ID);                /*转单ID*/
                ParameterModel pm4 = new ParameterModel("ORDER_OBJTYPR", ORDER_OBJTYPR);            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
                ParameterModel pm5 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);            /*大类*/
                ParameterModel pm6 = new ParameterModel("ORDER_DATE", ORDER_DATE);            /*可服务日期*/
                ParameterModel pm7 = new ParameterModel("ORDER_ADDRESS", ORDER_ADDRESS);            /*服务地址*/
                ParameterModel pm8 = new ParameterModel("ORDER_LINK_MAN", ORDER_LINK_MAN);            /*下单人姓名*/
                ParameterModel pm9 = new ParameterModel("ORDER_MOBILE", ORDER_MOBILE);            /*手机号*/
                ParameterModel pm10 = new ParameterModel("ORDER_PRICE", ORDER_PRICE);      /*参考薪酬*/
                ParameterModel pm11 = new ParameterModel("ORDER_WORKFLAG", ORDER_WORKFLAG);    /*是否含劳务费 '0':不含,'1':含*/

                ParameterModel pm12 = new ParameterModel("ORDER_NURSE_TYPE", ORDER_NURSE_TYPE);    /*  阿姨类型 */
                ParameterModel pm13 = new ParameterModel("ORDER_ONESELF_TYPE", ORDER_ONESELF_TYPE);        /*  个人阿姨类型 */
                ParameterModel pm14 = new ParameterModel("ORDER_HOUSEAREA", ORDER_HOUSEAREA);//家庭 房屋面积 保洁必填
                ParameterModel pm15 = new ParameterModel("ORDER_HOUSEPRICE", ORDER_HOUSEPRICE);//家庭 房屋价格 保洁必填

                ParameterModel pm16 = new ParameterModel("ORDER_OTHER_NEED", ORDER_OTHER_NEED);    /*  家庭 其他需求 */
                ParameterModel pm17 = new ParameterModel("ORDER_SAY", ORDER_SAY);    /*下单人留言*/
                ParameterModel pm18 = new ParameterModel("ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
                ParameterModel pm19 = new ParameterModel("sayLength", sayLength);    //下单人留言长度

                // The adds follow constructor order; a missing add drops that field from the post.
                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);
                pms.add(pm4);
                pms.add(pm5);
                pms.add(pm6);
                pms.add(pm7);
                pms.add(pm8);
                pms.add(pm9);
                pms.add(pm10);
                pms.add(pm11);
                pms.add(pm12);
                pms.add(pm13);
                pms.add(pm14);
                pms.add(pm15);
                pms.add(pm16);
                pms.add(pm17);
                pms.add(pm18);
                pms.add(pm19);


                // Only the path constant separates this request from the other two.
                String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERALLADD;
                // Blocks this thread until HttpHelper returns or throws; 10000 is passed as
                // HttpHelper's limit argument.
                String s = HttpHelper.executeHttpPost(url, pms, 10000);
                LocalLog.e(TAG, "Trace----->" + s);

                // A reply that is not a JSON object throws here and is reported through the catch.
                JSONObject json = new JSONObject(s);

                // "0" selects TAG_BROKERALLADD; anything else, such as "1", selects the FAULT tag.
                // Both carry the server's message, and a missing result or message key throws into
                // the catch.
                if (json.getString("result").equals("0")) {
                    mDataListener.onDataEnd(TAG_BROKERALLADD, json.getString("message"));
                } else {
                    mDataListener.onDataEnd(TAG_BROKERALLADDFAULT, json.getString("message"));
                }

            } catch (Exception ex) {
                LocalLog.e(TAG, "Trace---->" + ex.toString());
                // Reports the success tag with a null message, so the null is the only marker of a
                // local failure on this path.
                mDataListener.onDataEnd(TAG_BROKERALLADD, null);
            }
        }
    }

    /**
     * Positional String arguments in constructor order; a swapped pair compiles silently.
     */
    public void startBaaThread(String userId, String ORDER_ID,
                               String BROKER_ID, String ORDER_OBJTYPR,
                               String NURSE_TYPEID, String ORDER_DATE,
                               String ORDER_ADDRESS, String ORDER_LINK_MAN,
                               String ORDER_MOBILE, String ORDER_PRICE,
                               String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                               String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                               String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {
        // Sets the previous worker's interrupt flag without waiting for it to finish, so its
        // callback can still arrive.
        if (baaThread != null && baaThread.isAlive()) {
            baaThread.interrupt();
        }
        // Replaces the handle unconditionally; after this line the old thread can no longer be
        // stopped through the manager.
        baaThread = new brokerAllAddThread(userId, ORDER_ID, BROKER_ID,
                ORDER_OBJTYPR, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN, ORDER_MOBILE,
                ORDER_PRICE, ORDER_WORKFLAG, ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
                ORDER_OTHER_NEED, ORDER_SAY, ORDER_AGREE_INTRODUCE, sayLength);
        baaThread.start();
    }

    /**
     * No effect before the first start; the field stays set after the interrupt.
     */
    public void stopBaaThread() {
        if (baaThread != null) {
            baaThread.interrupt();
        }
    }

    /**
     * 1.3. 转单加入我的需求
     */
    private brokerareaAddThread baThread;

    /**
     * Third worker, for adding a transfer order into my needs. It posts to its own path and
     * reports with TAG_BROKERAREAADD or its FAULT tag, using the same field set, reply format and
     * failure handling as the other two.
     */
    class brokerareaAddThread extends Thread {
        private String userId;                        /*用户Id*/
        private String ORDER_ID;                /*分享单ID*/
        private String BROKER_ID;                /*转单ID*/
        private String ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
        private String NURSE_TYPEID;            /*大类*/
        private String ORDER_DATE;            /*可服务日期*/
        private String ORDER_ADDRESS;            /*服务地址*/
        private String ORDER_LINK_MAN;            /*下单人姓名*/
        private String ORDER_MOBILE;            /*手机号*/
        private String ORDER_PRICE;        /*参考薪酬*/
        private String ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

        /**
         * The codes are forwarded as given, with no cross-check against ORDER_OBJTYPR.
         */
        private String ORDER_NURSE_TYPE;    /*  阿姨类型
		 * 	家庭：'0':一般保洁,'1':深度保洁,'2':房屋开荒,'3':常规做饭,'4':烹饪培训
		 * 	个人：'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_ONESELF_TYPE;        /*  个人阿姨类型
		 * 	'0':未婚初级,'1':未婚中级,'3':未婚高级,'4':有婚初级,'5':有婚中级
		 */
        private String ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
        /**
         * The cleaning-only requirement is left to the server.
         */
        private String ORDER_HOUSEPRICE;//家庭 房屋价格 保洁必填

        private String ORDER_OTHER_NEED;    /*  家庭 其他需求 */
        private String ORDER_SAY;    /*下单人留言*/
        private String ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
        /**
         * Supplied separately rather than derived from ORDER_SAY here.
         */
        private String sayLength;    //下单人留言长度


        /**
         * @param userId                            用户Id
         * @param ORDER_ID                        分享单ID
         * @param BROKER_ID                        转单ID
         * @param ORDER_OBJTYPR                    工作对象类型 家庭/个人；'0':家庭,'1':个人
         * @param NURSE_TYPEID                    大类
         * @param ORDER_DATE                        可服务日期
         * @param ORDER_ADDRESS                    服务地址
         * @param ORDER_LINK_MAN                    下单人姓名
         * @param ORDER_MOBILE                    手机号
         * @param ORDER_PRICE                   参考薪酬
         * @param ORDER_WORKFLAG                是否含劳务费 '0':不含,'1':含
         * @param ORDER_NURSE_TYPE                阿姨类型
         * @param ORDER_ONESELF_TYPE            个人阿姨类型
         * @param ORDER_HOUSEAREA                家庭 房屋面积 保洁必填
         * @param ORDER_HOUSEPRICE                家庭 房屋价格 保洁必填
         * @param ORDER_OTHER_NEED                家庭 其他需求
         * @param ORDER_SAY                        下单人留言
         * @param ORDER_AGREE_INTRODUCE            获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
         * @param sayLength                        下单人留言长度
         */
        public brokerareaAddThread(String userId, String ORDER_ID,
                                   String BROKER_ID, String ORDER_OBJTYPR,
                                   String NURSE_TYPEID, String ORDER_DATE,
                                   String ORDER_ADDRESS, String ORDER_LINK_MAN,
                                   String ORDER_MOBILE, String ORDER_PRICE,
                                   String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                                   String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                                   String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {

            // Unchecked copies; null or empty values travel to the server as they are.
            this.userId = userId;                        /*用户Id*/
            this.ORDER_ID = ORDER_ID;                /*分享单ID*/
            this.BROKER_ID = BROKER_ID;                /*转单ID*/
            this.ORDER_OBJTYPR = ORDER_OBJTYPR;            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
            this.NURSE_TYPEID = NURSE_TYPEID;            /*大类*/
            this.ORDER_DATE = ORDER_DATE;            /*可服务日期*/
            this.ORDER_ADDRESS = ORDER_ADDRESS;            /*服务地址*/
            this.ORDER_LINK_MAN = ORDER_LINK_MAN;            /*下单人姓名*/
            this.ORDER_MOBILE = ORDER_MOBILE;            /*手机号*/
            this.ORDER_PRICE = ORDER_PRICE;        /*参考薪酬*/
            this.ORDER_WORKFLAG = ORDER_WORKFLAG;    /*是否含劳务费 '0':不含,'1':含*/

            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;    /*  阿姨类型 */
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;        /*  个人阿姨类型 */
            this.ORDER_HOUSEAREA = ORDER_HOUSEAREA;//家庭 房屋面积 保洁必填
            this.ORDER_NURSE_TYPE = ORDER_NURSE_TYPE;
            this.ORDER_ONESELF_TYPE = ORDER_ONESELF_TYPE;
            this.ORDER_HOUSEPRICE = ORDER_HOUSEPRICE;

            this.ORDER_OTHER_NEED = ORDER_OTHER_NEED;    /*  家庭 其他需求 */
            this.ORDER_SAY = ORDER_SAY;    /*下单人留言*/
            this.ORDER_AGREE_INTRODUCE = ORDER_AGREE_INTRODUCE;//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
            this.sayLength = sayLength;    //下单人留言长度
        }

        @Override
        public void run() {
            // Everything below runs on the worker thread and ends in a listener call on both
            // success and failure.
            try {
                // Keys are the server-side names and must stay exactly as written.
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel pm1 = new ParameterModel("userId", userId);                        /*用户Id*/
                ParameterModel pm2 = new ParameterModel("ORDER_ID", ORDER_ID);                /*分享单ID*/
                ParameterModel pm3 = new ParameterModel("BROKER_ID", BROKER_ID);                /*转单ID*/
                ParameterModel pm4 = new ParameterModel("ORDER_OBJTYPR", ORDER_OBJTYPR);            /*工作对象类型 家庭/个人；'0':家庭,'1':个人*/
                ParameterModel pm5 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);            /*大类*/
                ParameterModel pm6 = new ParameterModel("ORDER_DATE", ORDER_DATE);            /*可服务日期*/
                ParameterModel pm7 = new ParameterModel("ORDER_ADDRESS", ORDER_ADDRESS);            /*服务地址*/
                ParameterModel pm8 = new ParameterModel("ORDER_LINK_MAN", ORDER_LINK_MAN);            /*下单人姓名*/
                ParameterModel pm9 = new ParameterModel("ORDER_MOBILE", ORDER_MOBILE);            /*手机号*/
                ParameterModel pm10 = new ParameterModel("ORDER_PRICE", ORDER_PRICE);      /*参考薪酬*/
                ParameterModel pm11 = new ParameterModel("ORDER_WORKFLAG", ORDER_WORKFLAG);    /*是否含劳务费 '0':不含,'1':含*/

                ParameterModel pm12 = new ParameterModel("ORDER_NURSE_TYPE", ORDER_NURSE_TYPE);    /*  阿姨类型 */
                ParameterModel pm13 = new ParameterModel("ORDER_ONESELF_TYPE", ORDER_ONESELF_TYPE);        /*  个人阿姨类型 */
                ParameterModel pm14 = new ParameterModel("ORDER_HOUSEAREA", ORDER_HOUSEAREA);//家庭 房屋面积 保洁必填

                ParameterModel pm15 = new ParameterModel("ORDER_HOUSEPRICE", ORDER_HOUSEPRICE);//家庭 房屋价格 保洁必填

                ParameterModel pm16 = new ParameterModel("ORDER_OTHER_NEED", ORDER_OTHER_NEED);    /*  家庭 其他需求 */
                ParameterModel pm17 = new ParameterModel("ORDER_SAY", ORDER_SAY);    /*下单人留言*/
                ParameterModel pm18 = new ParameterModel("ORDER_AGREE_INTRODUCE", ORDER_AGREE_INTRODUCE);//获取区域阿姨 ‘1’:同意介绍 ‘0’：不同意介绍
                ParameterModel pm19 = new ParameterModel("sayLength", sayLength);    //下单人留言长度

                // Adds follow constructor order, nineteen in all.
                pms.add(pm1);
                pms.add(pm2);
                pms.add(pm3);
                pms.add(pm4);
                pms.add(pm5);
                pms.add(pm6);
                pms.add(pm7);
                pms.add(pm8);
                pms.add(pm9);
                pms.add(pm10);
                pms.add(pm11);
                pms.add(pm12);
                pms.add(pm13);
                pms.add(pm14);
                pms.add(pm15);
                pms.add(pm16);
                pms.add(pm17);
                pms.add(pm18);
                pms.add(pm19);

                // Shares the fixed base URL with the other two workers and appends this request's
                // path.
                String url = "http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERAREAADD;
                // Blocking call inside the worker; exceptions go to the catch.
                String s = HttpHelper.executeHttpPost(url, pms, 10000);
                LocalLog.e(TAG, "Trace----->" + s);

                JSONObject json = new JSONObject(s);

                // "0" selects TAG_BROKERAREAADD and any other result selects the FAULT tag; both
                // result and message must be present or the catch handles it.
                if (json.getString("result").equals("0")) {
                    mDataListener.onDataEnd(TAG_BROKERAREAADD, json.getString("message"));
                } else {
                    mDataListener.onDataEnd(TAG_BROKERAREAADDFAULT, json.getString("message"));
                }

            } catch (Exception ex) {
                LocalLog.e(TAG, "Trace---->" + ex.toString());
                // The local-failure path sends the success tag with a null message, as in the
                // other workers.
                mDataListener.onDataEnd(TAG_BROKERAREAADD, null);
            }
        }
    }

    /**
     * Takes the same nineteen positional Strings as the other start methods, in constructor order.
     */
    public void startBaThread(String userId, String ORDER_ID,
                              String BROKER_ID, String ORDER_OBJTYPR,
                              String NURSE_TYPEID, String ORDER_DATE,
                              String ORDER_ADDRESS, String ORDER_LINK_MAN,
                              String ORDER_MOBILE, String ORDER_PRICE,
                              String ORDER_WORKFLAG, String ORDER_NURSE_TYPE,
                              String ORDER_ONESELF_TYPE, String ORDER_HOUSEAREA, String ORDER_HOUSEPRICE,
                              String ORDER_OTHER_NEED, String ORDER_SAY, String ORDER_AGREE_INTRODUCE, String sayLength) {
        // The old worker is only flagged, not joined, so its reply can still reach the listener
        // after the new worker starts.
        if (baThread != null && baThread.isAlive()) {
            baThread.interrupt();
        }
        // The handle is replaced whether or not the old worker has finished.
        baThread = new brokerareaAddThread(userId, ORDER_ID, BROKER_ID,
                ORDER_OBJTYPR, NURSE_TYPEID, ORDER_DATE, ORDER_ADDRESS, ORDER_LINK_MAN, ORDER_MOBILE,
                ORDER_PRICE, ORDER_WORKFLAG, ORDER_NURSE_TYPE, ORDER_ONESELF_TYPE, ORDER_HOUSEAREA, ORDER_HOUSEPRICE,
                ORDER_OTHER_NEED, ORDER_SAY, ORDER_AGREE_INTRODUCE, sayLength);
        baThread.start();
    }

    /**
     * Unlike the other two stop methods, this one checks isAlive first, so a worker that has
     * already finished is not interrupted.
     */
    public void stopBaThread() {
        if (baThread != null && baThread.isAlive()) {
            baThread.interrupt();
        }
    }


    /**
     * Each worker reports through mDataListener with no null check, so the listener has to be in
     * place before any start method runs; registering it here via the inherited setDataListener
     * takes care of that.
     */
    public NeedsPublicAboutManager(ThreadManage.DataListener dataListener) {
        super();
        // One listener serves all three request kinds and tells them apart by tag.
        setDataListener(dataListener);
    }

}
