// Stand-in for the Easemob chat service: each account's conversations are kept in memory;
// login always succeeds and calls back onSuccess on a background thread.
package com.easemob.chat;

import com.easemob.EMCallBack;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, Hashtable<String, EMConversation>> byUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private volatile String currentUser = "";

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * The password is never checked and login always succeeds, unlike Easemob, which verifies the
	 * account with its server and can call onError.
	 */
	public void login(final String user, String pwd, final EMCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				currentUser = user;
				callback.onSuccess();
			}
		}).start();
	}

	public void logout() {
		currentUser = "";
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> convers = byUser.get(currentUser);
		if (convers == null) {
			convers = new Hashtable<String, EMConversation>();
			byUser.put(currentUser, convers);
		}
		return convers;
	}

	public EMConversation getConversation(String userName) {
		Hashtable<String, EMConversation> convers = getAllConversations();
		synchronized (convers) {
			EMConversation c = convers.get(userName);
			if (c == null) {
				c = new EMConversation(userName);
				convers.put(userName, c);
			}
			return c;
		}
	}
}
