/*
 * Starts the chat SDK helper when the app process starts. If a user id is stored (not "0") and the
 * helper init succeeded, it logs into the IM service using that id as both name and password. A
 * successful login stores the credentials in the helper and gathers the user names of
 * conversations that have messages. A background thread then fetches those users' profiles over
 * HTTP, writes each one to UserDao and to the helper's extended contact map, and finally sets
 * mDataLoadFinished. The static instance and applicationContext are assigned in onCreate, so
 * getInstance is only usable after that.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.Telnetia.ayi51cast.MainTabActivity;
import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.ParameterModel;
import com.Telnetia.ayi51cast.tool.HttpHelper;
import com.baidu.frontia.FrontiaApplication;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.EMLog;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HXApplication extends FrontiaApplication {
	public static Context applicationContext;
	private static HXApplication instance;
	// login user name
	public final String PREF_USERNAME = "username";
	/**
	 * Set true only after a successful login once the friends load has been started; set false on
	 * a login error and on logout.
	 */
	public boolean isIMLogin;
	
	/**
	 * 当前用户nickname
	 */
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	
	/**
	 * Set true in the loader's finally block, so it marks the end of the profile fetch whether it
	 * succeeded or failed; nothing shown ever resets it.
	 */
	public boolean mDataLoadFinished = false;

	/**
	 * Used only to post toasts to the UI thread from login callbacks; it may be null, so every use
	 * is checked first.
	 */
	public MainTabActivity mMainActivity;
	
	public void setMainActivity(MainTabActivity activity) {
		this.mMainActivity = activity;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		applicationContext = this;
		// Must be set before loginIM, because its callback and UserInfosLoader both reach the
		// helper through getInstance.
		instance = this;
		
		//init demo helper
		boolean initSuccess = hxSDKHelper.onInit(applicationContext);
		String userId = SharedPreVlaue.readUserid(this);
		// the IM account uses the user id as both name and password
		if(!userId.equals("0") && !isIMLogin && initSuccess) {
			loginIM(userId, userId);
		}
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	public void loginIM(final String name, final String pwd) {
		// The callback runs asynchronously; credentials are saved before loadFriendsInfo so that
		// the loader can read the user name back from the helper.
		EMChatManager.getInstance().login(name, pwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				EMLog.d("ckmsg", "app oncreate login success user[ "+name+"]");
				getInstance().setUserName(name);
				getInstance().setPassword(pwd);
				// If loadFriendsInfo throws, isIMLogin stays false and a toast is shown when a
				// main activity has been registered.
				try {
					loadFriendsInfo();
					isIMLogin = true;
					if(mMainActivity != null){
						mMainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								//do nothing now
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (mMainActivity != null) {
						mMainActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getApplicationContext(), "获取消息失败", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(final int code, final String message) {
				EMLog.d("ckmsg", "app oncreate login failed user[ "+name+"]");
				isIMLogin = false;
				if (mMainActivity != null) {
					mMainActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mMainActivity,
									"聊天摸啊快登录失败：" + message, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		});
		
	}
	/**
	 * Builds a comma-separated id list for the profile request and hands it to a new thread. For
	 * example, conversations with messages for "12", "admin01" and "34" give "12,34";
	 * conversations without messages are skipped.
	 */
	private void loadFriendsInfo(){
			List<String> usernames = new ArrayList<String>();  
			// get recent contacts 
			Hashtable<String, EMConversation> convers = EMChatManager.getInstance() .getAllConversations(); 
			EMLog.d("ckmsg", "conversations size: "+convers.size());
			List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();  
			/**  
			 * lastMsgTime will change if there is new message during sorting  
			 * so use synchronized to make sure timestamp of last message won't change. 
			 */
			synchronized (convers) {
				for (EMConversation conversation : convers.values()) { 
					if (conversation.getAllMessages().size() != 0) {
						sortList.add(new Pair<Long, EMConversation>(conversation .getLastMessage().getMsgTime(), conversation));
					}
				}
			}   
			List<EMConversation> list = new ArrayList<EMConversation>(); 
			for(Pair<Long, EMConversation> sortItem : sortList){
				list.add(sortItem.second);
				usernames.add(sortItem.second.getUserName()); 
			}  
			EMLog.d("ckmsg", "usernames size: "+usernames.size());
			StringBuffer sb = new StringBuffer();
			for(String username : usernames){
				User user = new User();
				user.setUsername(username);
				// Any name containing "admin" anywhere is left out of the request.
				if(username.indexOf("admin") ==-1){
					if(sb.length() > 0){
						sb.append(",");
					}
					sb.append(username);
				}
			}  
			new Thread(new UserInfosLoader(this,sb.toString())).start();
		}
		
		/**
		 * Declared as an inner class so that run can set the enclosing application's
		 * mDataLoadFinished.
		 */
		class UserInfosLoader implements Runnable{
			private String friends;
			private Context context;
			
			UserInfosLoader(Context context, String friends){
				this.friends = friends;
				this.context = context;
				EMLog.e("ckmsg", "app oncreate (util login IM) save by "+friends);
			}
			@Override
			public void run() {
				UserDao userdao = new UserDao(context);
				String url = "/user/userInformationList.json";
				List<ParameterModel> pms = new ArrayList<ParameterModel>();
				// The userId parameter carries the whole comma list, and myselfId is the name that
				// onSuccess stored in the helper.
				ParameterModel model = new ParameterModel("userId", this.friends);  
				String userid = getInstance().getUserName();
				ParameterModel myselfModel = new ParameterModel("myselfId",userid); 
				pms.add(model);
				pms.add(myselfModel);
				EMLog.d("ckmsg", "app oncreate (util login IM) save begin");
				String response = HttpHelper.executeHttpGet("http://203.0.113.10:80/app_interface/" + url, pms);
				EMLog.d("ckmsg", "app oncreate (util login IM) save :"+ response);
				try {
					// Expects a JSON array. getString throws when a key is missing, which stops
					// the loop, but entries already saved stay in the database and the map.
					JSONArray jsa = new JSONArray(response);
					for(int i=0;i<jsa.length();i++){
						JSONObject childObject = jsa.getJSONObject(i);
						User user = new User();
						user.setUsername(childObject.getString("user_id"));  
						user.setNick(childObject.getString("user_name"));
						user.setAvatar(childObject.getString("image"));
						user.setCompany(childObject.getString("compNiceName"));
						user.setPhone(childObject.getString("user_id"));
						user.setPraise(childObject.getString("userRemark"));
						String showType = "unknown";
						// USER_TYPE "1" gives flag "1" and "3" gives flag "2"; any other value
						// leaves the flag unset, and showType is only used for logging.
						if ("1".equals(childObject.getString("USER_TYPE"))) {
							user.setFlag(String.valueOf(1));
							showType = "customer";
						}else if("3".equals(childObject.getString("USER_TYPE"))){
							user.setFlag(String.valueOf(2));
							showType = "manager";
						}
						user.setCollection(childObject.getString("IsCollect"));
						EMLog.d("ckmsg", "app oncreate (util login IM) save "+showType+" user["+user.getUsername()+"]:"+user.getNick());
						// Each user is stored twice, in the database and in the in-memory extended
						// map keyed by user_id, which replaces any earlier entry.
						userdao.saveContactEx(user);
						HXApplication.getInstance().addContactEx(childObject.getString("user_id"), user);
					}
				} catch (Exception e) {
					e.printStackTrace();
					EMLog.e("ckmsg", "app oncreate (util login IM) save fail");
				}
				finally{
					mDataLoadFinished = true;
				}
			}
		}
	/**
	 * Picks the index letter for a contact, preferring the nick over the user name. For example,
	 * "Bob" gives "B", "7days" gives "#", and a first character whose pinyin does not start with
	 * a-z gives "#". Needs a non-empty nick or user name, because charAt(0) throws otherwise.
	 */
	public void setUserHeader(String username, User user) {
		String headerName = null;
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		// The "item_new_friends" row gets an empty header, whatever its name is.
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1))
					.get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
	}
	/**
	 * Returns null until onCreate has run.
	 */
	public static HXApplication getInstance(){
		return instance;
	}
	
	public Map<String, User> getContactList(){
		return hxSDKHelper.getContactList();
	}
	
	/**
	 * 获取扩展联系人列表
	 */
	public Map<String, User> getContactListEx(){
		return hxSDKHelper.getContactListEx();
	}
	
	public void addContactEx(String id, User user) {
		hxSDKHelper.getContactListEx().put(id, user);
	}
	
	public void removeContactEx(String id, User user) {
		// Removes by id only; the user argument is not read.
		hxSDKHelper.getContactListEx().remove(id);
	}
	
	/**
	 * 设置好友user list到内存中
	 * @param contactList
	 */
	public void setContactList(Map<String, User> contactList){
		hxSDKHelper.setContactList(contactList);
	}
	
	/**
	 * 设置扩展联系人列表到内存中
	 * @param contactList
	 */
	public void setContactListEx(Map<String, User> contactList){
		hxSDKHelper.setContactListEx(contactList);
	}
	
	/**
	 * 获取当前登陆用户名
	 * @return
	 */
	public String getUserName(){
		// Returns the name that loginIM's success callback stored through setUserName.
		return hxSDKHelper.getHXId();
	}
	
	/**
	 * 获取密码
	 * @return
	 */
	public String getPassword(){
		return hxSDKHelper.getPassword();
	}
	
	/**
	 * 设置用户名
	 * @param username
	 */
	public void setUserName(String username){
		hxSDKHelper.setHXId(username);
	}
	
	/** 
	 * 设置密码
	 * @param pwd
	 */
	public void setPassword(String pwd){
		hxSDKHelper.setPassword(pwd);
	}
	
	/**
	 * 退出登录
	 */
	public void logout(EMCallBack emCallBack){
		hxSDKHelper.logout(emCallBack);
		// Cleared right after the helper's logout is called, without waiting for that callback's
		// result.
		isIMLogin = false;
	}
}
