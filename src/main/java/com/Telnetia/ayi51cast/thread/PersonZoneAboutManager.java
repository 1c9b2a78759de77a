/*
 * Runs each of the app's account, notice, favourite, broker and order requests on its own
 * background thread and passes the outcome to a listener. For each kind of request, a start method
 * interrupts the previous thread of that kind if it is still alive, stores a new thread in a field
 * and starts it; most kinds also have a stop method that only interrupts. Each thread builds a
 * list of name/value ParameterModel pairs, sends it through HttpHelper to SERVER_PATH plus that
 * request's path, and turns the text reply into a message string, a model or a list of models.
 * Results reach mDataListener.onDataEnd on the worker thread, keyed by a TAG_ constant, and an
 * exception usually arrives as the success tag with null. The threads share only the listener, the
 * constants and, for the verification code, what userIntcode writes to SharedPreVlaue.
 */
package com.Telnetia.ayi51cast.thread;

import android.content.Context;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.BrokerDetailModel;
import com.Telnetia.ayi51cast.model.BrokerHomePageModel;
import com.Telnetia.ayi51cast.model.JudegeModel;
import com.Telnetia.ayi51cast.model.MangaerListModel;
import com.Telnetia.ayi51cast.model.NoticeMessageModel;
import com.Telnetia.ayi51cast.model.OrderBeforePayModel;
import com.Telnetia.ayi51cast.model.OrderItemModel;
import com.Telnetia.ayi51cast.model.OrderSearchListModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.model.UserInformationListModel;
import com.Telnetia.ayi51cast.model.VersionModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Workers report through mDataListener, which is not declared here and so comes from ThreadManage.
 * The workers are inner classes, so they read that field when they finish, not when they are
 * created. A listener set after a start call therefore still receives that call's result.
 */
public class PersonZoneAboutManager extends ThreadManage {
	/**
	 * Each of these fields holds only the most recent thread of its kind. A start method
	 * overwrites the field without waiting for the old thread, so an older thread that does not
	 * check its interrupt flag can still finish and call the listener after its replacement has
	 * started.
	 */
	private userRegistThread ugThread;				// 注册线程
	private empAdviceThread eaThread;				// 经纪人意见线程
	private brokerEditdateThread beThread;			// 修改机构信息线程
	private userNoticeClearThread uncThread;		// 消息通知清空线程
	private userNoticeListThread unlThread;			// 消息通知列表线程
	private userCollectDelete ucdThread;			// 经纪人收藏删除
	private userCollectListThread ucThread;			// 收藏列表查询
	private userIntcode ltThread;					// 查询验证码线程
	private userInformationListThread uifThread;	// 重要通知列表线程
	private btokerRemarkListThread brThread;		// 机构所有评论线程
	private BrokerDetailThread bdThread;			// 机构详情线程
	private brokerHomePageThread bhThread;			// 经纪人主页线程
	private orderPayThread opThread;				// 订单支付线程
	private orderBeforePayThread obThread;			// 订单支付前线程
	private orderHomeWorkListThread ohThread;		// 机构订单查询列表线程
	private usercollectaddThread ucaThread;			// 收藏添加线程
	private orderSearchListThread osThread;			// 订单查询列表线程
	private resetPasswordThread rpThread;			// 重置密码线程
	private userAddChannelIdThread uaThread;		// 保存ChanelId线程
	private getversion gvThread;
	
	private static final String TAG = "PersonZoneAboutManager";
	/**
	 * Base of every request URL. Each thread appends its own METHOD_ path, so a registration goes
	 * to SERVER_PATH + "user/userRegist.json".
	 */
	private static final String SERVER_PATH = "http://203.0.113.10:80/ayi_app_interface/";

	/**
	 * Every worker calls mDataListener.onDataEnd, inside its catch block too. The listener handed
	 * in here should therefore be in place before any start method runs.
	 */
	public PersonZoneAboutManager(DataListener dataListener){
		this.setDataListener(dataListener);
	}
	
	// 获取版本方法
	private static final String METHOD_GETVERSION = "user/newApkDown.json";
	/**
	 * Listeners tell results apart only by these tag strings, so a value changed here has to
	 * change in the code that compares against it as well.
	 */
	public static final String TAG_GETVERSION = "tag_newApkDown";
	public static final String TAG_GETVERSIONFAULT = "tag_getversionfault";
	/**
	 * Interrupting the running version check only sets its flag. getversion never reads that flag,
	 * so the old request still completes and reports, and two results can arrive for overlapping
	 * calls.
	 */
	public void startgvThread(String userId,String downType){
		if(gvThread != null && gvThread.isAlive()){
			gvThread.interrupt();
		}
		gvThread = new getversion(userId,downType);
		gvThread.start();
	}
	/**
	 * The field is left set after the interrupt. A later startgvThread finds it and interrupts it
	 * again only if it is still alive, which has no effect on a finished thread.
	 */
	public void stopgvThread(){
		if(gvThread != null){
			gvThread.interrupt();
		}
	}
	/**
	 * Sends userId and downType and turns a successful reply into a VersionModel built from four
	 * VERSION_ keys.
	 */
	class getversion extends Thread{
		private String userId;
		private String downType;
		
		public getversion(String userId,String downType){
			this.userId = userId;
			this.downType = downType;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("downType", downType);
				pms.add(pmw);
				pms.add(pm);
				String json = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_GETVERSION, pms, 10 * 1000);
				// The whole reply text is logged before parsing, so it appears in LocalLog even
				// when parsing later fails.
				LocalLog.e(TAG, "Dev--->" + json);
				// The reply is parsed before the branch. A reply that is not a JSON object throws
				// here, and the catch reports TAG_GETVERSION with null instead of taking either
				// branch.
				JSONObject dataJson = new JSONObject(json);
				// The test is a substring search on the raw text. The word "result" anywhere in
				// the reply, not only as a key, routes it to the fault tag with the server's
				// message.
				if(json.contains("result")){
					mDataListener.onDataEnd(TAG_GETVERSIONFAULT, dataJson.getString("message"));
				}else{
					// getString throws when a key is missing. A reply lacking any of the four
					// VERSION_ keys ends in the catch with null rather than a partly filled model.
					// Note the mapping: VERSION_NUM goes to vercode and VERSION_ID to version.
					VersionModel model = new VersionModel();
					model.setVercode(dataJson.getString("VERSION_NUM"));
					model.setVersion(dataJson.getString("VERSION_ID"));
					model.setUrl(dataJson.getString("VERSION_URL"));
					model.setDesc(dataJson.getString("VERSION_CONTENT"));
					mDataListener.onDataEnd(TAG_GETVERSION, model);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				// Failures reuse the success tag with a null payload, so a listener must check for
				// null under TAG_GETVERSION. TAG_GETVERSIONFAULT only ever carries a server
				// message.
				mDataListener.onDataEnd(TAG_GETVERSION, null);
			}
		}
	}
	
	// 保存ChanelId方法
	private static final String METHOD_USERADDCHANNELID = "user/userAddChannelId.json";
	/**
	 * Sends userId and the ChannelID. There is no stop method and no tag for this request, and a
	 * newer call interrupts an older one only by setting a flag that the thread never reads.
	 */
	public void startUaThread(String userId,String ChannelID){
		if(uaThread != null && uaThread.isAlive()){
			uaThread.interrupt();
		}
		uaThread = new userAddChannelIdThread(userId,ChannelID);
		uaThread.start();
	}
	class userAddChannelIdThread extends Thread{
		private String userId;
		private String ChannelID;
		
		public userAddChannelIdThread(String userId, String ChannelID) {
			this.userId = userId;
			this.ChannelID = ChannelID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("ChannelID", ChannelID);
				pms.add(pmw);
				pms.add(pm);
				// The reply is discarded and no callback is made on success or failure; an
				// exception is only logged. Callers therefore never learn whether the ChannelID
				// was saved.
				HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERADDCHANNELID, pms, 10 * 1000);
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
			}
		}
	}
	
	// 重置密码方法
	private static final String METHOD_RESETPASSWORD = "user/resetPassword.json";
	public static final String TAG_RESETPASSWORD = "tag_resetpassword";
	public static final String TAG_RESETPASSWORDFAULT = "tag_resetpasswordfault";
	/**
	 * Phone and Password are sent together with userId. The success tag carries the server
	 * message, and the fault tag carries it when result is not "0".
	 */
	public void startRpThread(String userId,String Phone,String Password){
		if(rpThread != null && rpThread.isAlive()){
			rpThread.interrupt();
		}
		rpThread = new resetPasswordThread(userId,Phone,Password);
		rpThread.start();
	}
	public void stopRpThread(){
		if(rpThread != null){
			rpThread.interrupt();
		}
	}
	class resetPasswordThread extends Thread{
		private String userId;
		private String Phone;
		private String Password;
		
		public resetPasswordThread(String userId, String phone, String password) {
			this.userId = userId;
			this.Phone = phone;
			this.Password = password;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("Phone", Phone);
				ParameterModel pmi = new ParameterModel("Password", Password);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				// As with most requests here, the 10 * 1000 value passed as the third argument is
				// the same for every call.
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_RESETPASSWORD, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject object = new JSONObject(str);
				// getString returns the value as text, so both the string "0" and the number 0
				// count as success. Any other value goes to the fault tag. A reply without a
				// result key throws and ends in the catch.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_RESETPASSWORD, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_RESETPASSWORDFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				// A network or parse failure reports TAG_RESETPASSWORD with null. Only the null
				// message tells it apart from success.
				mDataListener.onDataEnd(TAG_RESETPASSWORD, null);
			}
		}
	}
	
	// 查询验证码方法
	private static final String METHOD_USERINTCODE = "login/userIntcode.json";
	public static final String TAG_USERINTCODE = "tag_userintcode";
	/**
	 * The Context is kept by the thread until run() ends, because it is needed to write the
	 * received code through SharedPreVlaue.
	 */
	public void startltThread(Context context,String emp_mobile){
		if(ltThread != null && ltThread.isAlive()){
			ltThread.interrupt();
		}
		ltThread = new userIntcode(context, emp_mobile);
		ltThread.start();
	}
	public void stopltThread(){
		if(ltThread != null){
			ltThread.interrupt();
		}
	}
	class userIntcode extends Thread{
		private Context context;
		private String emp_mobile;
		
		public userIntcode(Context context,String emp_mobile) {
			this.context = context;
			this.emp_mobile = emp_mobile;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				// Only the mobile number is sent, under the key EMP_MOBILE; no userId is attached
				// to this request.
				ParameterModel pmw = new ParameterModel("EMP_MOBILE", emp_mobile);
				pms.add(pmw);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERINTCODE, pms, 10 * 1000);
				JSONObject jsonObject = new JSONObject(str);
				// Success depends on the text EMP_INTCODE appearing in the reply, not on a result
				// field. With emp_mobile "555" and a returned code "8642", the stored value is
				// "555,8642" and the listener receives "0". Otherwise the listener gets the
				// server's message under the same tag.
				if(str.contains("EMP_INTCODE")){
					String code = jsonObject.getString("EMP_INTCODE");
					// The code is written before the callback, so a listener that reacts to "0"
					// can already read the stored value back.
					SharedPreVlaue.writePasscode(context, emp_mobile + "," + code);
					mDataListener.onDataEnd(TAG_USERINTCODE, "0");
				}else{
					mDataListener.onDataEnd(TAG_USERINTCODE, jsonObject.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				// All three outcomes share TAG_USERINTCODE: "0" when the code is stored, a message
				// when the server refuses, and null on an exception. Listeners must check the
				// payload, not the tag.
				mDataListener.onDataEnd(TAG_USERINTCODE, null);
			}
		}
	}
	
	// 重要通知列表方法
	private static final String METHOD_USERINFORMATIONLIST = "user/userInformationList.json";
	public static final String TAG_USERINFORMATIONLIST = "tag_userinformationlist";
	public static final String TAG_USERINFORMATIONLISTFAULT = "tag_userinformationlistfualt";
	/**
	 * Sends userId and myselfId. A successful reply is a JSON array of notices that Gson maps into
	 * UserInformationListModel objects.
	 */
	public void startUifThread(String userId,String myselfId){
		if(uifThread != null && uifThread.isAlive()){
			uifThread.interrupt();
		}
		uifThread = new userInformationListThread(userId,myselfId);
		uifThread.start();
	}
	public void stopUifThread(){
		if(uifThread != null){
			uifThread.interrupt();
		}
	}
	class userInformationListThread extends Thread{
		private String userId;
		private String myselfId;
		
		public userInformationListThread(String userId, String myselfId) {
			this.userId = userId;
			this.myselfId = myselfId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("myselfId", myselfId);
				pms.add(pmw);
				pms.add(pm);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERINFORMATIONLIST, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				// Error replies are JSON objects carrying "result", while a successful reply is a
				// bare array. This text check picks the branch before anything is parsed, and the
				// whole reply text is searched, not one key.
				if(str.contains("result")){
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERINFORMATIONLISTFAULT, object.getString("message"));
				}else{
					List<UserInformationListModel> list = new ArrayList<UserInformationListModel>();
					// Parsing into a JSONArray first makes a non-array reply throw and fall to the
					// catch. An empty array "[]" yields an empty list under the success tag, which
					// differs from the null sent on failure.
					JSONArray array = new JSONArray(str);
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type at runtime.
					// Gson needs it to build UserInformationListModel objects instead of generic
					// maps, filling fields from matching JSON keys.
					Type listType = new TypeToken<ArrayList<UserInformationListModel>>(){}.getType();
					list = gson.fromJson(array.toString(), listType);
					mDataListener.onDataEnd(TAG_USERINFORMATIONLIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERINFORMATIONLIST, null);
			}
		}
	}
	
	// 添加收藏方法
	private static final String METHOD_USERCOLLECTADD = "user/userCollectAdd.json";
	public static final String TAG_USERCOLLECTADD = "tag_usercollectadd";
	public static final String TAG_USERCOLLECTADDFAULT = "tag_usercollectaddfault";
	/**
	 * Sends four values to add one favourite. None of them is checked here, so whatever the caller
	 * passes goes straight into ParameterModel.
	 */
	public void startUcaThread(String userId,String EMP_TYPE,String COLLECT_TYPE,String COLLECT_OBJID){
		if(ucaThread != null && ucaThread.isAlive()){
			ucaThread.interrupt();
		}
		ucaThread = new usercollectaddThread(userId, EMP_TYPE, COLLECT_TYPE, COLLECT_OBJID);
		ucaThread.start();
	}
	public void stopUcaThread(){
		if(ucaThread != null){
			ucaThread.interrupt();
		}
	}
	class usercollectaddThread extends Thread{
		private String userId;
		private String EMP_TYPE;
		private String COLLECT_TYPE;
		private String COLLECT_OBJID;
		
		public usercollectaddThread(String userId,String EMP_TYPE,String COLLECT_TYPE,String COLLECT_OBJID) {
			this.userId = userId;
			this.EMP_TYPE = EMP_TYPE;
			this.COLLECT_TYPE = COLLECT_TYPE;
			this.COLLECT_OBJID = COLLECT_OBJID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("EMP_TYPE", EMP_TYPE);
				ParameterModel pmi = new ParameterModel("COLLECT_TYPE", COLLECT_TYPE);
				ParameterModel pmg= new ParameterModel("COLLECT_OBJID", COLLECT_OBJID);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				pms.add(pmg);
				// Like most requests, this goes through executeHttpGet. The reply is logged and
				// then parsed as one JSON object, so a non-object reply ends in the catch with
				// null.
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERCOLLECTADD, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject objects = new JSONObject(str);
				if(objects.get("result").equals("0")){
					mDataListener.onDataEnd(TAG_USERCOLLECTADD, objects.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_USERCOLLECTADDFAULT, objects.get("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				// An exception reports TAG_USERCOLLECTADD with null, sharing the success tag with
				// a real success message.
				mDataListener.onDataEnd(TAG_USERCOLLECTADD, null);
			}
		}
	}
	
	// 用户注册方法
	private static final String METHOD_USERREGIST = "user/userRegist.json";
	public static final String TAG_USERREGIST = "tag_userregist";
	public static final String TAG_USERREGISTFAULT = "tag_userregistfault";
	/**
	 * Unlike the other requests, registration sends no userId. The mobile, the verification code
	 * and the password are its only parameters.
	 */
	public void startUgThread(String EMP_MOBILE,String EMP_INTCODE,String EMP_PASSWORD){
		if(ugThread != null && ugThread.isAlive()){
			ugThread.interrupt();
		}
		ugThread = new userRegistThread(EMP_MOBILE,EMP_INTCODE,EMP_PASSWORD);
		ugThread.start();
	}
	public void stopUgThread(){
		if(ugThread != null){
			ugThread.interrupt();
		}
	}
	class userRegistThread extends Thread{
		private String EMP_MOBILE;
		private String EMP_INTCODE;
		private String EMP_PASSWORD;
		
		public userRegistThread(String EMP_MOBILE,String EMP_INTCODE,String EMP_PASSWORD) {
			this.EMP_MOBILE = EMP_MOBILE;
			this.EMP_INTCODE = EMP_INTCODE;
			this.EMP_PASSWORD = EMP_PASSWORD;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("EMP_MOBILE", EMP_MOBILE);
				ParameterModel pm = new ParameterModel("EMP_INTCODE", EMP_INTCODE);
				ParameterModel pmi = new ParameterModel("EMP_PASSWORD", EMP_PASSWORD);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERREGIST, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev----->" + str);
				JSONObject object = new JSONObject(str);
				// Success requires result to read "0". The server's message is forwarded in both
				// branches, so the listener receives its wording either way.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_USERREGIST, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_USERREGISTFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				// On an exception the success tag arrives with null, so a listener can't treat
				// TAG_USERREGIST alone as a completed registration.
				mDataListener.onDataEnd(TAG_USERREGIST, null);
			}
		}
	}
		
	// 用户意见上传方法
	private static final String METHOD_EMPADVICE = "employer/empAdvice.json";
	public static final String TAG_EMPADVICE = "tag_empadvice";
	public static final String TAG_EMPADVICEFAULT = "tag_empadvicefault";
	/**
	 * EMP_ID and ADVICE_CONTENT are sent with userId. The content goes out unchanged, with no
	 * length or empty check in this class.
	 */
	public void startEaThread(String userId,String EMP_ID,String ADVICE_CONTENT){
		if(eaThread != null && eaThread.isAlive()){
			eaThread.interrupt();
		}
		eaThread = new empAdviceThread(userId, EMP_ID, ADVICE_CONTENT);
		eaThread.start();
	}
	public void stopEaThread(){
		if(eaThread != null){
			eaThread.interrupt();
		}
	}
	class empAdviceThread extends Thread{
		private String userId;
		private String EMP_ID;
		private String ADVICE_CONTENT;
		
		public empAdviceThread(String userId,String EMP_ID,String ADVICE_CONTENT) {
			this.userId = userId;
			this.EMP_ID = EMP_ID;
			this.ADVICE_CONTENT = ADVICE_CONTENT;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("EMP_ID", EMP_ID);
				ParameterModel pmi = new ParameterModel("ADVICE_CONTENT", ADVICE_CONTENT);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_EMPADVICE, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject object = new JSONObject(str);
				// A result of "0" means the advice was accepted; any other value sends the server
				// message under TAG_EMPADVICEFAULT.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_EMPADVICE, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_EMPADVICEFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev----->" + e.toString());
				mDataListener.onDataEnd(TAG_EMPADVICE, null);
			}
		}
	}
	
	// 修改机构信息方法
	private static final String METHOD_BROKEREDITDATE = "broker/brokerEditdate.json";
	public static final String TAG_BROKEREDITDATE = "tag_brokereditdate";
	public static final String TAG_BROKEREDITDATEFAULT = "tag_brokereditdatefault";
	/**
	 * Takes ten values that become ten parameters. The constructor call below passes them by
	 * position, so the order here, in the constructor and in the parameter list has to stay in
	 * step when one is added or removed.
	 */
	public void startBeThread(String userId,String EMP_MOBILE,String EMP_TRUENAME,String BROKER_PHOTOID,
			String BROKER_PHOTOName,String COMPANY_NICK_NAME,String COMPANY_ADDR,String COMPANY_DESC,String
			COMPANY_BUSINESS,String COMPANY_LATITUDE){
		if(beThread != null && beThread.isAlive()){
			beThread.interrupt();
		}
		beThread = new brokerEditdateThread(userId, EMP_MOBILE, EMP_TRUENAME, BROKER_PHOTOID, BROKER_PHOTOName, COMPANY_NICK_NAME, COMPANY_ADDR, COMPANY_DESC, COMPANY_BUSINESS, COMPANY_LATITUDE);
		beThread.start();
	}
	public void stopBeThread(){
		if(beThread != null){
			beThread.interrupt();
		}
	}
	class brokerEditdateThread extends Thread{
		private String userId;
		private String EMP_MOBILE;
		private String EMP_TRUENAME;
		private String BROKER_PHOTOID;
		private String BROKER_PHOTOName;
		private String COMPANY_NICK_NAME;
		private String COMPANY_ADDR;
		private String COMPANY_DESC;
		private String COMPANY_BUSINESS;
		private String COMPANY_LATITUDE;
		
		public brokerEditdateThread(String userId,String EMP_MOBILE,String EMP_TRUENAME,String BROKER_PHOTOID,
				String BROKER_PHOTOName,String COMPANY_NICK_NAME,String COMPANY_ADDR,String COMPANY_DESC,String 
				COMPANY_BUSINESS,String COMPANY_LATITUDE) {
			this.userId = userId;
			this.EMP_MOBILE = EMP_MOBILE;
			this.EMP_TRUENAME = EMP_TRUENAME;
			this.BROKER_PHOTOID = BROKER_PHOTOID;
			this.BROKER_PHOTOName = BROKER_PHOTOName;
			this.COMPANY_NICK_NAME = COMPANY_NICK_NAME;
			this.COMPANY_ADDR = COMPANY_ADDR;
			this.COMPANY_DESC = COMPANY_DESC;
			this.COMPANY_BUSINESS = COMPANY_BUSINESS;
			this.COMPANY_LATITUDE = COMPANY_LATITUDE;
		}

		@Override
		public void run() {
			try {
				// The ParameterModel keys must match the server's field names exactly, so they are
				// spelled as the server expects, for example BROKER_PHOTOName with mixed case.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("EMP_MOBILE", EMP_MOBILE);
				ParameterModel pmq = new ParameterModel("EMP_TRUENAME", EMP_TRUENAME);
				ParameterModel pmr = new ParameterModel("BROKER_PHOTOID", BROKER_PHOTOID);
				ParameterModel pmt = new ParameterModel("BROKER_PHOTOName", BROKER_PHOTOName);
				ParameterModel pmy = new ParameterModel("COMPANY_NICK_NAME", COMPANY_NICK_NAME);
				ParameterModel pmu = new ParameterModel("COMPANY_ADDR", COMPANY_ADDR);
				ParameterModel pmi = new ParameterModel("COMPANY_DESC", COMPANY_DESC);
				ParameterModel pmo = new ParameterModel("COMPANY_BUSINESS", COMPANY_BUSINESS);
				ParameterModel pmp = new ParameterModel("COMPANY_LATITUDE", COMPANY_LATITUDE);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmq);
				pms.add(pmr);
				pms.add(pmt);
				pms.add(pmy);
				pms.add(pmu);
				pms.add(pmi);
				pms.add(pmo);
				pms.add(pmp);
				// This is the only request in this class sent with executeHttpPost; every other
				// one uses executeHttpGet.
				String str = HttpHelper.executeHttpPost(SERVER_PATH + METHOD_BROKEREDITDATE, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject object = new JSONObject(str);
				// Same result check as the other single-object replies: "0" is success, any other
				// value is a fault, and a missing key throws into the catch.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_BROKEREDITDATE, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_BROKEREDITDATEFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mDataListener.onDataEnd(TAG_BROKEREDITDATE, null);
			}
		}
	}
	
	// 清空消息线程
	private static final String METHOD_USERNOTICECLEAR = "user/userNoticeClear.json";
	public static final String TAG_USERNOTICECLEAR = "tag_usernoticeclear";
	public static final String TAG_USERNOTICECLEARFAULT = "tag_usernoticeclearfault";
	/**
	 * Clears notices for userId only; the request sends a single parameter.
	 */
	public void startUncThread(String userId){
		if(uncThread != null && uncThread.isAlive()){
			uncThread.interrupt();
		}
		uncThread = new userNoticeClearThread(userId);
		uncThread.start();
	}
	public void stopUncThread(){
		if(uncThread != null){
			uncThread.interrupt();
		}
	}
	class userNoticeClearThread extends Thread{
		private String userId;
		
		public userNoticeClearThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				pms.add(pmw);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERNOTICECLEAR, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev--->" + str);
				JSONObject object = new JSONObject(str);
				// Result "0" reports TAG_USERNOTICECLEAR with the server's message. Any other
				// value reports the message under the fault tag.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_USERNOTICECLEAR, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_USERNOTICECLEARFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				mDataListener.onDataEnd(TAG_USERNOTICECLEAR, null);
			}
		}
	}
	
	// 消息列表线程
	private static final String METHOD_USERNOTICELIST = "user/userNoticeList.json";
	public static final String TAG_USERNOTICELIST = "tag_usernoticelist";
	public static final String TAG_USERNOTICELISTFAULT = "tag_usernoticelistfault";
	/**
	 * There is no stop method for this request, so an in-flight page request can only be
	 * interrupted by starting another one. That interrupt only sets a flag the thread does not
	 * read, so both pages may still be delivered.
	 */
	public void startUnlThread(String userId,String EMP_ID,String page){
		if(unlThread != null && unlThread.isAlive()){
			unlThread.interrupt();
		}
		unlThread = new userNoticeListThread(userId, EMP_ID, page);
		unlThread.start();
	}
	class userNoticeListThread extends Thread{
		private String userId;
		private String EMP_ID;
		private String page;
		
		public userNoticeListThread(String userId,String EMP_ID,String page) {
			this.userId = userId;
			this.EMP_ID = EMP_ID;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("EMP_ID", EMP_ID);
				ParameterModel pmi = new ParameterModel("page", page);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERNOTICELIST, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev--->" + str);
				// An error reply is an object with "result"; a page of notices is a bare array.
				// The substring test on the raw text decides which parser runs.
				if(str.contains("result")){
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERNOTICELISTFAULT, object.getString("message"));
				}else{
					List<NoticeMessageModel> list = new ArrayList<NoticeMessageModel>();
					JSONArray array = new JSONArray(str);
					// Each array element is copied field by field. If any element lacks one of the
					// six keys, getString throws and the whole page is reported as null, not as a
					// shorter list.
					for(int i = 0; i < array.length(); i++){
						JSONObject object = array.getJSONObject(i);
						NoticeMessageModel model = new NoticeMessageModel();
						model.setNOTICE_ID(object.getString("NOTICE_ID"));
						model.setNOTICE_CONTENT(object.getString("NOTICE_CONTENT"));
						model.setNOTICE_DATE(object.getString("NOTICE_DATE"));
						model.setNOTICE_STATUS(object.getString("NOTICE_STATUS"));
						model.setNOTICE_TYPE(object.getString("NOTICE_TYPE"));
						model.setNURSE_TYPEID(object.getString("NURSE_TYPEID"));
						list.add(model);
					}
					// An empty array gives an empty list under the success tag. That is how a page
					// with no notices differs from a failed request, which gives null.
					mDataListener.onDataEnd(TAG_USERNOTICELIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				mDataListener.onDataEnd(TAG_USERNOTICELIST, null);
			}
		}
	}
	
	// 经纪人收藏删除线程
	private static final String METHOD_USERCOLLECTDELETE = "user/userCollectDelete.json";
	public static final String TAG_USERCOLLECTDELETE = "tag_usercollectdelete";
	public static final String TAG_USERCOLLECTDELETEFAULT = "tag_usercollectdeletefault";
	/**
	 * All five values are sent on every call. This class does not choose among Nurse_ID, Broker_ID
	 * and Order_ID; the values are forwarded exactly as given.
	 */
	public void startUcdThread(String userId,String EMP_ID,String Nurse_ID,String Broker_ID,String Order_ID){
		if(ucdThread != null && ucdThread.isAlive()){
			ucdThread.interrupt();
		}
		ucdThread = new userCollectDelete(userId, EMP_ID, Nurse_ID, Broker_ID, Order_ID);
		ucdThread.start();
	}
	public void stopUcdThread(){
		if(ucdThread != null){
			ucdThread.interrupt();
		}
	}
	class userCollectDelete extends Thread{
		private String userId;
		private String EMP_ID;
		private String Nurse_ID;
		private String Broker_ID;
		private String Order_ID;
		
		public userCollectDelete(String userId,String EMP_ID,String Nurse_ID,String Broker_ID,String Order_ID) {
			this.userId = userId;
			this.EMP_ID = EMP_ID;
			this.Nurse_ID = Nurse_ID;
			this.Broker_ID = Broker_ID;
			this.Order_ID = Order_ID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("EMP_ID", EMP_ID);
				ParameterModel pmi= new ParameterModel("Nurse_ID", Nurse_ID);
				ParameterModel pmu = new ParameterModel("Borker_ID", Broker_ID);
				ParameterModel pmv = new ParameterModel("Order_ID", Order_ID);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				pms.add(pmu);
				pms.add(pmv);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERCOLLECTDELETE, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev-->" + str);
				JSONObject object = new JSONObject(str);
				// "0" reports the server message as a successful delete. Any other value reports
				// it under TAG_USERCOLLECTDELETEFAULT.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_USERCOLLECTDELETE, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_USERCOLLECTDELETEFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				mDataListener.onDataEnd(TAG_USERCOLLECTDELETE, null);
			}
		}
	}
	
	// 收藏列表查询线程
	private static final String METHOD_USERCOLLECTLIST = "user/userCollectList.json";
	public static final String TAG_USERCOLLECTLIST = "tag_usercollectlist";
	public static final String TAG_USERCOLLECTLISTFAULT = "tag_usercollectlistfault";
	/**
	 * canselect is never sent to the server. It only sets the CanSelect flag on every model built
	 * from the reply.
	 */
	public void startUcThread(String userId,String Broker_Name,String page,String canselect){
		if(ucThread != null && ucThread.isAlive()){
			ucThread.interrupt();
		}
		ucThread = new userCollectListThread(userId, Broker_Name, page, canselect);
		ucThread.start();
	}
	public void stopUcThread(){
		if(ucThread != null){
			ucThread.interrupt();
		}
	}
	class userCollectListThread extends Thread{
		private String userId;
		private String Broker_Name;
		private String page;
		private String canselect;
		
		public userCollectListThread(String userId,String Broker_Name,String page,String canselect) {
			this.userId = userId;
			this.Broker_Name = Broker_Name;
			this.page = page;
			this.canselect = canselect;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("Broker_Name", Broker_Name);
				// Search_Type is fixed at "2" for this request, so callers cannot change it
				// through startUcThread.
				ParameterModel pmi = new ParameterModel("Search_Type", "2");
				ParameterModel pmu = new ParameterModel("page", page);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				pms.add(pmu);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_USERCOLLECTLIST, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev--->" + str);
				// A reply containing "result" is an error object. Otherwise the text must parse as
				// an array, or the catch reports null.
				if(str.contains("result")){
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERCOLLECTLISTFAULT, object.getString("message"));
				}else{
					JSONArray array = new JSONArray(str);
					List<MangaerListModel> list = new ArrayList<MangaerListModel>();
					for(int i = 0; i < array.length(); i++){
						JSONObject object = array.getJSONObject(i);
						MangaerListModel mlModel = new MangaerListModel();
						mlModel.setBROKER_PHOTOID(object.getString("BROKER_PHOTOID"));
						// The key is read as broker_NO in lower case, the same as the broker
						// detail request reads it.
						mlModel.setbroker_NO(object.getString("broker_NO"));
						mlModel.setBROKER_TRUENAME(object.getString("BROKER_TRUENAME"));
						mlModel.setBROKER_PHONE(object.getString("BROKER_PHONE"));
						mlModel.setORDER_COUNT(object.getString("ORDER_COUNT"));
						mlModel.setREMARK_COUNT(object.getString("REMARK_COUNT"));
						mlModel.setCOMPANY_TRUENAME(object.getString("COMPANY_TRUENAME"));
						mlModel.setCOMPANY_ADDR(object.getString("COMPANY_ADDR"));
						mlModel.setCOMPANY_DESC(object.getString("COMPANY_DESC"));
						mlModel.setBROKERSERTYPE(object.getString("BROKERSERTYPE"));
						mlModel.setIsCollect(object.getString("IsCollect"));
						// canselect "0" gives false and any other string gives true, the same for
						// every element. A null canselect throws here, but only when the array has
						// at least one element, and then the listener gets null under
						// TAG_USERCOLLECTLIST.
						if(canselect.equals("0")){
							mlModel.setCanSelect(false);
						}else{
							mlModel.setCanSelect(true);
						}
						list.add(mlModel);
					}
					// An empty array skips the loop and delivers an empty list, even when
					// canselect is null.
					mDataListener.onDataEnd(TAG_USERCOLLECTLIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mDataListener.onDataEnd(TAG_USERCOLLECTLIST, null);
			}
		}
	}
	
	// 机构所有评论线程
	private static final String METHOD_BROKERREMARKLIST = "broker/btokerRemarkList.json";
	public static final String TAG_BROKERREMARKLIST = "tag_btokerremarklist";
	public static final String TAG_BROKERREMARKLISTFAULT = "tag_btokerremarklistfault";
	/**
	 * Sends userId and a page value, both as strings. Each call replaces the stored thread, and
	 * interrupting the old one does not stop its callback.
	 */
	public void startBrThread(String userId,String page){	
		if(brThread != null && brThread.isAlive()){
			brThread.interrupt();
		}
		brThread = new btokerRemarkListThread(userId, page);
		brThread.start();
	}
	public void stopBrThread(){
		if(brThread != null){
			brThread.interrupt();
		}
	}
	class btokerRemarkListThread extends Thread{
		private String userId;
		private String page;
		
		public btokerRemarkListThread(String userId,String page) {
			this.userId = userId;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("page", page);
				pms.add(pmw);
				pms.add(pm);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_BROKERREMARKLIST, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				// The substring test on "result" separates an error object from the array of
				// remarks that a page normally returns.
				if(str.contains("result")){
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_BROKERREMARKLISTFAULT, object.getString("message"));
				}else{
					List<JudegeModel> list = new ArrayList<JudegeModel>();
					JSONArray array = new JSONArray(str);
					// Each element needs all eleven keys, including the three image keys. One
					// missing key sends the whole page to the catch, which reports null under the
					// success tag.
					for(int i = 0; i < array.length(); i++){
						JSONObject object = array.getJSONObject(i);
						JudegeModel JModel = new JudegeModel();
						JModel.setORDER_ID(object.getString("ORDER_ID"));
						JModel.setORDER_ORDERTIME(object.getString("ORDER_ORDERTIME"));
						JModel.setEMP_MOBILE(object.getString("EMP_MOBILE"));
						JModel.setREMARK_ID(object.getString("REMARK_ID"));
						JModel.setREMARK_STAR(object.getString("REMARK_STAR"));
						JModel.setREMARK_CONTENT(object.getString("REMARK_CONTENT"));
						JModel.setRemarkSum(object.getString("RemarkSum"));
						JModel.setREMARK_IMAGE1(object.getString("REMARK_IMAGE1"));
						JModel.setREMARK_IMAGE2(object.getString("REMARK_IMAGE2"));
						JModel.setREMARK_IMAGE3(object.getString("REMARK_IMAGE3"));
						JModel.setNURSE_TYPEID(object.getString("NURSE_TYPEID"));
						list.add(JModel);
					}
					mDataListener.onDataEnd(TAG_BROKERREMARKLIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				mDataListener.onDataEnd(TAG_BROKERREMARKLIST, null);
			}
		}
	}
	
	// 机构详情线程
	private static final String METHOD_BROKERDETAIL = "broker/brokerDetail.json";
	public static final String TAG_BROKERDETAIL = "TAG_BROKERDETAIL";
	public static final String TAG_BROKERDETAILFAULT = "tag_brokerdetailfault";
	/**
	 * Sends userId and BROKER_NO. A successful reply is a single JSON object, not an array, so it
	 * is read key by key into a BrokerDetailModel.
	 */
	public void startBdThread(String userId,String BROKER_NO){
		if(bdThread != null  && bdThread.isAlive()){
			bdThread.interrupt();
		}
		bdThread = new BrokerDetailThread(userId, BROKER_NO);
		bdThread.start();
	}
	public void stopBdThread(){
		if(bdThread != null){
			bdThread.interrupt();
		}
	}
	class BrokerDetailThread extends Thread{
		private String userId;
		private String BROKER_NO;
		
		public BrokerDetailThread(String userId,String BROKER_NO) {
			this.userId = userId;
			this.BROKER_NO = BROKER_NO;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("BROKER_NO", BROKER_NO);
				pms.add(pmw);
				pms.add(pm);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_BROKERDETAIL, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				// The reply is parsed before the branch, so a non-object reply throws at once and
				// the catch sends TAG_BROKERDETAIL with null.
				JSONObject object = new JSONObject(str);
				if(str.contains("result")){
					mDataListener.onDataEnd(TAG_BROKERDETAILFAULT, object.getString("message"));
				}else{
					BrokerDetailModel bdModel = new BrokerDetailModel();
					// Fifteen keys are required. getString throws on any missing one, and the
					// listener then receives null instead of a partial BrokerDetailModel.
					bdModel.setBROKER_PHOTOID(object.getString("BROKER_PHOTOID"));
					bdModel.setBROKER_NO(object.getString("broker_NO"));
					bdModel.setBROKER_TRUENAME(object.getString("BROKER_TRUENAME"));
					bdModel.setBROKER_PHONE(object.getString("BROKER_PHONE"));
					bdModel.setORDERNUM(object.getString("ORDERNUM"));
					bdModel.setBROKERREMARK(object.getString("BROKERREMARK"));
					bdModel.setBROKER_FRONTCARD(object.getString("BROKER_FRONTCARD"));
					bdModel.setBROKER_BACKCARD(object.getString("BROKER_BACKCARD"));
					bdModel.setCOMPANY_TRUENAME(object.getString("COMPANY_TRUENAME"));
					bdModel.setCOMPANY_NICK_NAME(object.getString("COMPANY_NICK_NAME"));
					bdModel.setCOMPANY_ADDR(object.getString("COMPANY_ADDR"));
					bdModel.setCOMPANY_FACADE(object.getString("COMPANY_FACADE"));
					bdModel.setCOMPANY_DESC(object.getString("COMPANY_DESC"));
					bdModel.setCOMPANY_BUSINESS(object.getString("COMPANY_BUSINESS"));
					bdModel.setCOMPANY_LICENSE(object.getString("COMPANY_LICENSE"));
					mDataListener.onDataEnd(TAG_BROKERDETAIL, bdModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev-->" + e.toString());
				mDataListener.onDataEnd(TAG_BROKERDETAIL, null);
			}
		}
	}
	
	// 经纪人主页线程
	private static final String METHOD_BROKERHOMEPAGE = "broker/brokerHomePage.json";
	public static final String TAG_BROKERHOMEPAGE = "tag_brokerhomepage";
	public static final String TAG_BROKERHOMEPAGEFAULT = "tag_brokerhomepagefulat";
	/**
	 * Loads the home page figures for userId. This request sends a single parameter and returns a
	 * single object.
	 */
	public void startBhThread(String userId){
		if(bhThread != null && bhThread.isAlive()){
			bhThread.interrupt();
		}
		bhThread = new brokerHomePageThread(userId);
		bhThread.start();
	}
	public void stopBhThread(){
		if(bhThread != null){
			bhThread.interrupt();
		}
	}
	class brokerHomePageThread extends Thread{
		private String userId;
		
		public brokerHomePageThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				pms.add(pmw);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_BROKERHOMEPAGE, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject object = new JSONObject(str);
				// The reply is already parsed as an object above. The word "result" in its text
				// marks an error, and the server's message is sent under the fault tag.
				if(str.contains("result")){
					mDataListener.onDataEnd(TAG_BROKERHOMEPAGEFAULT, object.getString("message"));
				}else{
					// All eleven values are kept as strings. getString turns a numeric value such
					// as 12 into "12", so the model never holds a number type, and a missing key
					// sends null to the listener.
					BrokerHomePageModel bhModel = new BrokerHomePageModel();
					bhModel.setBROKER_TRUENAME(object.getString("BROKER_TRUENAME"));
					bhModel.setORDER_NUM(object.getString("ORDER_NUM"));
					bhModel.setREMARK_NUM(object.getString("REMARK_NUM"));
					bhModel.setREMARK_COUNT(object.getString("REMARK_COUNT"));
					bhModel.setORDER_COUNT(object.getString("ORDER_COUNT"));
					bhModel.setNOTICE_NUM(object.getString("NOTICE_NUM"));
					bhModel.setCOMPANY_TRUENAME(object.getString("COMPANY_TRUENAME"));
					bhModel.setBROKER_PHONE(object.getString("BROKER_PHONE"));
					bhModel.setCOMPANY_FACADE(object.getString("COMPANY_FACADE"));
					bhModel.setINCOME_NUM(object.getString("INCOME_NUM"));
					bhModel.setBrokerOrderNum(object.getString("brokerOrderNum"));
					mDataListener.onDataEnd(TAG_BROKERHOMEPAGE, bhModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mDataListener.onDataEnd(TAG_BROKERHOMEPAGE, null);
			}
		}
	}
	
	// 订单支付线程
	private static final String METHOD_ORDERPAY = "order/orderPay.json";
	public static final String TAG_ORDERPAY = "tag_orderpay";
	public static final String TAG_ORDERPAYFAULT = "tag_orderpayfault";
	/**
	 * All amounts are passed as strings and sent unchanged. This class does no arithmetic or
	 * consistency check among NeedPayAmt, PayIntegral, PayOwnMoney and PayAmt.
	 */
	public void startOpThread(String userId,String ORDER_ID,String NeedPayAmt,String PayIntegral,
			String PayOwnMoney,String PayAmt,String PayCanal){
		// orderPayThread never reads its interrupt flag. Interrupting a previous payment here
		// therefore stops neither its request nor its callback.
		if(opThread != null && opThread.isAlive()){
			opThread.interrupt();
		}
		opThread = new orderPayThread(userId, ORDER_ID, NeedPayAmt, PayIntegral, PayOwnMoney, PayAmt, PayCanal);
		opThread.start();
	}
	public void stopOpThread(){
		if(opThread != null){
			opThread.interrupt();
		}
	}
	class orderPayThread extends Thread{
		private String userId;
		private String ORDER_ID;
		private String NeedPayAmt;
		private String PayIntegral;
		private String PayOwnMoney;
		private String PayAmt;
		private String PayCanal;
		
		public orderPayThread(String userId,String ORDER_ID,String NeedPayAmt,String PayIntegral,
				String PayOwnMoney,String PayAmt,String PayCanal) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.NeedPayAmt = NeedPayAmt;
			this.PayIntegral = PayIntegral;
			this.PayOwnMoney = PayOwnMoney;
			this.PayAmt = PayAmt;
			this.PayCanal = PayCanal;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pmi = new ParameterModel("NeedPayAmt", NeedPayAmt);
				ParameterModel pmq = new ParameterModel("PayIntegral", PayIntegral);
				ParameterModel pmw2 = new ParameterModel("PayOwnMoney", PayOwnMoney);
				ParameterModel pmr = new ParameterModel("PayAmt", PayAmt);
				ParameterModel pmt = new ParameterModel("PayCanal", PayCanal);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				pms.add(pmq);
				pms.add(pmw2);
				pms.add(pmr);
				pms.add(pmt);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_ORDERPAY, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				JSONObject object = new JSONObject(str);
				// A "0" result is a completed payment and carries the server message. Any other
				// value is reported under TAG_ORDERPAYFAULT.
				if(object.getString("result").equals("0")){
					mDataListener.onDataEnd(TAG_ORDERPAY, object.getString("message"));
				}else{
					mDataListener.onDataEnd(TAG_ORDERPAYFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				// A network or parse error arrives as TAG_ORDERPAY with null. A listener must
				// check the payload before treating the order as paid.
				mDataListener.onDataEnd(TAG_ORDERPAY, null);
			}
		}
	}
	
	// 订单支付前线程
	private static final String METHOD_ORDERBEFOREPAY = "order/orderBeforePay.json";
	public static final String TAG_ORDERBEFOREPAY = "tag_orderbeforepay";
	public static final String TAG_ORDERBEFOREPAYFAULT = "tag_orderbeforepayfault";
	/**
	 * Sends userId, ORDER_ID and EMP_ID. A successful reply is an array that Gson maps into
	 * OrderBeforePayModel objects.
	 */
	public void startObThread(String userId,String ORDER_ID,String EMP_ID){
		if(obThread != null && obThread.isAlive()){
			obThread.interrupt();
		}
		obThread = new orderBeforePayThread(userId, ORDER_ID, EMP_ID);
		obThread.start();
	}
	public void stopObThread(){
		if(obThread != null){
			obThread.interrupt();
		}
	}
	class orderBeforePayThread extends Thread{
		private String userId;
		private String ORDER_ID;
		private String EMP_ID;
		
		public orderBeforePayThread(String userId,String ORDER_ID,String EMP_ID) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.EMP_ID = EMP_ID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel pmi = new ParameterModel("EMP_ID", EMP_ID);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_ORDERBEFOREPAY, pms, 10 * 1000);
				LocalLog.e(TAG, "Dev---->" + str);
				// An error reply is an object containing "result", and its message goes to the
				// fault tag. Any other text must be a JSON array.
				if(str.contains("result")){
					JSONObject objects = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAYFAULT, objects.getString("message"));
				}else{
					List<OrderBeforePayModel> list = new ArrayList<OrderBeforePayModel>();
					// A non-array reply throws here and ends in the catch. An empty array gives an
					// empty list under TAG_ORDERBEFOREPAY.
					JSONArray jsonArray = new JSONArray(str);
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<OrderBeforePayModel>>(){}.getType();
					list = gson.fromJson(jsonArray.toString(), listType);
					mDataListener.onDataEnd(TAG_ORDERBEFOREPAY, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				mDataListener.onDataEnd(TAG_ORDERBEFOREPAY, null);
			}
		}
	}
	
	// 机构订单查询列表
	private static final String METHOD_ORDERHOMEWORKLIST = "order/orderHomeWorkList.json";
	public static final String TAG_ORDERHOMEWORKLIST = "tag_orderhomeworklist";
	public static final String TAG_ORDERHOMEWORKLISTFAULT = "tag_orderhomeworklistfault";
	/**
	 * Sends four parameters for one page of orders. Each new call interrupts the previous thread,
	 * and unlike most threads here this one honours that interrupt.
	 */
	public void startOhThread(String userId,String NURSE_TYPEID,String EMPPHONE,String page){
		if(ohThread != null && ohThread.isAlive()){
			ohThread.interrupt();
		}
		ohThread = new orderHomeWorkListThread(userId, NURSE_TYPEID, EMPPHONE, page);
		ohThread.start();
	}
	public void stopOhThread(){
		if(ohThread != null){
			ohThread.interrupt();
		}
	}
	class orderHomeWorkListThread extends Thread{
		private String userId;
		private String NURSE_TYPEID;
		private String EMPPHONE;
		private String page;
		
		public orderHomeWorkListThread(String userId,String NURSE_TYPEID,String EMPPHONE,String page) {
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.EMPPHONE = EMPPHONE;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);
				ParameterModel pmi = new ParameterModel("EMPPHONE", EMPPHONE);
				ParameterModel pmu = new ParameterModel("page", page);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				pms.add(pmu);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_ORDERHOMEWORKLIST, pms, 10 * 1000);
				// The reply is logged before the interrupt check, so replies to replaced requests
				// still appear in the log.
				LocalLog.e(TAG, "Dev--->" + str);
				// startOhThread interrupts a request that a newer one replaced; its reply is dropped
				if(isInterrupted()){
					return;
				}
				// "result" in the text marks an error object, and the server's message goes to the
				// fault tag. Otherwise the reply is read as an array of OrderItemModel.
				if(str.contains("result")){
					JSONObject objects = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDERHOMEWORKLISTFAULT, objects.getString("message"));
				}else{
					List<OrderItemModel> list = new ArrayList<OrderItemModel>();
					JSONArray jsonArray = new JSONArray(str);
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<OrderItemModel>>(){}.getType();
					list = gson.fromJson(jsonArray.toString(), listType);
					mDataListener.onDataEnd(TAG_ORDERHOMEWORKLIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev---->" + e.toString());
				// An exception raised while the interrupt flag is set is dropped as well. A
				// replaced request thus sends neither a list nor a null.
				if(isInterrupted()){
					return;
				}
				mDataListener.onDataEnd(TAG_ORDERHOMEWORKLIST, null);
			}
		}
	}
	
	// 订单查询列表方法
	private static final String METHOD_ORDERSEARCHLIST = "order/orderSearchList.json";
	public static final String TAG_ORDERSEARCHLIST = "tag_ordersearchlist";
	public static final String TAG_ORDERSEARCHLISTFAULT = "tag_ordersearchlistfault";
	/**
	 * Sends userId, NURSE_TYPEID and page. A newer call interrupts the older thread, which then
	 * discards its reply if the flag is seen after the request returns.
	 */
	public void startOsThread(String userId,String NURSE_TYPEID,String page){
		if(osThread != null && osThread.isAlive()){
			osThread.interrupt();
		}
		osThread = new orderSearchListThread(userId, NURSE_TYPEID, page);
		osThread.start();
	}
	public void stopOsThread(){
		if(osThread != null){
			osThread.interrupt();
		}
	}
	class orderSearchListThread extends Thread{
		private String userId;
		private String NURSE_TYPEID;
		private String page;
		
		public orderSearchListThread(String userId,String NURSE_TYPEID,String page) {
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.page = page;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel pmw = new ParameterModel("userId", userId);
				ParameterModel pm = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);
				ParameterModel pmi = new ParameterModel("page", page);
				pms.add(pmw);
				pms.add(pm);
				pms.add(pmi);
				String str = HttpHelper.executeHttpGet(SERVER_PATH + METHOD_ORDERSEARCHLIST, pms, 10 * 1000);
				// startOsThread interrupts a request that a newer one replaced; its reply is dropped
				if(isInterrupted()){
					return;
				}
				// Logging happens only after the interrupt check. Replies to replaced requests are
				// therefore not logged, unlike in orderHomeWorkListThread.
				LocalLog.e(TAG, "Dev---->" + str);
				// An error object containing "result" sends its message to the fault tag.
				// Otherwise the text is parsed as an array of OrderSearchListModel via Gson.
				if(str.contains("result")){
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDERSEARCHLISTFAULT, object.getString("message"));
				}else{
					List<OrderSearchListModel> list = new ArrayList<OrderSearchListModel>();
					JSONArray array = new JSONArray(str);
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<OrderSearchListModel>>(){}.getType();
					list = gson.fromJson(array.toString(), listType);
					mDataListener.onDataEnd(TAG_ORDERSEARCHLIST, list);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "Dev--->" + e.toString());
				// The catch does not check the interrupt flag. A replaced request that fails still
				// reports null under TAG_ORDERSEARCHLIST.
				mDataListener.onDataEnd(TAG_ORDERSEARCHLIST, null);
			}
		}
	}
}
