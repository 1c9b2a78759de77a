// Stand-in for the Easemob chat demo's SDK helper: contact maps in memory, the chat id and
// password in SharedPreferences.
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.domain.User;
import java.util.Hashtable;
import java.util.Map;

public class DemoHXSDKHelper {
	private SharedPreferences prefs;
	private Map<String, User> contactList = new Hashtable<String, User>();
	private Map<String, User> contactListEx = new Hashtable<String, User>();

	/**
	 * This only opens the preferences store, while the demo's helper also initializes the chat SDK
	 * here.
	 */
	public boolean onInit(Context context) {
		prefs = context.getSharedPreferences("hxsdk", Context.MODE_PRIVATE);
		return true;
	}

	public Map<String, User> getContactList() { return contactList; }
	public void setContactList(Map<String, User> list) { contactList = list; }
	public Map<String, User> getContactListEx() { return contactListEx; }
	public void setContactListEx(Map<String, User> list) { contactListEx = list; }

	public String getHXId() { return prefs.getString("username", null); }
	public void setHXId(String id) { prefs.edit().putString("username", id).apply(); }
	public String getPassword() { return prefs.getString("pwd", null); }
	public void setPassword(String pwd) { prefs.edit().putString("pwd", pwd).apply(); }

	public void logout(EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		contactList = new Hashtable<String, User>();
		contactListEx = new Hashtable<String, User>();
		if (callback != null) callback.onSuccess();
	}
}
