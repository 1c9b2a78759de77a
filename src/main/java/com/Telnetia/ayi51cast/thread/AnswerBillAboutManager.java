/*
 * Runs each call to the order and broker HTTP service on its own background thread and reports the
 * outcome through the DataListener held by ThreadManage. Each request is an inner Thread subclass
 * that holds its parameters, packs them into ParameterModel name/value pairs, calls HttpHelper,
 * parses the JSON reply and calls mDataListener.onDataEnd with a tag string and a payload. A start
 * method paired with a field keeps the latest thread of each kind and interrupts a still-running
 * one before starting its replacement. Callbacks run on the worker thread, so listeners must do
 * their own switch to a UI thread if they need one.
 */
package com.Telnetia.ayi51cast.thread;

import com.Telnetia.ayi51cast.model.AnswerOrderModel;
import com.Telnetia.ayi51cast.model.OrderBrokerListModel;
import com.Telnetia.ayi51cast.model.OrderDetailModel;
import com.Telnetia.ayi51cast.model.OrderEmpListModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.model.PaylistModel;
import com.Telnetia.ayi51cast.model.ReceiveSetModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.Telnetia.ayi51cast.tool.LocalLog;
import com.easemob.util.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mDataListener and setDataListener come from ThreadManage; every run method below reads the same
 * listener, so results of different request kinds arrive at one place and are told apart only by
 * their tag.
 */
public class AnswerBillAboutManager extends ThreadManage {

	private static final String TAG = "AnswerBillAboutManager";
	private static final String METHOD_BROKERCLOSEORDER = "broker/brokerCloseOrder.json";
	/**
	 * The tag pair is the only signal of outcome: the first goes with a success message or with
	 * null after an exception, the second with the server's error message. Listeners compare
	 * against these values, so changing a value breaks their matching.
	 */
	public static final String TAG_BROKERCLOSEORDER = "tag_brokercloseorder";
	public static final String TAG_BROKERCLOSEORDERFAULT = "tag_brokercloseorderfualt";
	/**
	 * Holds the most recent close-order thread so a new start or a stop can interrupt it.
	 */
	private brokerCloseOrderThread bcThread;

	/**
	 * Sends userId and ORDER_ID to the close-order endpoint and reports the server's message.
	 */
	class brokerCloseOrderThread extends Thread {
		private String userId;
		private String ORDER_ID;

		public brokerCloseOrderThread(String userId, String ORDER_ID) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("ORDER_ID", ORDER_ID);
				pms.add(model);
				pms.add(model1);

				// The URL is the fixed service base plus the endpoint path; the parameter list
				// goes to HttpHelper and 10000 is passed as its last argument.
				String str = HttpHelper.executeHttpGet(
						"http://203.0.113.10:80/ayi_app_interface/" + METHOD_BROKERCLOSEORDER, pms,
						10000);
				// A body that is not a JSON object makes the constructor throw, which lands in the
				// catch below.
				JSONObject object = new JSONObject(str);
				// A result of "0" counts as success; any other value goes to the fault tag.
				// getString throws if "result" or "message" is missing, which also ends in the
				// catch.
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_BROKERCLOSEORDER,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_BROKERCLOSEORDERFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				// Any exception is reported under the success tag with a null payload, so a
				// listener must check for null before treating TAG_BROKERCLOSEORDER as success.
				mDataListener.onDataEnd(TAG_BROKERCLOSEORDER, null);
			}
		}
	}

	/**
	 * interrupt only sets the old thread's flag; that thread's run never reads it, so the old
	 * request can still call the listener after the new one starts.
	 */
	public void startBcThread(String userId, String ORDER_ID) {
		if (bcThread != null && bcThread.isAlive()) {
			bcThread.interrupt();
		}
		bcThread = new brokerCloseOrderThread(userId, ORDER_ID);
		bcThread.start();
	}

	/**
	 * Leaves the field set, so a later start will see a dead thread and skip the interrupt.
	 */
	public void stopBcThread() {
		if (bcThread != null) {
			bcThread.interrupt();
		}
	}

	private static final String METHOD_ORDERDELETE = "order/orderDelete.json";
	public static final String TAG_ORDERDELETE = "tag_orderdelete";
	public static final String TAG_ORDERDELETEFAULT = "tag_orderdeletefault";
	private orderDeleteThread odThread;

	/**
	 * Same request pattern as close-order with an extra DELETE_REASON parameter.
	 */
	class orderDeleteThread extends Thread {
		private String userId;
		private String ORDER_ID;
		private String DELETE_REASON;

		public orderDeleteThread(String userId, String ORDER_ID,
				String DELETE_REASON) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.DELETE_REASON = DELETE_REASON;

		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel model2 = new ParameterModel("DELETE_REASON",
						DELETE_REASON);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);

				// Same base URL and 10000 argument as the other requests; only the endpoint path
				// differs.
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDERDELETE, pms, 10000);
				JSONObject object = new JSONObject(str);
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_ORDERDELETE,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_ORDERDELETEFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun----->" + e.toString());
				// As with close-order, a failure arrives as TAG_ORDERDELETE with null, not as the
				// fault tag.
				mDataListener.onDataEnd(TAG_ORDERDELETE, null);
			}
		}
	}

	/**
	 * Replaces odThread after interrupting a live one; no matching stop method exists for this
	 * thread in this class.
	 */
	public void startOdThread(String userId, String ORDER_ID,
			String DELETE_REASON) {
		if (odThread != null && odThread.isAlive()) {
			odThread.interrupt();
		}
		odThread = new orderDeleteThread(userId, ORDER_ID, DELETE_REASON);
		odThread.start();
	}

	private static final String METHOD_ORDEREDIT = "order/orderEdit.json";
	public static final String TAG_ORDEREDIT = "tag_orderedit";
	public static final String TAG_ORDEREDITFAULT = "tag_ordereditfault";
	private orderEditThread oeTHread;

	/**
	 * Edits an order's assigned nurse number and begin and end dates.
	 */
	class orderEditThread extends Thread {
		private String userId;
		private String OrderID;
		private String NURSE_NO;
		private String ORDER_BEGINDATE;
		private String ORDER_ENDDATE;

		public orderEditThread(String userId, String OrderID, String NURSE_NO,
				String ORDER_BEGINDATE, String ORDER_ENDDATE) {
			this.userId = userId;
			this.OrderID = OrderID;
			this.NURSE_NO = NURSE_NO;
			this.ORDER_BEGINDATE = ORDER_BEGINDATE;
			this.ORDER_ENDDATE = ORDER_ENDDATE;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				// This request sends the key OrderID, while the other order requests send
				// ORDER_ID; the key must be kept exactly as written for the server to read it.
				ParameterModel model1 = new ParameterModel("OrderID", OrderID);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				ParameterModel model3 = new ParameterModel("ORDER_BEGINDATE",
						ORDER_BEGINDATE);
				ParameterModel model4 = new ParameterModel("ORDER_ENDDATE",
						ORDER_ENDDATE);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				pms.add(model4);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDEREDIT, pms, 10000);
				// Logs the raw reply before parsing, so the body can be seen even when parsing
				// fails.
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject object = new JSONObject(str);
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_ORDEREDIT,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_ORDEREDITFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Exceptions are reported as TAG_OREDEREDIT-style success tag with null, matching
				// the delete and close requests.
				mDataListener.onDataEnd(TAG_ORDEREDIT, null);
			}
		}
	}

	public void startOeTHread(String userId, String OrderID,
			String NURSE_NO, String ORDER_BEGINDATE, String ORDER_ENDDATE) {
		if (oeTHread != null && oeTHread.isAlive()) {
			oeTHread.interrupt();
		}
		oeTHread = new orderEditThread(userId, OrderID, NURSE_NO,
				ORDER_BEGINDATE, ORDER_ENDDATE);
		oeTHread.start();
	}

	public void stopOeTHread() {
		if (oeTHread != null) {
			oeTHread.interrupt();
		}
	}

	private static final String METHOD_ORDERDETAIL = "order/orderDetail.json";
	public static final String TAG_ORDERDETAIL = "tag_orderdetail";
	public static final String TAG_ORDERDETAILFAULT = "tag_orderdetailfault";
	public static final String TAG_ORDERDETAILLIST = "tag_orderdetaillist";
	private orderdetailThread odeThread;

	/**
	 * Fetches one order's detail and its pay list; on success the listener gets two callbacks in
	 * order, the detail model and then the pay list.
	 */
	class orderdetailThread extends Thread {
		private String userId;
		private String ORDER_ID;

		public orderdetailThread(String userId, String ORDER_ID) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("ORDER_ID", ORDER_ID);
				pms.add(model);
				pms.add(model1);

				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDERDETAIL, pms, 10000);
				// The reply is parsed as an object before the check, so a body that is not a JSON
				// object goes straight to the catch.
				JSONObject jsonObject = new JSONObject(str);
				// The error case is detected by a plain substring test on the raw text: a success
				// body that contains "result" anywhere, even inside a value, is also sent down the
				// fault branch and read for "message".
				if (str.contains("result")) {
					mDataListener.onDataEnd(TAG_ORDERDETAILFAULT,
							jsonObject.getString("message"));
				} else {
					// All detail fields come from the nested "data" object; a missing key among
					// the ones read below throws and aborts the whole detail.
					JSONObject object1 = jsonObject.getJSONObject("data");
					OrderDetailModel odModel = new OrderDetailModel();
					odModel.setORDER_ID(object1.getString("ORDER_ID"));
					odModel.setCOMPANY_TRUENAME(object1
							.getString("COMPANY_TRUENAME"));
					odModel.setBROKER_NO(object1.getString("BROKER_NO"));
					odModel.setBROKER_TRUENAME(object1
							.getString("BROKER_TRUENAME"));
					odModel.setBROKER_PHONE(object1.getString("BROKER_PHONE"));
					odModel.setORDER_FLAG(object1.getString("ORDER_FLAG"));

					odModel.setNURSE_TYPEID(object1.getString("NURSE_TYPEID"));

					odModel.setORDER_DATE(object1.getString("ORDER_DATE"));

					odModel.setORDER_ADDRESS(object1.getString("ORDER_ADDRESS"));
					odModel.setORDER_PRICE(object1.getString("ORDER_PRICE"));
					odModel.setORDER_WORKFLAG(object1
							.getString("ORDER_WORKFLAG"));
					odModel.setORDER_NURSE_TYPE(object1
							.getString("ORDER_NURSE_TYPE"));
					odModel.setORDER_ONESELF_TYPE(object1
							.getString("ORDER_ONESELF_TYPE"));
					odModel.setORDER_HOUSEAREA(object1
							.getString("ORDER_HOUSEAREA"));
					odModel.setORDER_HOUSEPRICE(object1
							.getString("ORDER_HOUSEPRICE"));
					odModel.setORDER_OTHER_NEED(object1
							.getString("ORDER_OTHER_NEED"));

					odModel.setORDER_SAY(object1.getString("ORDER_SAY"));
					odModel.setSayLength(object1.getString("sayLength"));
					odModel.setORDER_ORDERTIME(object1
							.getString("ORDER_ORDERTIME"));
					odModel.setNURSE_TRUENAME(object1
							.getString("NURSE_TRUENAME"));
					odModel.setORDER_NURSENO(object1.getString("ORDER_NURSENO"));
					odModel.setNURSE_PHOTOID(object1.getString("NURSE_PHOTOID"));
					odModel.setEMPID(object1.getString("EMPID"));
					odModel.setEMP_TRUENAME(object1.getString("EMP_TRUENAME"));
					odModel.setORDER_OBJTYPR(object1.getString("ORDER_OBJTYPR"));
					odModel.setIscolect(object1.getString("iscolect"));
					odModel.setORDER_PUSH(object1.getString("ORDER_PUSH"));
					odModel.setOrderEmpName(object1.getString("orderEmpName"));
					odModel.setOrder_comp_name(object1
							.getString("order_comp_name"));
					odModel.setORDER_BEGINDATE(object1
							.getString("ORDER_BEGINDATE"));
					odModel.setORDER_ENDDATE(object1.getString("ORDER_ENDDATE"));

					// The detail model is delivered before list_data is read, so the listener
					// already has it if the list step then fails.
					mDataListener.onDataEnd(TAG_ORDERDETAIL, odModel);
					List<PaylistModel> ispaylist = new ArrayList<PaylistModel>();
					// list_data must be a JSON array; if it is absent or not an array the catch
					// sends TAG_ORDERDETAIL again with null, after the model was already
					// delivered.
					JSONArray array = jsonObject.getJSONArray("list_data");
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the ArrayList<PaylistModel> generic
					// type at runtime so Gson can build typed elements.
					Type listType = new TypeToken<ArrayList<PaylistModel>>() {
					}.getType();
					// Gson fills each PaylistModel by matching JSON keys to field names; an empty
					// array gives an empty list.
					ispaylist = gson.fromJson(array.toString(), listType);
					mDataListener.onDataEnd(TAG_ORDERDETAILLIST, ispaylist);
				}
			} catch (Exception e) {

				LocalLog.e(TAG, "MKSun---->" + e.toString());

				// The null payload uses the detail tag, so TAG_ORDERDETAILLIST is never sent when
				// anything fails.
				mDataListener.onDataEnd(TAG_ORDERDETAIL, null);
			}
		}
	}

	/**
	 * The new thread starts even if the interrupted one is still running; both may call the
	 * listener.
	 */
	public void startOdeThread(String userId, String ORDER_ID) {
		if (odeThread != null && odeThread.isAlive()) {
			odeThread.interrupt();
		}
		odeThread = new orderdetailThread(userId, ORDER_ID);
		odeThread.start();
	}

	public void stopOdeThread() {
		if (odeThread != null) {
			odeThread.interrupt();
		}
	}

	private static final String METHOD_PUSHMYCOLLECTBROKER = "broker/pushMyCollectBroker.json";

	/**
	 * Sends a user, an order and a chosen BROKER_NO to the push-my-collect endpoint; its tags are
	 * declared further down with the push-collect tags.
	 */
	class pushMyCollectBrokerThread extends Thread {
		private String userId;
		private String ORDER_ID;
		private String BROKER_NO;

		public pushMyCollectBrokerThread(String userId, String ORDER_ID,
				String BROKER_NO) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
			this.BROKER_NO = BROKER_NO;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel model3 = new ParameterModel("BROKER_NO",
						BROKER_NO);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_PUSHMYCOLLECTBROKER, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				JSONObject object = new JSONObject(str);
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_PUSHMYCOLLECTBROKER,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_PUSHMYCOLLECTBROKERFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun----->" + e.toString());
				// Exceptions come back as TAG_PUSHMYCOLLECTBROKER with null rather than the fault
				// tag.
				mDataListener.onDataEnd(TAG_PUSHMYCOLLECTBROKER, null);
			}
		}
	}

	/**
	 * Latest push-my-collect thread, replaced on each startPmcThread call.
	 */
	private pushMyCollectBrokerThread pmcThread;

	public void startPmcThread(String userId, String ORDER_ID,
			String BROKER_NO) {
		if (pmcThread != null && pmcThread.isAlive()) {
			pmcThread.interrupt();
		}
		pmcThread = new pushMyCollectBrokerThread(userId, ORDER_ID, BROKER_NO);
		pmcThread.start();
	}

	public void stopPmcThread() {
		if (pmcThread != null) {
			pmcThread.interrupt();
		}
	}

	/**
	 * Endpoint for the variant that takes only a user and an order, without a broker number.
	 */
	private static final String METHOD_PUSHCOLLECTBROKER = "broker/pushCollectBroker.json";
	public static final String TAG_PUSHMYCOLLECTBROKER = "tag_pushmycollectbroker";
	public static final String TAG_PUSHMYCOLLECTBROKERFAULT = "tag_pushmycollectbrokerfault";
	public static final String TAG_PUSHCOLLECTBROKER = "tag_pushcollectbroker";
	public static final String TAG_PUSHCOLLECTBROKERFAULT = "tag_pushcollectbrokerfault";

	/**
	 * Same flow as pushMyCollectBrokerThread minus BROKER_NO, with its own tag pair.
	 */
	class pushCollectBrokerThread extends Thread {
		private String userId;
		private String ORDER_ID;

		public pushCollectBrokerThread(String userId, String ORDER_ID) {
			this.userId = userId;
			this.ORDER_ID = ORDER_ID;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("ORDER_ID", ORDER_ID);
				pms.add(model);
				pms.add(model1);

				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_PUSHCOLLECTBROKER, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				JSONObject object = new JSONObject(str);
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_PUSHCOLLECTBROKER,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_PUSHCOLLECTBROKERFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_PUSHCOLLECTBROKER, null);
			}
		}
	}

	private pushCollectBrokerThread pcThread;

	public void startPcThread(String userId, String ORDER_ID) {
		if (pcThread != null && pcThread.isAlive()) {
			pcThread.interrupt();
		}
		pcThread = new pushCollectBrokerThread(userId, ORDER_ID);
		pcThread.start();
	}

	public void stopPcThread() {
		if (pcThread != null) {
			pcThread.interrupt();
		}
	}

	private static final String METHOD_ORDERORDEREMPLIST = "order/orderEmpList.json";

	/**
	 * Fetches one page of order/employee entries; page and searchType are passed through as
	 * strings without checks.
	 */
	class neworderEmpList extends Thread {
		private String userId;
		private String searchType;
		private String page;

		public neworderEmpList(String userId, String searchType, String page) {
			this.userId = userId;
			this.searchType = searchType;
			this.page = page;

		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				ParameterModel model1 = new ParameterModel("searchType",
						searchType);
				ParameterModel model2 = new ParameterModel("page", page);
				pms.add(model);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDERORDEREMPLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				// startNoeThread interrupts a request that a newer one replaced; its reply is
				// dropped so it is not taken for the newer one's.
				if (isInterrupted()) {
					return;
				}
				// Error replies are spotted by the substring "result"; success replies are a bare
				// top-level array rather than an object.
				if (str.contains("result")) {
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDERORDEREMPLISTFAULT,
							object.getString("message"));
				} else {
					List<AnswerOrderModel> aoList = new ArrayList<AnswerOrderModel>();
					// A body that is an object but lacks "result" fails here and ends in the
					// catch.
					JSONArray array = new JSONArray(str);
					// An empty array yields an empty list, which is delivered as a normal success
					// and differs from the null sent on failure.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						AnswerOrderModel aoModel = new AnswerOrderModel();
						aoModel.setNURSE_TYPEID(object
								.getString("NURSE_TYPEID"));
						aoModel.setORDER_DATE(object.getString("ORDER_DATE"));
						aoModel.setORDER_ADDRESS(object
								.getString("ORDER_ADDRESS"));
						aoModel.setORDER_ORDERTIME(object
								.getString("ORDER_ORDERTIME"));
						aoModel.setNURSE_PHOTOID(object
								.getString("NURSE_PHOTOID"));
						aoModel.setNURSE_TRUENAME(object
								.getString("NURSE_TRUENAME"));
						aoModel.setORDER_ID(object.getString("ORDER_ID"));
						aoModel.setNURSE_NO(object.getString("NURSE_NO"));
						aoModel.setORDER_PUSH(object.getString("ORDER_PUSH"));
						aoModel.setBROKER_TRUENAME(object
								.getString("BROKER_TRUENAME"));
						aoModel.setCompany_truename(object
								.getString("company_truename"));
						aoModel.setIscolect(object.getString("iscolect"));
						aoModel.setCHECK_TYPE(object.getString("CHECK_TYPE"));
						aoModel.setORDER_EMPID(object.getString("ORDER_EMPID"));
						aoList.add(aoModel);
					}
					// The whole page is delivered at once after every element parsed; one element
					// missing a key throws and none of the page is sent.
					mDataListener.onDataEnd(TAG_ORDERORDEREMPLIST, aoList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// An exception that follows an interrupt is also dropped, so a replaced request
				// sends neither a list nor a null.
				if (isInterrupted()) {
					return;
				}
				mDataListener.onDataEnd(TAG_ORDERORDEREMPLIST, null);
			}
		}
	}

	private neworderEmpList noeThread;

	/**
	 * Together with the isInterrupted checks in run, this makes only the newest page request
	 * report, unless the old one already passed those checks.
	 */
	public void startNoeThread(String userId, String searchType, String page) {
		if (noeThread != null && noeThread.isAlive()) {
			noeThread.interrupt();
		}
		noeThread = new neworderEmpList(userId, searchType, page);
		noeThread.start();
	}

	public void stopNoeThread() {
		if (noeThread != null) {
			noeThread.interrupt();
		}
	}

	private static final String METHOD_SEARCHCITYAREA = "broker/searchCityArea.json";
	public static final String TAG_SEARCHCITYAREA = "tag_searchcityarea";
	public static final String TAG_SEARCHCITYAREAFAULT = "tag_searchcityareafault";
	public static final String TAG_SEARCHCITYAREA1 = "tag_searchcityarea1";

	/**
	 * Fetches the cities a broker has set plus a separate scope string, sent as two callbacks.
	 */
	class searchCityAreaThread extends Thread {
		private String userId;

		public searchCityAreaThread(String userId) {

			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				pms.add(model1);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_SEARCHCITYAREA, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				// Parsed as an object first, so a non-object body goes to the catch before the
				// substring check.
				JSONObject objects = new JSONObject(str);
				if (str.contains("result")) {
					mDataListener.onDataEnd(TAG_SEARCHCITYAREAFAULT,
							objects.getString("message"));
				} else {
					List<ReceiveSetModel> rsList = new ArrayList<ReceiveSetModel>();
					// City entries are read from the "searchCityArea" array of that object.
					JSONArray array = objects.getJSONArray("searchCityArea");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						ReceiveSetModel rsModel = new ReceiveSetModel();
						rsModel.setBROKER_NO(object.getString("BROKER_NO"));
						rsModel.setCITY_ID(object.getString("CITY_ID"));
						rsModel.setCITY_NAME(object.getString("CITY_NAME"));
						rsList.add(rsModel);
					}
					// The city list goes out before the scope string is read; if "btokerScoper" is
					// missing, the catch sends TAG_SEARCHCITYAREA again with null after the list.
					mDataListener.onDataEnd(TAG_SEARCHCITYAREA, rsList);
					// The key is read as spelled here and delivered under TAG_SEARCHCITYAREA1.
					String brokerScoper = objects.getString("btokerScoper");
					mDataListener.onDataEnd(TAG_SEARCHCITYAREA1,
							brokerScoper);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				mDataListener.onDataEnd(TAG_SEARCHCITYAREA, null);
			}
		}
	}

	private searchCityAreaThread scThread;

	/**
	 * Interrupts a live city-area thread and starts a new one; both may still report.
	 */
	public void startScThread(String userId) {
		if (scThread != null && scThread.isAlive()) {
			scThread.interrupt();
		}
		scThread = new searchCityAreaThread(userId);
		scThread.start();
	}

	public void stopScThread() {
		if (scThread != null) {
			scThread.interrupt();
		}
	}

	private static final String METHOD_BROKERSETSAVE = "broker/brokerSetSave.json";
	public static final String TAG_BROKERSETSAVE = "tag_brokersetsave";
	public static final String TAG_BROKERSETSAVEFAULT = "tag_brokersetsavefault";

	/**
	 * Saves a broker's chosen area id and work type.
	 */
	class brokerSetSaveThread extends Thread {
		private String userId;
		private String BROKER_SETAREAID;
		private String BROKER_WORKTYPE;

		public brokerSetSaveThread(String userId, String BROKER_SETAREAID,
				String BROKER_WORKTYPE) {
			this.userId = userId;
			this.BROKER_SETAREAID = BROKER_SETAREAID;
			this.BROKER_WORKTYPE = BROKER_WORKTYPE;

		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("BROKER_SETAREAID",
						BROKER_SETAREAID);
				ParameterModel model3 = new ParameterModel("BROKER_WORKTYPE",
						BROKER_WORKTYPE);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_BROKERSETSAVE, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				JSONObject object = new JSONObject(str);
				if (object.getString("result").equals("0")) {
					mDataListener.onDataEnd(TAG_BROKERSETSAVE,
							object.getString("message"));
				} else {
					mDataListener.onDataEnd(TAG_BROKERSETSAVEFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Unlike most requests here, a failure is reported under the fault tag with null,
				// so listeners of this tag must accept both a message and null.
				mDataListener.onDataEnd(TAG_BROKERSETSAVEFAULT, null);
			}
		}
	}

	private brokerSetSaveThread bsThread;

	/**
	 * Same replace-and-start pattern; the interrupted thread is not waited for.
	 */
	public void startBsThread(String userId, String BROKER_SETAREAID,
			String BROKER_WORKTYPE) {
		if (bsThread != null && bsThread.isAlive()) {
			bsThread.interrupt();
		}
		bsThread = new brokerSetSaveThread(userId, BROKER_SETAREAID,
				BROKER_WORKTYPE);
		bsThread.start();
	}

	public void stopBsThread() {
		if (bsThread != null) {
			bsThread.interrupt();
		}
	}

	private static final String METHOD_ORDERBROKERLIST = "nurse/orderBrokerList.json";

	/**
	 * Lists orders answered by brokers for a user, keyed by REPLY_ID and REPLY_TYPE among other
	 * fields.
	 */
	class orderBrokerListThread extends Thread {
		private String userId;

		public orderBrokerListThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				pms.add(model);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDERBROKERLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun---->" + str);
				// Same rule as the other list calls: text containing "result" is an error object,
				// otherwise the body must be a top-level array.
				if (str.contains("result")) {
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDERBROKERLISTFAULT,
							object.getString("message"));
				} else {
					JSONArray array = new JSONArray(str);
					List<OrderBrokerListModel> obList = new ArrayList<OrderBrokerListModel>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						OrderBrokerListModel obModel = new OrderBrokerListModel();
						obModel.setNURSE_TYPEID(object
								.getString("NURSE_TYPEID"));
						obModel.setORDER_DATE(object.getString("ORDER_DATE"));
						obModel.setORDER_ADDRESS(object
								.getString("ORDER_ADDRESS"));
						obModel.setORDER_ORDERTIME(object
								.getString("ORDER_ORDERTIME"));
						obModel.setBROKER_COMPANYID(object
								.getString("BROKER_COMPANYID"));
						obModel.setBROKER_TRUENAME(object
								.getString("BROKER_TRUENAME"));
						obModel.setREPLY_ID(object.getString("REPLY_ID"));
						obModel.setREPLY_TYPE(object.getString("REPLY_TYPE"));
						obModel.setORDER_CODE(object.getString("ORDER_CODE"));
						obList.add(obModel);
					}
					// Success delivers the list, empty when the array is empty; any parse failure
					// gives TAG_ORDERBROKERLIST with null.
					mDataListener.onDataEnd(TAG_ORDERBROKERLIST, obList);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun------>" + e.toString());
				mDataListener.onDataEnd(TAG_ORDERBROKERLIST, null);
			}
		}
	}

	private orderBrokerListThread obThread;

	public void startObThread(String userId) {
		if (obThread != null && obThread.isAlive()) {
			obThread.interrupt();
		}
		obThread = new orderBrokerListThread(userId);
		obThread.start();
	}

	public void stopObThread() {
		if (obThread != null) {
			obThread.interrupt();
		}
	}

	private static final String METHOD_ORDEREMPLIST = "nurse/orderEmpList.json";

	/**
	 * Lists orders answered by employees; same shape as the broker list but with employee and
	 * nurse fields.
	 */
	class orderEmpListThread extends Thread {
		private String userId;

		public orderEmpListThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				pms.add(model);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_ORDEREMPLIST, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				// The branches are in the opposite order from the other list calls, but the rule
				// is the same: no "result" means a success array.
				if (!str.contains("result")) {
					JSONArray array = new JSONArray(str);
					List<OrderEmpListModel> oeList = new ArrayList<OrderEmpListModel>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						OrderEmpListModel oeModel = new OrderEmpListModel();
						oeModel.setNURSE_TYPEID(object
								.getString("NURSE_TYPEID"));
						oeModel.setORDER_DATE(object.getString("ORDER_DATE"));
						oeModel.setORDER_ADDRESS(object
								.getString("ORDER_ADDRESS"));
						oeModel.setORDER_ORDERTIME(object
								.getString("ORDER_ORDERTIME"));
						oeModel.setEMP_TRUENAME(object
								.getString("EMP_TRUENAME"));
						oeModel.setNURSE_PHOTOID(object
								.getString("NURSE_PHOTOID"));
						oeModel.setNURSE_TRUENAME(object
								.getString("NURSE_TRUENAME"));
						oeModel.setORDER_CODE(object.getString("ORDER_CODE"));
						oeModel.setREPLY_ID(object.getString("REPLY_ID"));
						oeModel.setREPLY_TYPE(object.getString("REPLY_TYPE"));
						oeList.add(oeModel);
					}
					mDataListener.onDataEnd(TAG_ORDEREMPLIST, oeList);
				} else {
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_ORDEREMPLISTFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				mDataListener.onDataEnd(TAG_ORDEREMPLIST, null);
			}
		}
	}

	private orderEmpListThread oeThread;

	/**
	 * Interrupts a live employee-list thread and starts a new one; no stop method exists for it
	 * here.
	 */
	public void startOeThread(String userId) {
		if (oeThread != null && oeThread.isAlive()) {
			oeThread.interrupt();
		}
		oeThread = new orderEmpListThread(userId);
		oeThread.start();
	}

	/**
	 * These constants are static, so the threads above can use them even though they are declared
	 * later in the file.
	 */
	public static final String TAG_ORDERORDEREMPLISTFAULT = "tag_orderorderemplistfault";
	public static final String TAG_ORDEREMPLIST = "tag_orderemplist";
	public static final String TAG_ORDEREMPLISTFAULT = "tag_orderemplistfault";
	public static final String TAG_ORDERBROKERLIST = "tag_orderbrokerlist";
	public static final String TAG_ORDERBROKERLISTFAULT = "tag_orderbrokerlistfault";
	public static final String TAG_ORDERORDEREMPLIST = "tag_orderorderemplist";
	/**
	 * Endpoint path and tags keep the spelling "btoker" as written; the listener matches the tag
	 * values exactly.
	 */
	private static final String METHOD_BROKERSCOPER = "broker/btokerScoper.json";
	public static final String TAG_BROKERSCOPER = "tag_btokerscoper";
	public static final String TAG_BROKERSCOPERFAULT = "tag_btokerscoperfault";

	/**
	 * Fetches the broker's work-type scope as a plain list of strings.
	 */
	class btokerScoperThread extends Thread {
		private String userId;

		public btokerScoperThread(String userId) {
			this.userId = userId;
		}

		@Override
		public void run() {
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model = new ParameterModel("userId", userId);
				pms.add(model);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_BROKERSCOPER, pms, 10000);
				LocalLog.e(TAG, "MKSun--->" + str);
				if (!str.contains("result")) {
					// Only BROKER_WORKTYPE is kept from each array element; other keys are
					// ignored.
					List<String> scopeList = new ArrayList<String>();
					JSONArray array = new JSONArray(str);
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						scopeList.add(object.getString("BROKER_WORKTYPE"));
					}
					mDataListener.onDataEnd(TAG_BROKERSCOPER, scopeList);
				} else {
					JSONObject object = new JSONObject(str);
					mDataListener.onDataEnd(TAG_BROKERSCOPERFAULT,
							object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->" + e.toString());
				// Exceptions report the success tag with null, as most requests here do.
				mDataListener.onDataEnd(TAG_BROKERSCOPER, null);
			}
		}
	}

	private btokerScoperThread bscThread;

	public void startBscThread(String userId) {
		if (bscThread != null && bscThread.isAlive()) {
			bscThread.interrupt();
		}
	}

	public void stopBscThread() {
		if (bscThread != null) {
			bscThread.interrupt();
		}
	}

	/**
	 * Single tag for the download result; success and failure differ only in whether the payload
	 * is null.
	 */
	public static final String TAG_DOWN = "tag_down";

	/**
	 * Downloads one file from the service into a local directory and reports where it was saved.
	 */
	class download extends Thread {
		private String ID;
		private String path;
		private String fileName;

		public download(String ID, String path, String fileName) {
			this.ID = ID;
			this.path = path;
			this.fileName = fileName;
		}

		@Override
		public void run() {
			try {
				new FileUtils();
				// ID is appended to the service base as a relative path; HttpHelper returns null
				// here when it could not write the file.
				String putpath = HttpHelper.executeFile("http://203.0.113.10:80/ayi_app_interface/" + ID, path, fileName);
				LocalLog.e(TAG, "MKSun---->" + "http://203.0.113.10:80/ayi_app_interface/" + ID);
				LocalLog.e(TAG, "MKSun---->" + path + fileName);
				if (putpath == null) {
					LocalLog.e(TAG, "MKSun---->null");
				}
				if (putpath == null) {
					mDataListener.onDataEnd(TAG_DOWN, null);
				} else {
					// The reported path is path and fileName joined with no separator, so path
					// must end with one, for example "/data/x/" plus "a.jpg" gives
					// "/data/x/a.jpg"; the value HttpHelper returned is not what is reported.
					mDataListener.onDataEnd(TAG_DOWN, path + fileName);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->" + e.toString());
				// Any exception also ends as TAG_DOWN with null, the same payload as a null
				// return.
				mDataListener.onDataEnd(TAG_DOWN, null);
			}
		}

	}

	private download dlThread;

	/**
	 * A new download replaces the field after interrupting a live one; an earlier download may
	 * still finish and report its own path under the same tag.
	 */
	public void startDlThread(String ID, String path, String fileName) {
		if (dlThread != null && dlThread.isAlive()) {
			dlThread.interrupt();
		}
		dlThread = new download(ID, path, fileName);
		dlThread.start();
	}

	public void stopDlThread() {
		if (dlThread != null) {
			dlThread.interrupt();
		}
	}

	/**
	 * The listener must be given here, because every run method calls mDataListener without a null
	 * check.
	 */
	public AnswerBillAboutManager(DataListener listener) {
		setDataListener(listener);
	}

}
