/*
 * Drives the login screen through sign-in, registration and password reset against the server
 * started per test. It checks the local input checks (toast at once, no waiting overlay), the
 * server's refusals (toast after the reply) and the network-error path when the server property
 * points nowhere. Successful paths end by finishing the login screen, storing the user id and
 * opening the tab host on home. A final test fakes a restart with a stored id: chat conversations
 * from an earlier session become contacts in memory and in the hx_contacts database.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.server.Store;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.domain.User;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Sign-in, register, reset password, start with a stored id (issue 4 jobs 1-4; issue 3 login). */
public class CoreSignInTest extends CoreTest {

	/**
	 * setup runs the full create, start and resume path, as a real launch does.
	 */
	private static LoginActivity launcher() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private static void login(LoginActivity login, String phone, String password) {
		set(login, R.id.etPhone, phone);
		set(login, R.id.etPassword, password);
		click(login, R.id.btnLogin);
	}

	/** after a successful login: the tab host, opened on the home tab */
	private static void reachesHome(LoginActivity login, String phone) throws Exception {
		// The login screen finishes only after the server accepts. By then the id is stored and
		// the next started intent is the tab host.
		waitFor(login::isFinishing);
		assertEquals(phone, SharedPreVlaue.readUserid(app()));
		MainTabActivity host = start(next());
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		assertTrue(home instanceof MainActivity);
		assertEquals("首页", title(home));
	}

	private static ChangePasswordActivity forgot(LoginActivity login) throws Exception {
		click(login, R.id.txtForget);
		ChangePasswordActivity cp = start(next());
		assertEquals("找回密码", title(cp));
		return cp;
	}

	private static void reset(Activity cp, String phone, String code, String pwd, String again) {
		set(cp, R.id.etPhone, phone);
		set(cp, R.id.etPassby, code);
		set(cp, R.id.etPassword, pwd);
		set(cp, R.id.etPasswordagain, again);
		click(cp, R.id.btnLogin);
	}

	@Test
	public void loginWithSeedAccountReachesHomeTab() throws Exception {
		LoginActivity login = launcher();
		login(login, BROKER, "654321");
		// The overlay is up while the request runs. After the wrong-password reply it is gone, the
		// screen stays, and the stored id keeps its "0" value.
		assertTrue(shown(login, R.id.rltPrompt));
		waitToast("手机号或密码错误");
		assertFalse(shown(login, R.id.rltPrompt) || login.isFinishing());
		assertEquals("0", SharedPreVlaue.readUserid(app()));
		login(login, BROKER, "123456");
		reachesHome(login, BROKER);
		assertEquals("张敏", SharedPreVlaue.readUsername(app()));
		// The chat login runs asynchronously after home is reached, so its current user is
		// awaited.
		waitFor(() -> BROKER.equals(EMChatManager.getInstance().getCurrentUser()));
	}

	@Test
	public void registerThenLogin() throws Exception {
		LoginActivity login = launcher();
		// Registration uses the same activity: the title changes and the code row appears.
		click(login, R.id.txtRegister);
		assertEquals("注册", title(login));
		assertTrue(shown(login, R.id.llCode));
		String phone = "13700000009";
		set(login, R.id.etPhone, phone);
		click(login, R.id.txtCode);
		waitToast("验证码已发送");
		set(login, R.id.etCode, Store.codes.get(phone));
		set(login, R.id.etPassword, "654321");
		click(login, R.id.btnLogin);
		waitToast("注册成功");
		assertEquals("登录", title(login));
		assertFalse(shown(login, R.id.llCode));
		assertEquals("654321", Store.find("users", "userId", phone).get("password"));
		// After registration the screen is back in login mode with the same fields filled, so one
		// click signs in with the new account.
		click(login, R.id.btnLogin);
		reachesHome(login, phone);
	}

	@Test
	public void registerRefusesBadPhoneWrongCodeAndTakenPhone() {
		LoginActivity login = launcher();
		click(login, R.id.txtRegister);
		set(login, R.id.etPhone, "1380000");
		click(login, R.id.txtCode);
		assertEquals("请先输入完整的手机号", toast());
		set(login, R.id.etPhone, "1380000000a");
		click(login, R.id.txtCode);
		waitToast("请输入正确的手机号码");
		set(login, R.id.etPhone, BROKER);
		click(login, R.id.txtCode);
		waitToast("验证码已发送");
		set(login, R.id.etCode, "x");
		set(login, R.id.etPassword, "654321");
		// A wrong code is caught before any request; the overlay never shows. The next attempt
		// with the right code reaches the server, which refuses the taken phone and leaves the
		// password unchanged.
		click(login, R.id.btnLogin);
		assertEquals("短信验证码不正确", toast());
		assertFalse(shown(login, R.id.rltPrompt));
		set(login, R.id.etCode, Store.codes.get(BROKER));
		click(login, R.id.btnLogin);
		waitToast("该手机号已注册");
		assertEquals("注册", title(login));
		assertEquals("123456", Store.find("users", "userId", BROKER).get("password"));
	}

	@Test
	public void resetForgottenPasswordThenLogin() throws Exception {
		LoginActivity login = launcher();
		ChangePasswordActivity cp = forgot(login);
		set(cp, R.id.etPhone, BROKER);
		click(cp, R.id.txtPassby);
		TextView passby = (TextView) cp.findViewById(R.id.txtPassby);
		// Requesting a code starts a countdown on the button, which is not clickable while it
		// shows seconds.
		waitFor(() -> "59秒".equals(passby.getText().toString()));
		assertFalse(passby.isClickable());
		// The issued code is kept in preferences as phone, comma, code. The reset checks below
		// compare against it.
		waitFor(() -> SharedPreVlaue.readPasscode(app()).equals(BROKER + "," + Store.codes.get(BROKER)));
		reset(cp, BROKER, Store.codes.get(BROKER), "abcdef", "abcdef");
		waitToast("密码重置成功");
		assertTrue(cp.isFinishing());
		assertEquals("abcdef", Store.find("users", "userId", BROKER).get("password"));
		login(login, BROKER, "abcdef");
		reachesHome(login, BROKER);
	}

	@Test
	public void resetChecksStopTheRequestAndFaultShowsMessage() throws Exception {
		ChangePasswordActivity cp = forgot(launcher());
		String phone = "13700000008";
		// Without a stored code the reset is refused before any other check.
		reset(cp, phone, "1", "abcdef", "abcdef");
		assertEquals("请先获取验证码", toast());
		click(cp, R.id.txtPassby);
		waitFor(() -> Store.codes.containsKey(phone) && SharedPreVlaue.readPasscode(app()).startsWith(phone));
		String code = Store.codes.get(phone);
		// The local checks run in this order: same phone as the code request, password length at
		// least 6, both passwords equal, code matching. Each case below breaks only one of them.
		reset(cp, "13700000007", code, "abcdef", "abcdef");
		assertEquals("前后输入的手机号不同", toast());
		reset(cp, phone, code, "abcde", "abcde");
		assertEquals("密码长度不得小于6", toast());
		reset(cp, phone, code, "abcdef", "abcdeg");
		assertEquals("两次密码输入不一致", toast());
		reset(cp, phone, "x", "abcdef", "abcdef");
		assertEquals("短信验证码不正确", toast());
		assertFalse(shown(cp, R.id.rltPrompt));
		// all checks passed: the server refuses an unregistered phone
		reset(cp, phone, code, "abcdef", "abcdef");
		assertTrue(shown(cp, R.id.rltPrompt));
		waitToast("该手机号未注册");
		assertFalse(cp.isFinishing());
	}

	@Test
	public void withoutServerEachRequestSaysNetworkError() throws Exception {
		LoginActivity login = launcher();
		click(login, R.id.txtRegister);
		String phone = "13700000009";
		set(login, R.id.etPhone, phone);
		click(login, R.id.txtCode);
		waitToast("验证码已发送");
		String code = Store.codes.get(phone);
		// A code was issued while the server was up; from here each request (code, registration,
		// login, reset) fails with the network-error toast.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(login, R.id.txtCode);
		waitToast("网络异常");
		set(login, R.id.etCode, code);
		set(login, R.id.etPassword, "654321");
		click(login, R.id.btnLogin);
		waitToast("网络异常");
		click(login, R.id.txtRegister);
		click(login, R.id.btnLogin);
		waitToast("网络异常");
		assertFalse(login.isFinishing());
		ChangePasswordActivity cp = forgot(login);
		reset(cp, phone, code, "abcdef", "abcdef");
		waitToast("网络异常");
		assertFalse(cp.isFinishing());
		// No failed request created the account.
		assertNull(Store.find("users", "userId", phone));
	}

	@Test
	public void storedUserIdGoesToTabsAndLoadsChatPartners() throws Exception {
		// an earlier session chatted with an employer and a broker
		EMChatManager.getInstance().login(BROKER, BROKER, new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
			}
		});
		waitFor(() -> BROKER.equals(EMChatManager.getInstance().getCurrentUser()));
		// One message in each conversation is what gives the restart its two chat partners.
		for (String partner : new String[] { "13900000001", "13800000002" })
			EMChatManager.getInstance().getConversation(partner).addMessage(new EMMessage(BROKER, "您好"));
		EMChatManager.getInstance().logout();
		Map<String, User> contacts = HXApplication.getInstance().getContactListEx();
		// The same map object is kept, so the wait below sees the contacts the restart adds to it.
		contacts.clear();
		// the process starts again with the id stored
		loggedIn();
		// A stored id plus a fresh application onCreate stands for a new process. The launcher
		// must finish at once and open the tab host without a sign-in.
		HXApplication.getInstance().onCreate();
		LoginActivity login = launcher();
		assertTrue(login.isFinishing());
		MainTabActivity host = start(next());
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		waitFor(() -> contacts.size() == 2);
		assertEquals(BROKER, EMChatManager.getInstance().getCurrentUser());
		User employer = contacts.get("13900000001"), broker = contacts.get("13800000002");
		// Nick, flag and collection as the restart loaded them for each partner; the broker also
		// carries a company.
		assertEquals("李女士 1 0", employer.getNick() + " " + employer.getFlag() + " " + employer.getCollection());
		assertEquals("王芳 2 1 贴心家政", broker.getNick() + " " + broker.getFlag() + " " + broker.getCollection() + " " + broker.getCompany());
		// The contacts are also written to the contacts_ex table of hx_contacts.db, keyed by
		// username.
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("hx_contacts.db").getPath(), null, 0);
				Cursor c = db.rawQuery("SELECT nick FROM contacts_ex WHERE username = ?", new String[] { "13900000001" })) {
			assertTrue(c.moveToFirst());
			assertEquals("李女士", c.getString(0));
		}
	}
}
