/*
 * Runs the nurse-related server requests off the calling thread and reports each outcome through
 * the listener given to the constructor. Each public start method interrupts any still-running
 * thread of that kind, stores a new inner Thread subclass in its field and starts it; the matching
 * stop method only interrupts. Each thread packs its arguments into ParameterModel name/value
 * pairs, calls HttpHelper (POST for edit and save, GET otherwise), parses the reply with org.json
 * or Gson and calls mDataListener.onDataEnd with a tag and a payload on the worker thread.
 * Outcomes are a success tag with data, a fault tag with the server's message, or the success tag
 * with a null payload when anything throws.
 */
package com.Telnetia.ayi51cast.thread;

import com.Telnetia.ayi51cast.model.MyNurseModel;
import com.Telnetia.ayi51cast.model.NurseEditDetailModel;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.model.UserCityModel;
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
 * Holds one thread reference per operation, so a request of one kind never interrupts a request of
 * another kind, and several kinds can be in flight at once.
 */
public class NurseAboutManager extends ThreadManage {

    /**
     * Tags come in pairs: the plain tag carries the parsed payload on success and null after an
     * exception, while the FAULT tag carries only the server's "message" string, so a listener has
     * to check for null as well as for the fault tag.
     */
    public final static String TAG_USERPROVINCE = "tag_userprovince";
    public final static String TAG_USERPROVINCEFAULT = "tag_userprovincefault";
    
    public final static String TAG_USERCITY = "tag_usercity";
    public final static String TAG_USERCITYFAULT = "tag_usercityfault";
	
	public final static String TAG_NURSEWORKTYPE = "tag_nurseworktype";
	public final static String TAG_NURSEWORKTYPEFAULT = "tag_nurseworktypefualt";
	
	public final static String TAG_GETNURSENUM = "tag_getnursenum";
    public final static String TAG_GETNURSENUMFAULT = "tag_getnursenumfault";
	
	public final static String TAG_NURSEEDIT = "tag_nurseedit";
	public final static String TAG_NURSEEDITFAULT = "tag_nurseeditfault";
	
	public final static String TAG_NURSEDELETE = "tag_nursedelete";
	public final static String TAG_NURSEDELETEFAULT = "tag_nursedeletefault";
	
	public final static String TAG_NURSESHARE = "tag_nurseshare";
	public final static String TAG_NURSESHAREFAULT = "tag_nursesharefault";
	
	public final static String TAG_NURSEEDITDETAIL = "tag_nurseeditdetail";
	public final static String TAG_NURSEEDITDETAILFAULT = "tag_nurseeditdetailfault";
	
	public final static String TAG_NURSEPAYLIST = "tag_nursepaylist";
	public final static String TAG_NURSEPAYLISTFAULT = "tag_nursepaylistfulat";
	
	public final static String TAG_SAVENURSE = "TAG_SAVENURSE";
	public final static String TAG_SAVENURSEFAULT = "TAG_SAVENURSEFAULT";
	
	/**
	 * Each field keeps only the most recently started thread of its kind; starting again
	 * overwrites it, and a stop call reaches only that latest thread.
	 */
	private getNurseNumThread gnThread;
	private nurseWorkTypeThread uwThread;
	private userCityThread ucThread;
	private userProvinceThread nprThread;
	
	private nurseEditThread nedThread;
	private nurseDeleteThread ndThread;
	private nurseEditDetail neThread;
	private nurseShareThread nsThread;
	private nursePayListThread npThread;
	private saveNurseThread snThread;
	
	 /**
	  * Used only as the log tag for LocalLog.e in the worker threads.
	  */
	 private static final String TAG = "NurseAboutManager";
	// METHOD部分
	private static final String METHOD_USERPROVINCE = "user/userProvince.json";
	private static final String METHOD_NURSESHARE = "nurse/nurseShare.json";
	private static final String METHOD_SAVENURSE = "nurse/saveNurse.json";
	private static final String METHOD_USERCITY = "user/userCity.json";
	private static final String METHOD_NURSEWORKTYPE = "nurse/nurseWorkType.json";
	private static final String METHOD_NURSEEDIT = "nurse/nurseEdit.json";
	private static final String METHOD_NURSEDELETE = "nurse/nurseDelete.json";
	private static final String METHOD_NURSEEDITDETAIL = "nurse/nurseEditDetail.json";
	private static final String METHOD_NURSEPAYLIST = "nurse/nurseList.json";
	private static final String METHOD_GETNURSENUM = "nurse/getNurseNum.json";
	
	/**
	 * 开启查询护士数量
	 * @param userId userId
	 * @param ORDER_ID ORDER_ID
	 */
	public void startGnThread(String userId,String ORDER_ID)
	{
		// isAlive is checked before interrupting, so a finished or never-started thread is left
		// alone; the interrupt only sets the flag and does not abort the HTTP call already under
		// way.
		if(gnThread!=null&&gnThread.isAlive())
		{
			gnThread.interrupt();
		}
		// The constructor takes ORDER_ID first, the reverse of this method's parameter order, so
		// the arguments are swapped here on purpose to match.
		gnThread = new getNurseNumThread(ORDER_ID, userId);
		gnThread.start();
	}
	/**
	 * 停止查询护士数量
	 */
	public void stopGnThread()
	{
		// Stopping does not clear the field or wait; a thread that ignores the interrupt flag can
		// still call the listener after this returns.
		if(gnThread!=null)
		{
			gnThread.interrupt();
		}
	}
	/**
	 * 开启修改护士工作状态
	 * @param userId userId
	 * @param NURSE_NO NURSE_NO
	 */
	public void startUwThread(String userId,String NURSE_NO)
	{
		// Same replace-then-start pattern as the other start methods; only getNurseNumThread and
		// nursePayListThread check the interrupt flag after the request, so an interrupted thread
		// of this kind still delivers its result.
		if(uwThread!=null&&uwThread.isAlive())
		{
			uwThread.interrupt();
		}
		uwThread = new nurseWorkTypeThread(userId, NURSE_NO);
		uwThread.start();
	}
	/**
	 * 停止修改护士工作状态
	 */
	public void stopUwThread()
	{
		if(uwThread!=null)
		{
			uwThread.interrupt();
		}
	}
	/**
	 * 开启获取市级列表
	 * @param userId userId
	 * @param provinceId provinceId
	 */
	public void startUcThread(String userId,String provinceId)
	{
		if(ucThread!=null&&ucThread.isAlive())
		{
			ucThread.interrupt();
		}
		// The province id chosen from the province list is passed through unchanged as the
		// "provinceId" query parameter.
		ucThread = new userCityThread(userId, provinceId);
		ucThread.start();
	}
	/**
	 * 停止获取市级列表
	 */
	public void stopUcThread()
	{
		if(ucThread!=null)
		{
			ucThread.interrupt();
		}
	}
	/**
	 * 开启获取省级列表
	 * @param userId userId
	 */
	public void startNprThread(String userId)
	{
		if(nprThread!=null&&nprThread.isAlive())
		{
			nprThread.interrupt();
		}
		// Needs no argument beyond userId; the reply fills the list from which a provinceId for
		// startUcThread is picked.
		nprThread = new userProvinceThread(userId);
		nprThread.start();
	}
	/**
	 * 停止获取省级列表
	 */
	public void stopNprThread()
	{
		if(nprThread!=null)
		{
			nprThread.interrupt();
		}
	}
	/**
	 * 开启修改护士信息
	 * @param userId userId
	 * @param NURSE_NO NURSE_NO
	 * @param NURSE_TYPEID NURSE_TYPEID
	 * @param NURSE_STATUS NURSE_STATUS
	 * @param NURSE_WORKFLAG NURSE_WORKFLAG
	 * @param NURSE_HEADPHOTO NURSE_HEADPHOTO
	 * @param NURSE_TRUENAME NURSE_TRUENAME
	 * @param NURSE_CARD NURSE_CARD
	 * @param NURSE_PHONE NURSE_PHONE
	 * @param NURSE_PROVINCE NURSE_PROVINCE
	 * @param NURSE_PLACE  NURSE_PLACE
	 * @param NURSE_WORKTIME NURSE_WORKTIME
	 * @param NURSE_PRICE NURSE_PRICE
	 * @param SEX SEX
	 * @param NURSE_AGE NURSE_AGE
	 * @param NURSE_ZODIAC NURSE_ZODIAC
	 * @param NURSE_BLOOD NURSE_BLOOD
	 * @param NURSE_MARRIED NURSE_MARRIED
	 * @param NURSE_EDU NURSE_EDU
	 * @param NURSE_HEIGHT NURSE_HEIGHT
	 * @param NURSE_WEIGHT NURSE_WEIGHT
	 * @param NURSE_HEADPHOTONAME NURSE_HEADPHOTONAME
	 * @param NURSE_BRITHDAY NURSE_BRITHDAY
	 */
	public void startNedThread(String userId,String NURSE_NO,String NURSE_TYPEID,String NURSE_STATUS,
			String NURSE_WORKFLAG,String NURSE_HEADPHOTO,String NURSE_TRUENAME,String NURSE_CARD,
			String NURSE_PHONE,String NURSE_PROVINCE,String NURSE_PLACE,String NURSE_WORKTIME,
			String NURSE_PRICE,String SEX,String NURSE_AGE,String NURSE_ZODIAC,String NURSE_BLOOD,
			String NURSE_MARRIED,String NURSE_EDU,String NURSE_HEIGHT,String NURSE_WEIGHT,
			String NURSE_HEADPHOTONAME,String NURSE_BRITHDAY)
	{
		if(nedThread!=null&&nedThread.isAlive())
		{
			nedThread.interrupt();
		}
		// All twenty-three values are copied into the thread before it starts, so later changes by
		// the caller to its own variables do not affect the request.
		nedThread = new nurseEditThread(userId, NURSE_NO, NURSE_TYPEID, NURSE_STATUS, NURSE_WORKFLAG, NURSE_HEADPHOTO, NURSE_TRUENAME, NURSE_CARD, 
				NURSE_PHONE, NURSE_PROVINCE, NURSE_PLACE, NURSE_WORKTIME, NURSE_PRICE, SEX, NURSE_AGE,NURSE_ZODIAC, NURSE_BLOOD, NURSE_MARRIED, 
				NURSE_EDU, NURSE_HEIGHT, NURSE_WEIGHT, NURSE_HEADPHOTONAME, NURSE_BRITHDAY);
		nedThread.start();
	}
	/**
	 * 停止修改护士信息
	 */
	public void stopNedThread()
	{
		if(nedThread!=null)
		{
			nedThread.interrupt();
		}
	}
	/**
	 * 开启添加护士
	 * @param userId userId
	 * @param NURSE_TYPEID NURSE_TYPEID
	 * @param NURSE_STATUS NURSE_STATUS
	 * @param NURSE_WORKFLAG NURSE_WORKFLAG
	 * @param NURSE_HEADPHOTO NURSE_HEADPHOTO
	 * @param NURSE_TRUENAME NURSE_TRUENAME
	 * @param NURSE_CARD NURSE_CARD
	 * @param NURSE_PHONE NURSE_PHONE
	 * @param NURSE_PROVINCE NURSE_PROVINCE
	 * @param NURSE_PLACE NURSE_PLACE
	 * @param NURSE_WORKTIME NURSE_WORKTIME
	 * @param NURSE_PRICE NURSE_PRICE
	 * @param SEX SEX
	 * @param NURSE_AGE NURSE_AGE
	 * @param NURSE_ZODIAC NURSE_ZODIAC
	 * @param NURSE_BLOOD NURSE_BLOOD
	 * @param NURSE_MARRIED NURSE_MARRIED
	 * @param NURSE_EDU NURSE_EDU
	 * @param NURSE_HEIGHT NURSE_HEIGHT
	 * @param NURSE_WEIGHT NURSE_WEIGHT
	 * @param NURSE_HEADPHOTONAME NURSE_HEADPHOTONAME
	 * @param NURSE_BRITHDAY NURSE_BRITHDAY
	 */
	public void startSnThread(String userId,String NURSE_TYPEID,String NURSE_STATUS,
			String NURSE_WORKFLAG,String NURSE_HEADPHOTO,String NURSE_TRUENAME,String NURSE_CARD,
			String NURSE_PHONE,String NURSE_PROVINCE,String NURSE_PLACE,String NURSE_WORKTIME,
			String NURSE_PRICE,String SEX,String NURSE_AGE,String NURSE_ZODIAC,String NURSE_BLOOD,
			String NURSE_MARRIED,String NURSE_EDU,String NURSE_HEIGHT,String NURSE_WEIGHT,
			String NURSE_HEADPHOTONAME,String NURSE_BRITHDAY)
	{
		if(snThread!=null&&snThread.isAlive())
		{
			snThread.interrupt();
		}
		
		// Same argument list as startNedThread except NURSE_NO, which the save request does not
		// send.
		snThread = new saveNurseThread(userId, NURSE_TYPEID, NURSE_STATUS, NURSE_WORKFLAG, NURSE_HEADPHOTO, NURSE_TRUENAME, NURSE_CARD, 
				NURSE_PHONE, NURSE_PROVINCE, NURSE_PLACE, NURSE_WORKTIME, NURSE_PRICE, SEX, NURSE_AGE,NURSE_ZODIAC, NURSE_BLOOD, NURSE_MARRIED, 
				NURSE_EDU, NURSE_HEIGHT, NURSE_WEIGHT, NURSE_HEADPHOTONAME, NURSE_BRITHDAY);
		snThread.start();
	}
	/**
	 * 停止添加护士
	 */
	public void stopSnThread()
	{
		if(snThread!=null)
		{
			snThread.interrupt();
		}
	}
	/**
	 * 开启删除护士
	 * @param userId userId
	 * @param NURSE_NO NURSE_NO
	 */
	public void startNdThread(String userId,String NURSE_NO)
	{
		if(ndThread!=null&&ndThread.isAlive())
		{
			ndThread.interrupt();
		}
		ndThread = new nurseDeleteThread(userId, NURSE_NO);
		ndThread.start();
	}
	/**
	 * 停止删除护士
	 */
	public void stopNdThread()
	{
		if(ndThread!=null)
		{
			ndThread.interrupt();
		}
	}
	/**
	 * 开启分享护士
	 * @param userId userId
	 * @param NURSE_NO NURSE_NO
	 * @param broker_NO broker_NO
	 * @param AddType AddType
	 */
	public void startNsThread(String userId,String NURSE_NO,String broker_NO,String AddType)
	{
		if(nsThread!=null&&nsThread.isAlive())
		{
			nsThread.interrupt();
		}
		// broker_NO and AddType are forwarded unchanged as query parameters; nothing here checks
		// them.
		nsThread = new nurseShareThread(userId, NURSE_NO, broker_NO, AddType);
		nsThread.start();
	}
	/**
	 * 停止分享护士
	 */
	public void stopNsThread()
	{
		if(nsThread!=null)
		{
			nsThread.interrupt();
		}
	}
	
	/**
	 * 开启获取护士编辑信息
	 * @param userId userId
	 * @param NURSE_NO NURSE_NO
	 */
	public void startNeThread(String userId,String NURSE_NO)
	{
		if(neThread!=null&&neThread.isAlive())
		{
			neThread.interrupt();
		}
		// The result arrives as a NurseEditDetailModel under TAG_NURSEEDITDETAIL, whose fields
		// match the arguments startNedThread takes.
		neThread = new nurseEditDetail(userId, NURSE_NO);
		neThread.start();
	}
	/**
	 * 停止获取护士编辑信息
	 */
	public void stopNeThread()
	{
		if(neThread!=null)
		{
			neThread.interrupt();
		}
	}
	/**
	 * 开启获取护士列表
	 * @param userId userId
	 * @param NURSE_TYPEID NURSE_TYPEID
	 * @param NURSE_WORKFLAG NURSE_WORKFLAG
	 * @param NURSE_STATUS NURSE_STATUS
	 * @param NURSE_TRUENAME NURSE_TRUENAME
	 * @param page  page
	 */
	public void startNpThread(String userId,String NURSE_TYPEID,String NURSE_WORKFLAG,
			String NURSE_STATUS,String NURSE_TRUENAME,String page)
	{
		if(npThread!=null&&npThread.isAlive())
		{
			npThread.interrupt();
		}
		// page is sent as a string; the blanking of the filter values when a name is given happens
		// later, inside the thread's run method.
		npThread = new nursePayListThread(userId, NURSE_TYPEID, NURSE_WORKFLAG, NURSE_STATUS, NURSE_TRUENAME, page);
		npThread.start();
	}
	/**
	 * 停止获取护士列表
	 */
	public void stopNpThread()
	{
		if(npThread!=null)
		{
			npThread.interrupt();
		}
	}
	
	/**
	 * The listener is handed to the inherited setter before any thread can exist; the start
	 * methods rely on it being set, as every run method calls mDataListener without a null check.
	 */
	public NurseAboutManager(DataListener listener)
	{
		setDataListener(listener);
	}
	/**
	 * Fetches a list of nurses for an order and delivers a List of MyNurseModel; together with
	 * nursePayListThread it is one of the two threads that drop their result if interrupted during
	 * the request.
	 */
	class getNurseNumThread extends Thread
	{
		private String ORDER_ID;
		private String userId;
		public getNurseNumThread(String ORDER_ID,String userId)
		{
			this.ORDER_ID = ORDER_ID;
			this.userId = userId;
		}
		public void run()
		{
			try {
				// Parameters are sent in the order they are added: ORDER_ID, then userId.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("ORDER_ID", ORDER_ID);
				ParameterModel model2 = new ParameterModel("userId", userId);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"
						+ METHOD_GETNURSENUM, pms,10000);
				if (isInterrupted()) return; // a newer request has taken over
				LocalLog.e(TAG, "MKSun---->"+ str);
				// The reply is classed by a plain substring test: any text containing "result" is
				// read as an error object with a "message" field, anything else is parsed as a
				// JSON array of nurses.
				if (!str.contains("result")) {
					JSONArray array = new JSONArray(str);
					List<MyNurseModel> list = new ArrayList<MyNurseModel>();
					// An empty array gives an empty list, still sent under the success tag; a
					// missing key in any element makes getString throw, so the whole list is
					// dropped and the catch sends null.
					for (int i = 0; i < array.length(); i++) {
						MyNurseModel model = new MyNurseModel();
						JSONObject object = array.getJSONObject(i);
						model.setNURSE_NO(object.getString("NURSE_NO"));
						model.setNURSE_TRUENAME(object.getString("NURSE_TRUENAME"));
						model.setNURSE_AGE(object.getString("NURSE_AGE"));
						model.setNURSE_WORKTIME(object.getString("NURSE_WORKTIME"));
						// This endpoint sends the picture under the lowercase key "nurse_image",
						// while the pay list reads the same model field from "NURSE_HEADPHOTO".
						model.setNurse_image(object.getString("nurse_image"));
						model.setNURSE_REMARK(object.getString("NURSE_REMARK"));
						model.setNURSE_STATUS(object.getString("NURSE_STATUS"));
						model.setNURSE_PHONE(object.getString("NURSE_PHONE"));
						model.setNURSE_TYPEID(object.getString("NURSE_TYPEID"));
						model.setNURSE_PRICE(object.getString("NURSE_PRICE"));
						list.add(model);
					}
					mDataListener.onDataEnd(TAG_GETNURSENUM, list);
				} else {
					JSONObject objects = new JSONObject(str);
					// A reply containing "result" but lacking "message" throws here, so the
					// listener gets TAG_GETNURSENUM with null rather than the fault tag.
					mDataListener.onDataEnd(TAG_GETNURSENUMFAULT,objects.getString("message"));

				}
			}catch (Exception e) {
				// Network errors, JSON parse errors and a null reply string (str.contains would
				// throw) all land here and become a null payload.
				LocalLog.e(TAG, "MKSun--->"+e.toString());
				mDataListener.onDataEnd(TAG_GETNURSENUM, null);
			}
		}
	}
	/**
	 * Loads the province list and delivers it as an ArrayList of UserCityModel, the same model
	 * used for cities.
	 */
	class userProvinceThread extends Thread
	{
		private String userId;
		public userProvinceThread(String userId)
		{
			this.userId = userId;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				pms.add(model1);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_USERPROVINCE, pms, 10000);
				LocalLog.e(TAG, "MKSun---->"+str);
				// Same substring rule as the nurse list: a reply containing "result" is treated as
				// an error object carrying "message".
				if(str.contains("result"))
				{
					JSONObject objects = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERPROVINCEFAULT, objects.getString("message"));
				}else
				{
					List<UserCityModel>  list = new ArrayList<UserCityModel>();
					// Parsing into JSONArray first makes a non-array reply throw before Gson runs;
					// the array is then serialised back to text for Gson.
					JSONArray array = new JSONArray(str);
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds UserCityModel objects instead of generic maps.
					Type listType = new TypeToken<ArrayList<UserCityModel>>(){}.getType();
					list = gson.fromJson(array.toString(), listType);
					mDataListener.onDataEnd(TAG_USERPROVINCE, list);
				}
			}catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				// Unlike the fault branch, this reports under the success tag with a null list.
				mDataListener.onDataEnd(TAG_USERPROVINCE, null);
			}
		}
	}
	
	/**
	 * Loads the cities of one province; the reply has the same shape as the province list and is
	 * decoded the same way.
	 */
	class userCityThread extends Thread
	{
		private String userId;
		private String provinceId;
		public userCityThread(String userId,String provinceId)
		{
			this.userId = userId;
			this.provinceId = provinceId;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("provinceId", provinceId);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_USERCITY, pms, 10000);
				LocalLog.e(TAG, "MKSun-----"+str);
				// A city list whose text happens to contain "result" anywhere would also take this
				// branch, because the test is on the raw string.
				if(str.contains("result"))
				{
					JSONObject objects = new JSONObject(str);
					mDataListener.onDataEnd(TAG_USERCITYFAULT, objects.getString("message"));
				}else
				{
					List<UserCityModel> list = new ArrayList<UserCityModel>();
					JSONArray array = new JSONArray(str);
					Gson gson = new Gson();
					Type listType = new TypeToken<ArrayList<UserCityModel>>() {}.getType();
					list = gson.fromJson(array.toString(), listType);
					mDataListener.onDataEnd(TAG_USERCITY, list);
				}
			} catch (Exception e) {
				// No log line is written here, so a failed city request leaves no trace in
				// LocalLog; the listener only sees a null payload.
				mDataListener.onDataEnd(TAG_USERCITY, null);
			}
		}
	}
	/**
	 * Sends a nurse number and reports whether the server accepted the work-type change, judged by
	 * the "result" field of a JSON object.
	 */
	class nurseWorkTypeThread extends Thread
	{
		private String userId;
		private String NURSE_NO;
		public nurseWorkTypeThread(String userId,String NURSE_NO)
		{
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSEWORKTYPE, pms, 10000);
				LocalLog.e(TAG, "MKSun---->"+str);
				// The reply must be a JSON object with a "result" key; if either is missing an
				// exception is thrown and the catch reports null.
				JSONObject object = new JSONObject(str);
				if(object.getString("result").equals("0"))
				{
					// Success carries the literal string "0" rather than the server's message,
					// unlike the edit, delete, share and save threads.
					mDataListener.onDataEnd(TAG_NURSEWORKTYPE, "0");
				}else
				{
					mDataListener.onDataEnd(TAG_NURSEWORKTYPEFAULT, object.getString("message"));
				}
				
			} catch (Exception e) {
				// The listener is called before the log line here, the reverse of the other
				// threads; the listener call happens first either way.
				mDataListener.onDataEnd(TAG_NURSEWORKTYPE, null);
				LocalLog.e(TAG, "MKSun-->"+e.toString());
			}
		}
	}
	/**
	 * Submits an edited nurse record as twenty-three form fields and reports the server's message.
	 */
	class nurseEditThread extends Thread
	{
		private String userId; 
		private String NURSE_NO;
		private String NURSE_TYPEID;
		private String NURSE_STATUS;
		private String NURSE_WORKFLAG;
		private String NURSE_HEADPHOTO;
		private String NURSE_TRUENAME;
		private String NURSE_CARD;
		private String NURSE_PHONE;
		private String NURSE_PROVINCE;
		private String NURSE_PLACE;
		private String NURSE_WORKTIME;
		private String NURSE_PRICE;
		private String SEX;
		private String NURSE_AGE;
		private String NURSE_ZODIAC;
		private String NURSE_BLOOD;
		private String NURSE_MARRIED;
		private String NURSE_EDU;
		private String NURSE_HEIGHT;
		private String NURSE_WEIGHT;
		private String NURSE_HEADPHOTONAME;
		private String NURSE_BRITHDAY;
		/**
		 * Plain field copy; no value is checked or trimmed, so null or empty strings are passed
		 * straight into the parameter list.
		 */
		public nurseEditThread(String userId,String NURSE_NO,String NURSE_TYPEID,String NURSE_STATUS,
				String NURSE_WORKFLAG,String NURSE_HEADPHOTO,String NURSE_TRUENAME,String NURSE_CARD,
				String NURSE_PHONE,String NURSE_PROVINCE,String NURSE_PLACE,String NURSE_WORKTIME,
				String NURSE_PRICE,String SEX,String NURSE_AGE,String NURSE_ZODIAC,String NURSE_BLOOD,
				String NURSE_MARRIED,String NURSE_EDU,String NURSE_HEIGHT,String NURSE_WEIGHT,
				String NURSE_HEADPHOTONAME,String NURSE_BRITHDAY)
		{
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NURSE_STATUS = NURSE_STATUS;
			this.NURSE_WORKFLAG = NURSE_WORKFLAG;
			this.NURSE_HEADPHOTO = NURSE_HEADPHOTO;
			this.NURSE_TRUENAME = NURSE_TRUENAME;
			this.NURSE_CARD = NURSE_CARD;
			this.NURSE_PHONE = NURSE_PHONE;
			this.NURSE_PROVINCE = NURSE_PROVINCE;
			this.NURSE_PLACE = NURSE_PLACE;
			this.NURSE_WORKTIME = NURSE_WORKTIME;
			this.NURSE_PRICE = NURSE_PRICE;
			this.SEX = SEX;
			this.NURSE_AGE = NURSE_AGE;
			this.NURSE_ZODIAC = NURSE_ZODIAC;
			this.NURSE_BLOOD = NURSE_BLOOD;
			this.NURSE_MARRIED = NURSE_MARRIED;
			this.NURSE_EDU = NURSE_EDU;
			this.NURSE_HEIGHT = NURSE_HEIGHT;
			this.NURSE_WEIGHT = NURSE_WEIGHT;
			this.NURSE_HEADPHOTONAME = NURSE_HEADPHOTONAME;
			this.NURSE_BRITHDAY = NURSE_BRITHDAY;
		}
		public void run()
		{
			try {
				// Parameter names must match the server's field names exactly, including the
				// spelling NURSE_BRITHDAY.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				ParameterModel model3 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);
				ParameterModel model4 = new ParameterModel("NURSE_STATUS", NURSE_STATUS);
				ParameterModel model5 = new ParameterModel("NURSE_WORKFLAG",NURSE_WORKFLAG);
				ParameterModel model6 = new ParameterModel("NURSE_HEADPHOTO", NURSE_HEADPHOTO);
				ParameterModel model7 = new ParameterModel("NURSE_TRUENAME", NURSE_TRUENAME);
				ParameterModel model8 = new ParameterModel("NURSE_CARD", NURSE_CARD);
				ParameterModel model9 = new ParameterModel("NURSE_PHONE", NURSE_PHONE);
				ParameterModel model10 = new ParameterModel("NURSE_PROVINCE",NURSE_PROVINCE);
				ParameterModel model11 = new ParameterModel("NURSE_PLACE", NURSE_PLACE);
				ParameterModel model12 = new ParameterModel("NURSE_WORKTIME", NURSE_WORKTIME);
				ParameterModel model13 = new ParameterModel("NURSE_PRICE",NURSE_PRICE);
				ParameterModel model14 = new ParameterModel("SEX", SEX);
				ParameterModel model15 = new ParameterModel("NURSE_AGE", NURSE_AGE);
				ParameterModel model16 = new ParameterModel("NURSE_ZODIAC",NURSE_ZODIAC);
				ParameterModel model17 = new ParameterModel("NURSE_BLOOD", NURSE_BLOOD);
				ParameterModel model18 = new ParameterModel("NURSE_MARRIED",NURSE_MARRIED);
				ParameterModel model19 = new ParameterModel("NURSE_EDU", NURSE_EDU);
				ParameterModel model20 = new ParameterModel("NURSE_HEIGHT",NURSE_HEIGHT);
				ParameterModel model21 = new ParameterModel("NURSE_WEIGHT",NURSE_WEIGHT);
				ParameterModel model22 = new ParameterModel("NURSE_HEADPHOTONAME",NURSE_HEADPHOTONAME);
				ParameterModel model23 = new ParameterModel("NURSE_BRITHDAY",NURSE_BRITHDAY);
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
				pms.add(model12);
				pms.add(model13);
				pms.add(model14);
				pms.add(model15);
				pms.add(model16);
				pms.add(model17);
				pms.add(model18);
				pms.add(model19);
				pms.add(model20);
				pms.add(model21);
				pms.add(model22);
				pms.add(model23);
				// Edit and save are the two requests sent by POST, presumably because of the
				// number of fields; all other operations use GET.
				String str = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSEEDIT, pms,10000);
				LocalLog.e(TAG, "MKSun---->"+str);
				JSONObject object = new JSONObject(str);
				// A "result" of "0" means success, and then the server's "message" is forwarded
				// under the success tag; any other value goes to the fault tag with the same
				// field.
				if(object.getString("result").equals("0"))
				{
					mDataListener.onDataEnd(TAG_NURSEEDIT, object.getString("message"));
				}else
				{
					mDataListener.onDataEnd(TAG_NURSEEDITFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				// A missing "message" on either branch also ends here, so the listener cannot tell
				// a parse failure from a network failure.
				mDataListener.onDataEnd(TAG_NURSEEDIT, null);
			}
		}
	}
	/**
	 * Deletes one nurse by number and reports the server's message, using the same result/message
	 * check as edit and share.
	 */
	class nurseDeleteThread extends Thread
	{
		private String userId;
		private String NURSE_NO;
		public nurseDeleteThread(String userId,String NURSE_NO)
		{
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSEDELETE, pms, 10000);
				LocalLog.e(TAG, "MKSun--->"+str);
				// Comparing with equals on the "result" string means a numeric 0 in JSON still
				// matches, since getString converts it to "0".
				JSONObject object = new JSONObject(str);
				if(object.getString("result").equals("0"))
				{
					mDataListener.onDataEnd(TAG_NURSEDELETE, object.getString("message"));
				}else
				{
					mDataListener.onDataEnd(TAG_NURSEDELETEFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->"+e.toString());
				mDataListener.onDataEnd(TAG_NURSEDELETE, null);
			}
		}
	}
	/**
	 * Sends a share request for one nurse with a broker number and an add type, and reports the
	 * server's message.
	 */
	class nurseShareThread extends Thread
	{
		private String userId;
		private String NURSE_NO;
		private String broker_NO;
		private String AddType;
		public nurseShareThread(String userId,String NURSE_NO,String broker_NO,String AddType)
		{
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
			this.broker_NO = broker_NO;
			this.AddType = AddType;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				ParameterModel model3 = new ParameterModel("broker_NO", broker_NO);
				ParameterModel model4 = new ParameterModel("AddType", AddType);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				pms.add(model4);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSESHARE, pms, 10000);
				LocalLog.e(TAG, "MKSun--->"+str);
				// Any "result" value other than "0", including a missing "message" on success, is
				// decided the same way as in nurseDeleteThread.
				JSONObject object = new JSONObject(str);
				if(object.getString("result").equals("0"))
				{
					mDataListener.onDataEnd(TAG_NURSESHARE, object.getString("message"));
				}else
				{
					mDataListener.onDataEnd(TAG_NURSESHAREFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->"+e.toString());
				mDataListener.onDataEnd(TAG_NURSESHARE, null);
			}
		}
	}
	/**
	 * Fetches one nurse's full record for editing and delivers it as a NurseEditDetailModel.
	 */
	class nurseEditDetail extends Thread
	{
		private String userId;
		private String NURSE_NO;
		public nurseEditDetail(String userId,String NURSE_NO)
		{
			this.userId = userId;
			this.NURSE_NO = NURSE_NO;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_NO", NURSE_NO);
				pms.add(model1);
				pms.add(model2);
				String str = HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSEEDITDETAIL, pms, 10000);
				LocalLog.e(TAG, "MKSun---->"+str);
				// The reply is parsed as an object before the branch, so an error reply and a
				// record reply must both be JSON objects; an array reply throws and reaches the
				// catch.
				JSONObject object = new JSONObject(str);
				// Here the substring test means the record object itself must not contain "result"
				// anywhere, or it is read as an error.
				if(str.contains("result"))
				{
					mDataListener.onDataEnd(TAG_NURSEEDITDETAILFAULT, object.getString("message"));
				}else
				{
					// Every key below must be present or getString throws and the whole record is
					// dropped; NURSE_HEADPHOTONAME is not read from the reply.
					NurseEditDetailModel neModel = new NurseEditDetailModel();
					neModel.setNURSE_HEADPHOTO(object.getString("NURSE_HEADPHOTO"));
					neModel.setUserId(object.getString("userId"));
					neModel.setNURSE_NO(object.getString("NURSE_NO"));
					neModel.setNURSE_TYPEID(object.getString("NURSE_TYPEID"));
					neModel.setNURSE_STATUS(object.getString("NURSE_STATUS"));
					neModel.setNURSE_WORKFLAG(object.getString("NURSE_WORKFLAG"));
					neModel.setNURSE_CARD(object.getString("NURSE_CARD"));
					neModel.setNURSE_PHONE(object.getString("NURSE_PHONE"));
					neModel.setNURSE_PROVINCE(object.getString("NURSE_PROVINCE"));
					neModel.setNURSE_PLACE(object.getString("NURSE_PLACE"));
					neModel.setNURSE_WORKTIME(object.getString("NURSE_WORKTIME"));
					neModel.setSEX(object.getString("SEX"));
					neModel.setNURSE_TRUENAME(object.getString("NURSE_TRUENAME"));
					neModel.setNURSE_AGE(object.getString("NURSE_AGE"));
					neModel.setNURSE_PRICE(object.getString("NURSE_PRICE"));
					neModel.setNURSE_ZODIAC(object.getString("NURSE_ZODIAC"));
					neModel.setNURSE_BLOOD(object.getString("NURSE_BLOOD"));
					neModel.setNURSE_EDU(object.getString("NURSE_EDU"));
					neModel.setNURSE_MARRIED(object.getString("NURSE_MARRIED"));
					neModel.setNURSE_HEIGHT(object.getString("NURSE_HEIGHT"));
					neModel.setNURSE_WEIGHT(object.getString("NURSE_WEIGHT"));
					neModel.setNURSE_BRITHDAY(object.getString("NURSE_BRITHDAY"));
					mDataListener.onDataEnd(TAG_NURSEEDITDETAIL, neModel);
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->"+e.toString());
				// Same null-payload fallback as the other threads, under TAG_NURSEEDITDETAIL.
				mDataListener.onDataEnd(TAG_NURSEEDITDETAIL, null);
			}
		}
	}
	/**
	 * Loads one page of the user's nurses, filtered by type, work flag and status or searched by
	 * name, and delivers a List of MyNurseModel.
	 */
	class nursePayListThread extends Thread
	{
		private String userId;
		private String NURSE_TYPEID;
		private String NURSE_WORKFLAG;
		private String NURSE_STATUS;
		private String NURSE_TRUENAME;
		private String page;
		public nursePayListThread(String userId,String NURSE_TYPEID,String NURSE_WORKFLAG,
				String NURSE_STATUS,String NURSE_TRUENAME,String page)
		{
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NURSE_WORKFLAG=NURSE_WORKFLAG;
			this.NURSE_STATUS=NURSE_STATUS;
			this.NURSE_TRUENAME = NURSE_TRUENAME;
			this.page = page;
		}
		public void run()
		{
			try {
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				// A non-blank name overrides the other filters: for example NURSE_TRUENAME " Li "
				// keeps its value, while type, flag and status are sent as empty strings. A null
				// name throws here and the catch reports null.
				if(NURSE_TRUENAME.trim().length()>0)
				{
					// These assignments change the thread's own fields, so the original filter
					// values are lost for this thread.
					NURSE_TYPEID = "";
					NURSE_WORKFLAG = "";
					NURSE_STATUS = "";
				}
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model2 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);
				ParameterModel model3 = new ParameterModel("NURSE_WORKFLAG", NURSE_WORKFLAG);
				ParameterModel model4 = new ParameterModel("NURSE_STATUS", NURSE_STATUS);
				ParameterModel model5 = new ParameterModel("NURSE_TRUENAME", NURSE_TRUENAME);
				ParameterModel model6 = new ParameterModel("page", page);
				pms.add(model1);
				pms.add(model2);
				pms.add(model3);
				pms.add(model4);
				pms.add(model5);
				pms.add(model6);
				// page goes out as whatever string the caller passed; this code does no paging
				// arithmetic.
				String str =  HttpHelper.executeHttpGet("http://203.0.113.10:80/ayi_app_interface/"+METHOD_NURSEPAYLIST, pms, 10000);
				if (isInterrupted()) return; // a newer request has taken over
				LocalLog.e(TAG, "MKSun----->"+str);
				// Same substring split as getNurseNumThread: no "result" means a JSON array of
				// nurses.
				if(!str.contains("result"))
				{
					JSONArray array = new JSONArray(str);
					List<MyNurseModel> list = new ArrayList<MyNurseModel>();
					for(int i=0;i<array.length();i++)
					{
						MyNurseModel model = new MyNurseModel();
						JSONObject object = array.getJSONObject(i);
						model.setNURSE_NO(object.getString("NURSE_NO"));
						model.setNURSE_TRUENAME(object.getString("NURSE_TRUENAME"));
						model.setNURSE_AGE(object.getString("NURSE_AGE"));
						model.setNURSE_WORKTIME(object.getString("NURSE_WORKTIME"));
						// This endpoint's picture key is NURSE_HEADPHOTO, stored into the same
						// model field that getNurseNumThread fills from "nurse_image".
						model.setNurse_image(object.getString("NURSE_HEADPHOTO"));
						model.setNURSE_REMARK(object.getString("NURSE_REMARK"));
						model.setNURSE_STATUS(object.getString("NURSE_STATUS"));
						model.setNURSE_PHONE(object.getString("NURSE_PHONE"));
						model.setNURSE_TYPEID(object.getString("NURSE_TYPEID"));
						model.setNURSE_PRICE(object.getString("NURSE_PRICE"));
						list.add(model);
					}
					// An empty page arrives as an empty list under the success tag, which a caller
					// can take as the end of the list.
					mDataListener.onDataEnd(TAG_NURSEPAYLIST, list);
				}else
				{
					JSONObject objects = new JSONObject(str);
					mDataListener.onDataEnd(TAG_NURSEPAYLISTFAULT, objects.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun--->"+e.toString());
				// Network failures and a null name both surface here as a null list under
				// TAG_NURSEPAYLIST.
				mDataListener.onDataEnd(TAG_NURSEPAYLIST, null);
			}
		}
	}
	/**
	 * Creates a new nurse record from twenty-two form fields and reports the server's message; it
	 * mirrors nurseEditThread without NURSE_NO.
	 */
	class saveNurseThread  extends Thread
	{
		private String userId; 
		private String NURSE_TYPEID;
		private String NURSE_STATUS;
		private String NURSE_WORKFLAG;
		private String NURSE_HEADPHOTO;
		private String NURSE_TRUENAME;
		private String NURSE_CARD;
		private String NURSE_PHONE;
		private String NURSE_PROVINCE;
		private String NURSE_PLACE;
		private String NURSE_WORKTIME;
		private String NURSE_PRICE;
		private String SEX;
		private String NURSE_AGE;
		private String NURSE_ZODIAC;
		private String NURSE_BLOOD;
		private String NURSE_MARRIED;
		private String NURSE_EDU;
		private String NURSE_HEIGHT;
		private String NURSE_WEIGHT;
		private String NURSE_HEADPHOTONAME;
		private String NURSE_BRITHDAY;
		public saveNurseThread(String userId,String NURSE_TYPEID,String NURSE_STATUS,
				String NURSE_WORKFLAG,String NURSE_HEADPHOTO,String NURSE_TRUENAME,String NURSE_CARD,
				String NURSE_PHONE,String NURSE_PROVINCE,String NURSE_PLACE,String NURSE_WORKTIME,
				String NURSE_PRICE,String SEX,String NURSE_AGE,String NURSE_ZODIAC,String NURSE_BLOOD,
				String NURSE_MARRIED,String NURSE_EDU,String NURSE_HEIGHT,String NURSE_WEIGHT,
				String NURSE_HEADPHOTONAME,String NURSE_BRITHDAY)
		{
			this.userId = userId;
			this.NURSE_TYPEID = NURSE_TYPEID;
			this.NURSE_STATUS = NURSE_STATUS;
			this.NURSE_WORKFLAG = NURSE_WORKFLAG;
			this.NURSE_HEADPHOTO = NURSE_HEADPHOTO;
			this.NURSE_TRUENAME = NURSE_TRUENAME;
			this.NURSE_CARD = NURSE_CARD;
			this.NURSE_PHONE = NURSE_PHONE;
			this.NURSE_PROVINCE = NURSE_PROVINCE;
			this.NURSE_PLACE = NURSE_PLACE;
			this.NURSE_WORKTIME = NURSE_WORKTIME;
			this.NURSE_PRICE = NURSE_PRICE;
			this.SEX = SEX;
			this.NURSE_AGE = NURSE_AGE;
			this.NURSE_ZODIAC = NURSE_ZODIAC;
			this.NURSE_BLOOD = NURSE_BLOOD;
			this.NURSE_MARRIED = NURSE_MARRIED;
			this.NURSE_EDU = NURSE_EDU;
			this.NURSE_HEIGHT = NURSE_HEIGHT;
			this.NURSE_WEIGHT = NURSE_WEIGHT;
			this.NURSE_HEADPHOTONAME = NURSE_HEADPHOTONAME;
			this.NURSE_BRITHDAY = NURSE_BRITHDAY;
		}
		public void run()
		{
			try {
				// The numbering skips model2, which is NURSE_NO in the edit thread; the remaining
				// parameters keep the edit thread's order.
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				ParameterModel model1 = new ParameterModel("userId", userId);
				ParameterModel model3 = new ParameterModel("NURSE_TYPEID", NURSE_TYPEID);
				ParameterModel model4 = new ParameterModel("NURSE_STATUS", NURSE_STATUS);
				ParameterModel model5 = new ParameterModel("NURSE_WORKFLAG",NURSE_WORKFLAG);
				ParameterModel model6 = new ParameterModel("NURSE_HEADPHOTO", NURSE_HEADPHOTO);
				ParameterModel model7 = new ParameterModel("NURSE_TRUENAME", NURSE_TRUENAME);
				ParameterModel model8 = new ParameterModel("NURSE_CARD", NURSE_CARD);
				ParameterModel model9 = new ParameterModel("NURSE_PHONE", NURSE_PHONE);
				ParameterModel model10 = new ParameterModel("NURSE_PROVINCE",NURSE_PROVINCE);
				ParameterModel model11 = new ParameterModel("NURSE_PLACE", NURSE_PLACE);
				ParameterModel model12 = new ParameterModel("NURSE_WORKTIME", NURSE_WORKTIME);
				ParameterModel model13 = new ParameterModel("NURSE_PRICE",NURSE_PRICE);
				ParameterModel model14 = new ParameterModel("SEX", SEX);
				ParameterModel model15 = new ParameterModel("NURSE_AGE", NURSE_AGE);
				ParameterModel model16 = new ParameterModel("NURSE_ZODIAC",NURSE_ZODIAC);
				ParameterModel model17 = new ParameterModel("NURSE_BLOOD", NURSE_BLOOD);
				ParameterModel model18 = new ParameterModel("NURSE_MARRIED",NURSE_MARRIED);
				ParameterModel model19 = new ParameterModel("NURSE_EDU", NURSE_EDU);
				ParameterModel model20 = new ParameterModel("NURSE_HEIGHT",NURSE_HEIGHT);
				ParameterModel model21 = new ParameterModel("NURSE_WEIGHT",NURSE_WEIGHT);
				ParameterModel model22 = new ParameterModel("NURSE_HEADPHOTONAME",NURSE_HEADPHOTONAME);
				ParameterModel model23 = new ParameterModel("NURSE_BRITHDAY",NURSE_BRITHDAY);
				pms.add(model1);
				pms.add(model3);
				pms.add(model4);
				pms.add(model5);
				pms.add(model6);
				pms.add(model7);
				pms.add(model8);
				pms.add(model9);
				pms.add(model10);
				pms.add(model11);
				pms.add(model12);
				pms.add(model13);
				pms.add(model14);
				pms.add(model15);
				pms.add(model16);
				pms.add(model17);
				pms.add(model18);
				pms.add(model19);
				pms.add(model20);
				pms.add(model21);
				pms.add(model22);
				pms.add(model23);
				// POST to the save endpoint; the reply is judged exactly as in nurseEditThread.
				String str = HttpHelper.executeHttpPost("http://203.0.113.10:80/ayi_app_interface/"+METHOD_SAVENURSE, pms,10000);
				LocalLog.e(TAG, "MKSun---->"+str);
				JSONObject object = new JSONObject(str);
				// Only "0" counts as a successful save; the server's message is forwarded in both
				// branches.
				if(object.getString("result").equals("0"))
				{
					mDataListener.onDataEnd(TAG_SAVENURSE, object.getString("message"));
				}else
				{
					mDataListener.onDataEnd(TAG_SAVENURSEFAULT, object.getString("message"));
				}
			} catch (Exception e) {
				LocalLog.e(TAG, "MKSun---->"+e.toString());
				// After an exception the listener gets TAG_SAVENURSE with null, the same success
				// tag used for a real save, so the payload has to be checked.
				mDataListener.onDataEnd(TAG_SAVENURSE, null);
			}
		}
	}
}
