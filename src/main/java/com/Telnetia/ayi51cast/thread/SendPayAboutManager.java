/*
 * Sends four payment-related GET requests to a fixed server address, each on its own worker
 * thread, and reports each outcome to the DataListener held by the ThreadManage base class. Each
 * start method interrupts the previous thread of its kind if it is still alive, then creates and
 * starts a new one; the matching stop method only interrupts. Every run builds a list of
 * ParameterModel name/value pairs, calls HttpHelper.executeHttpGet, parses the JSON reply and
 * calls onDataEnd with one of the public TAG_ constants. Listeners therefore tell results apart by
 * tag and receive them on the worker thread, not on the caller's thread.
 */
package com.Telnetia.ayi51cast.thread;

import com.Telnetia.ayi51cast.model.NearCommitModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SendPayAboutManager extends ThreadManage {
    private static final String TAG = "SendPayAboutManager";      // 日志标签
    /**
     * Path suffixes appended to the shared base URL; each is used by exactly one worker thread
     * class.
     */
    private static final String METHOD_ORDERISPAY = "broker/orderIsPay.json";
    private static final String METHOD_ORDERPAYSAVE = "order/orderPaySave.json";
    private static final String METHOD_BROKERPAYSAVE = "broker/brokerPaySave.json";
    private static final String METHOD_EMPCHONSELIST = "employer/empChonseList.json";

    /**
     * Tags handed to onDataEnd, which listeners compare against. The order-pay save has no fault
     * tag: success and failure both arrive under TAG_ORDERPAYSAVE.
     */
    public static final String TAG_ORDERISPAY = "tag_orderispay";
    public static final String TAG_ORDERISPAYFAULT = "tag_orderispayfault";

    public static final String TAG_ORDERPAYSAVE = "tag_orderpaysave";

    public static final String TAG_BROKERPAYSAVE = "tag_brokerpaysave";
    public static final String TAG_BROKERPAYSAVEFAULT = "tag_brokerpaysavefault";

    public static final String TAG_EMPCHONSELIST = "tag_empchonselist";
    public static final String TAG_EMPCHONSELISTFAULT = "tag_empchonselistfault";


    /**
     * One worker reference per request kind; replacing it drops the manager's handle to the older
     * thread, which is never joined.
     */
    private orderIsPayThread oipThread;
    private orderPayThread opThread;
    private brokerPaySaveThread bpThread;
    private empChonseListThread ecThread;

    /**
     * Interrupting the old thread does not cancel its callback: run never checks the interrupt
     * flag, and both its success path and its catch block call onDataEnd, so a superseded request
     * can still report after the new one starts.
     */
    public void startOipThread(String userId,String billId){
        if(oipThread != null && oipThread.isAlive()){
            oipThread.interrupt();
        }
        oipThread = new orderIsPayThread(userId,billId);
        oipThread.start();
    }
    /**
     * Only interrupts; the field keeps its reference, so a later start call may still find this
     * thread alive.
     */
    public void stopOipThread(){
        if(oipThread != null){
            oipThread.interrupt();
        }
    }

    /**
     * Arguments pass straight through to the worker, which sends each under the same name except
     * receiveId, sent as reveiveId.
     */
    public void startOpThread(String receiveId,String  userId,String  ORDER_ID,String  NeedPayAmt,String  PayIntegral,String  PayOwnMoney,String  PayAmt,String  PayWay,String  PAYTYPE,String PayContent,String  NURSE_TYPEID,String NurseNo,String BILL_ID){
        if(opThread != null && opThread.isAlive()){
            opThread.interrupt();
        }
        opThread = new orderPayThread(receiveId,userId ,ORDER_ID ,NeedPayAmt ,PayIntegral ,PayOwnMoney ,PayAmt ,PayWay ,PAYTYPE ,PayContent ,NURSE_TYPEID ,NurseNo,BILL_ID );
        opThread.start();
    }
    public void stopOpThread(){
        if(opThread != null){
            opThread.interrupt();
        }
    }

    /**
     * Same replace-then-start pattern as startOipThread; the eight values become request
     * parameters in the order given here.
     */
    public void startBpThread(String  userId,String EMP_ID,String  ORDER_ID,String  PayAmt,String  PayContent,String  PAYTYPE,String  NURSE_NO,String  NURSE_TYPEID){
        if(bpThread != null && bpThread.isAlive()){
            bpThread.interrupt();
        }
        bpThread = new brokerPaySaveThread(userId,EMP_ID ,ORDER_ID ,PayAmt ,PayContent ,PAYTYPE ,NURSE_NO ,NURSE_TYPEID );
        bpThread.start();
    }

    public void stopBpThread(){
        if(bpThread != null){
            bpThread.interrupt();
        }
    }

    public void startEcThread(String userId , String PHONE){
        if(ecThread != null && ecThread.isAlive()){
            ecThread.interrupt();
        }
        ecThread = new empChonseListThread(userId , PHONE);
        ecThread.start();
    }

    public void stopEcThread(){
        if(ecThread != null){
            ecThread.interrupt();
        }
    }

    /**
     * The listener must be set here before any start call, since every worker dereferences
     * mDataListener when it finishes.
     */
    public SendPayAboutManager(DataListener l){
        setDataListener(l);
    }

    /**
     * 查询订单是否已支付
     */
    class orderIsPayThread extends Thread {
        private String userId;
        private String billId;

        public orderIsPayThread(String userId,String billId) {
            this.userId = userId;
            this.billId = billId;
        }

        /**
         * A result of "0" sends the message under TAG_ORDERISPAY and any other result sends it
         * under TAG_ORDERISPAYFAULT. A network error, a non-JSON body or a missing result or
         * message key lands in the catch and sends TAG_ORDERISPAY with null, so a null payload on
         * that tag marks failure.
         */
        public void run() {
            try{
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model1 = new ParameterModel("userId",userId);
                ParameterModel model2 = new ParameterModel("BILL_ID",billId);
                pms.add(model1);
                pms.add(model2);
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERISPAY, pms,
                        10000);
                // The raw reply is logged before parsing, so a body that fails to parse still
                // shows up in the log.
                LocalLog.e(TAG, "MKSun--->" + str);
                JSONObject jsonObject = new JSONObject(str);
                if(jsonObject.getString("result").equals("0")){
                    mDataListener.onDataEnd(TAG_ORDERISPAY, jsonObject.getString("message"));
                }else{
                    mDataListener.onDataEnd(TAG_ORDERISPAYFAULT, jsonObject.getString("message"));
                }
            }catch (Exception e){
                LocalLog.e(TAG_ORDERISPAY, "MKSun--->" + e.toString());
                mDataListener.onDataEnd(TAG_ORDERISPAY, null);
            }
        }
    }

    /**
     * 下单支付
     */
    class orderPayThread extends Thread {
        private String receiveId;
        private String userId;
        private String ORDER_ID;
        private String NeedPayAmt;
        private String PayIntegral;
        private String PayOwnMoney;
        private String PayAmt;
        private String PayWay;
        private String PAYTYPE;
        private String PayContent;
        private String NURSE_TYPEID;
        private String NurseNo;
        private String BILL_ID;

        /**
         * Copies every value into a field so run can read it on the worker thread; nothing here
         * checks for null or empty values.
         */
        public orderPayThread(String receiveId,String  userId,String  ORDER_ID,String  NeedPayAmt,String  PayIntegral,String  PayOwnMoney,String  PayAmt,String  PayWay,String  PAYTYPE,String PayContent,String  NURSE_TYPEID,String NurseNo,String BILL_ID) {
            this.receiveId = receiveId;
            this.userId = userId;
            this.ORDER_ID = ORDER_ID;
            this.NeedPayAmt = NeedPayAmt;
            this.PayIntegral = PayIntegral;
            this.PayOwnMoney = PayOwnMoney;
            this.PayAmt = PayAmt;
            this.PayWay = PayWay;
            this.PAYTYPE = PAYTYPE;
            this.PayContent = PayContent;
            this.NURSE_TYPEID = NURSE_TYPEID;
            this.NurseNo = NurseNo;
            this.BILL_ID = BILL_ID;
        }

        /**
         * Success is signalled by the literal string "0" rather than the server message, while a
         * server rejection passes its message text under the same tag. For example, a reply of
         * {"result":"1","message":"x"} yields onDataEnd(TAG_ORDERPAYSAVE, "x"), and an exception
         * yields null under that tag.
         */
        public void run() {
            try{
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model99 = new ParameterModel("userId",userId);
                ParameterModel model0 = new ParameterModel("reveiveId",receiveId);
                ParameterModel model1 = new ParameterModel("ORDER_ID",ORDER_ID);
                ParameterModel model2 = new ParameterModel("NeedPayAmt",NeedPayAmt);
                ParameterModel model3 = new ParameterModel("PayIntegral",PayIntegral);
                ParameterModel model4 = new ParameterModel("PayOwnMoney",PayOwnMoney);
                ParameterModel model5 = new ParameterModel("PayAmt",PayAmt);
                ParameterModel model6 = new ParameterModel("PayWay",PayWay);
                ParameterModel model7 = new ParameterModel("PAYTYPE",PAYTYPE);
                ParameterModel model8 = new ParameterModel("PayContent",PayContent);
                ParameterModel model9 = new ParameterModel("NURSE_TYPEID",NURSE_TYPEID);
                ParameterModel model10 = new ParameterModel("NurseNo",NurseNo);
                ParameterModel model11 = new ParameterModel("BILL_ID",BILL_ID);
                pms.add(model99);
                pms.add(model0);
                pms.add(model1);
                pms.add(model2);
                pms.add(model3);
                pms.add(model4);
                pms.add(model5);
                pms.add(model6);
                pms.add(model7);
                pms.add(model8);
                pms.add(model9);
                pms.add(model10);
                pms.add(model11);

                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_ORDERPAYSAVE, pms,
                        10000);
                LocalLog.e(TAG, "MKSun---->" + str);
                JSONObject jsonObject = new JSONObject(str);
                if(jsonObject.getString("result").equals("0")){
                    mDataListener.onDataEnd(TAG_ORDERPAYSAVE, "0");
                }else{
                    mDataListener.onDataEnd(TAG_ORDERPAYSAVE,jsonObject.getString("message"));
                }
            }catch (Exception e){
                LocalLog.e(TAG, "MKSun---->" + e.toString());
                mDataListener.onDataEnd(TAG_ORDERPAYSAVE, null);
            }
        }
    }

    class brokerPaySaveThread extends Thread {
        private String userId;
        private String EMP_ID;
        private String ORDER_ID;
        private String PayAmt;
        private String PayContent;
        private String PAYTYPE;
        private String NURSE_NO;
        private String NURSE_TYPEID;

        public brokerPaySaveThread(String  userId,String EMP_ID,String  ORDER_ID,String  PayAmt,String  PayContent,String  PAYTYPE,String  NURSE_NO,String  NURSE_TYPEID) {
            this.userId = userId;
            this.EMP_ID = EMP_ID;
            this.ORDER_ID = ORDER_ID;
            this.PayAmt = PayAmt;
            this.PayContent = PayContent;
            this.PAYTYPE = PAYTYPE;
            this.NURSE_NO = NURSE_NO;
            this.NURSE_TYPEID = NURSE_TYPEID;
        }

        /**
         * Follows orderIsPayThread: result "0" sends the message under TAG_BROKERPAYSAVE, anything
         * else sends it under TAG_BROKERPAYSAVEFAULT, and an exception sends null under
         * TAG_BROKERPAYSAVE.
         */
        public void run() {
            try{
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model1 = new ParameterModel("userId",userId);
                ParameterModel model2 = new ParameterModel("EMP_ID",EMP_ID);
                ParameterModel model3 = new ParameterModel("ORDER_ID",ORDER_ID);
                ParameterModel model4 = new ParameterModel("PayAmt",PayAmt);
                ParameterModel model5 = new ParameterModel("PayContent",PayContent);
                ParameterModel model6 = new ParameterModel("PAYTYPE",PAYTYPE);
                ParameterModel model7 = new ParameterModel("NURSE_NO",NURSE_NO);
                ParameterModel model8 = new ParameterModel("NURSE_TYPEID",NURSE_TYPEID);

                pms.add(model1);
                pms.add(model2);
                pms.add(model3);
                pms.add(model4);
                pms.add(model5);
                pms.add(model6);
                pms.add(model7);
                pms.add(model8);
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERPAYSAVE, pms,
                        10000);
                LocalLog.e(TAG, "MKSun---->" + str);
                JSONObject jsonObject = new JSONObject(str);
                if(jsonObject.getString("result").equals("0")){
                    mDataListener.onDataEnd(TAG_BROKERPAYSAVE, jsonObject.getString("message"));
                }else{
                    mDataListener.onDataEnd(TAG_BROKERPAYSAVEFAULT, jsonObject.getString("message"));
                }
            }catch (Exception e){
                LocalLog.e(TAG, "MKSun---->" + e.toString());
                mDataListener.onDataEnd(TAG_BROKERPAYSAVE, null);
            }
        }
    }

    /**
     * Fetches a list for the given userId and PHONE and converts each entry into a
     * NearCommitModel.
     */
    class empChonseListThread extends Thread {
        private String userId;
        private String PHONE;

        public empChonseListThread(String userId , String  PHONE) {
            this.userId = userId;
            this.PHONE = PHONE;
        }

        public void run() {
            try{
                List<ParameterModel> pms = new ArrayList<ParameterModel>();
                ParameterModel model1 = new ParameterModel("userId",userId);
                ParameterModel model2 = new ParameterModel("PHONE",PHONE);

                pms.add(model1);
                pms.add(model2);
                String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/" + METHOD_EMPCHONSELIST, pms,
                        10000);
                LocalLog.e(TAG,"MKSun---->" + str);
                // The reply shape is chosen by a plain substring test: a body containing the text
                // result is parsed as a JSON object and its message is sent under
                // TAG_EMPCHONSELISTFAULT; any other body must parse as a JSON array.
                if(str.contains("result")){
                    JSONObject o = new JSONObject(str);
                    mDataListener.onDataEnd(TAG_EMPCHONSELISTFAULT,o.getString("message"));
                }else{
                    // Each element needs all four keys image, PayID, PayName and COMPANY_TRUENAME;
                    // getString throws on a missing key, which discards the whole list and reports
                    // null through the catch. An empty array [] yields an empty list under the
                    // success tag.
                    JSONArray jsonArray = new JSONArray(str);
                    List<NearCommitModel> cpms = new ArrayList<NearCommitModel>();
                    for(int i = 0;i < jsonArray.length();i ++){
                        NearCommitModel cp = new NearCommitModel();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Reply keys map to differently named model fields: image to
                        // BROKER_PHOTOID, PayID to BROKER_PHONE and PayName to BROKER_TRUENAME.
                        cp.setBROKER_PHOTOID(jsonObject.getString("image"));
                        cp.setBROKER_PHONE(jsonObject.getString("PayID"));
                        cp.setBROKER_TRUENAME(jsonObject.getString("PayName"));
                        cp.setCOMPANY_TRUENAME(jsonObject.getString("COMPANY_TRUENAME"));
                        cpms.add(cp);
                    }
                    // The payload here is a List of NearCommitModel, while the fault tag carries a
                    // String, so listeners cast according to the tag.
                    mDataListener.onDataEnd(TAG_EMPCHONSELIST,cpms);
                }
            }catch (Exception e){
                LocalLog.e(TAG, "MKSun--->" + e.toString());
                // Null under the success tag marks any failure, including a malformed list entry.
                mDataListener.onDataEnd(TAG_EMPCHONSELIST, null);
            }
        }
    }
}
