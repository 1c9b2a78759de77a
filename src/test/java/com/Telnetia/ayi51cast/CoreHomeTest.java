/*
 * Drives the signed-in tab host and the screens it opens: tab switching, the four home tiles and
 * the scan icon, and the version check on home and on About. It also covers About's site and phone
 * rows and the two-press BACK exit. The update tests raise the seeded version row so the app
 * offers a download. They then feed progress and status into Robolectric's shadow DownloadManager
 * request and follow the panel and the installer intent the app starts. Most waits poll the main
 * looper because replies and download polling arrive from other threads.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Telnetia.ayi51cast.host.ShadowDownloadSizes;
import com.Telnetia.ayi51cast.server.Store;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;

/** Home, tabs, version check, About and exit (issue 3 tabs; issue 4 jobs 5-8). */
@Config(shadows = ShadowDownloadSizes.class)
public class CoreHomeTest extends CoreTest {

	/**
	 * Marks a user as signed in first, then sets up the tab host fully, so its first tab already
	 * exists when the host is returned.
	 */
	private MainTabActivity host() {
		loggedIn();
		return Robolectric.buildActivity(MainTabActivity.class).setup().get();
	}

	/** the update popup the version check shows, once the reply is in */
	private PopupWindow popup() {
		// The popup appears only after the version reply arrives on another thread.
		// getLatestPopupWindow returns the last one shown, which lets later checks notice a new
		// popup by comparing references.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void newerVersion() {
		// Edits the first versions row in place. The app's check then sees a higher VERSION_NUM,
		// shows VERSION_ID in its prompt and the file name, and builds the download URI from
		// VERSION_URL (see the URI asserted in homeOffersNewerVersionAndDownloadsIt).
		Map<String, String> v = Store.t("versions").get(0);
		v.put("VERSION_NUM", "2");
		v.put("VERSION_ID", "2.0");
		v.put("VERSION_URL", "update/ayi51cast2.0.apk");
	}

	@Test
	public void eachTabOpensItsScreen() {
		MainTabActivity host = host();
		assertTrue(host.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		String[] titles = { "首页", "收支", "我的二维码", "个人中心" };
		Class<?>[] screens = { MainActivity.class, IncomeAndPayActivity.class, My2wmActivity.class, PersonZoneAcivity.class };
		// Going from the last tab down to the first makes every step a real switch, including the
		// return to home. Each step checks that the chosen screen's decor view replaced the
		// content of flContent.
		for (int i = 3; i >= 0; i--) {
			Activity a = tab(host, i);
			assertEquals(screens[i], a.getClass());
			assertEquals(titles[i], title(a));
			assertEquals(a.getWindow().getDecorView(), ((ViewGroup) host.findViewById(R.id.flContent)).getChildAt(0));
		}
	}

	@Test
	public void homeTilesAndScanIconOpenTheirScreens() throws Exception {
		Activity home = host().getLocalActivityManager().getCurrentActivity();
		Class<?>[] screens = { NurseManageActivity.class, NeedsPublicActivity.class, SendPayActivity.class, AnswerOrderActivity.class };
		// The type extra each tile must put on its intent; null where the tile sets none.
		String[] types = { "1", null, "-1", null };
		String[] titles = { "我的阿姨", "发布需求", "发起收款", "应单" };
		for (int i = 0; i < 4; i++) {
			// The tiles carry ids 1001 to 1004 set in code, in the same order as the screens
			// array.
			home.findViewById(1001 + i).performClick();
			Intent in = next();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertEquals(types[i], in.getStringExtra("type"));
			assertEquals(titles[i], title(start(in)));
		}
		((FoundationActivity) home).getPhone().performClick();
		assertEquals("扫一扫", title(start(next())));
	}

	@Test
	public void homeOffersNewerVersionAndDownloadsIt() throws Exception {
		newerVersion();
		Activity home = host().getLocalActivityManager().getCurrentActivity();
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		assertEquals("版本即将更新至2.0,是否确定更新？",
				((TextView) pop.getContentView().findViewById(R.id.txtPrompt)).getText().toString());
		pop.getContentView().findViewById(R.id.txt_sumit).performClick();
		assertFalse(pop.isShowing());
		assertTrue(shown(home, R.id.rltVersion));
		ShadowDownloadManager dm = shadowOf((DownloadManager) home.getSystemService(Context.DOWNLOAD_SERVICE));
		assertEquals(1, dm.getRequestCount());
		// The download id is kept in the default preferences under "Ayi51_" plus VERSION_ID; the
		// -1 default would make getRequest find nothing.
		DownloadManager.Request req = dm.getRequest(PreferenceManager.getDefaultSharedPreferences(app()).getLong("Ayi51_2.0", -1));
		assertEquals("http://203.0.113.10:80/ayi_app_interface/update/ayi51cast2.0.apk", shadowOf(req).getUri().toString());
		// the panel follows the download each second, and the finished file goes to the installer
		shadowOf(req).setTotalSize(2 * 1024 * 1024);
		shadowOf(req).setBytesSoFar(1024 * 1024);
		// With a total of 2*1024*1024 bytes, 1*1024*1024 of them loaded, the size label ends in
		// 共2.00M (2097152 / 1048576 = 2.00) and the filled bar is half the full bar's width.
		waitFor(() -> ((TextView) home.findViewById(R.id.txtSizeVar)).getText().toString().endsWith("共2.00M"));
		assertEquals(home.findViewById(R.id.vScheduleMax).getLayoutParams().width / 2, home.findViewById(R.id.vScheduleSel).getLayoutParams().width);
		// Only a successful status leads to the installer: an ACTION_VIEW intent with the
		// package-archive MIME type on Download/Ayi51_2.0.apk.
		shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = next();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/Download/Ayi51_2.0.apk"));
	}

	@Test
	public void homeVersionCheckWithoutServerSaysNetworkError() {
		// A closed local port makes the request fail at once, so the toast comes quickly.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		host();
		waitToast("网络异常");
	}

	/** About, as the user reaches it: the 个人中心 tab, row 关于我们 */
	private AboutUsActivity about() throws Exception {
		// Tab index 3 is the 个人中心 screen, where the About row lives.
		click(tab(host(), 3), R.id.rlAboutus);
		AboutUsActivity about = start(next());
		assertEquals("关于我们", title(about));
		return about;
	}

	@Test
	public void aboutChecksForUpdates() throws Exception {
		AboutUsActivity about = about();
		click(about, R.id.rlCheckupdate);
		// rltPrompt is the waiting overlay; it must show while the check runs and hide once the
		// up-to-date toast has come.
		assertTrue(shown(about, R.id.rltPrompt));
		waitToast("当前已经是最新版本");
		assertFalse(shown(about, R.id.rltPrompt));
		newerVersion();
		click(about, R.id.rlCheckupdate);
		PopupWindow pop = popup();
		assertEquals("版本即将更新至2.0,是否确定更新？",
				((TextView) pop.getContentView().findViewById(R.id.txtPrompt)).getText().toString());
		pop.getContentView().findViewById(R.id.txt_sumit).performClick();
		assertTrue(shown(about, R.id.rltVersion));
		ShadowDownloadManager dm = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
		DownloadManager.Request req = dm.getRequest(PreferenceManager.getDefaultSharedPreferences(app()).getLong("Ayi51_2.0", -1));
		shadowOf(req).setTotalSize(1024 * 1024);
		waitFor(() -> ((TextView) about.findViewById(R.id.txtSizeVar)).getText().toString().endsWith("共1.00M"));
		// confirmed again while it downloads: one download is followed, and it goes to the installer once
		click(about, R.id.rlCheckupdate);
		// Comparing with the first popup waits for a fresh dialog; the old reference would
		// otherwise satisfy popup() at once.
		waitFor(() -> popup() != pop);
		popup().getContentView().findViewById(R.id.txt_sumit).performClick();
		// The id is read again because the confirmation during the download changed which request
		// the app follows.
		req = dm.getRequest(PreferenceManager.getDefaultSharedPreferences(app()).getLong("Ayi51_2.0", -1));
		shadowOf(req).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(next().getData().getPath().endsWith("/Download/Ayi51_2.0.apk"));
		// The app polls downloads in real time, so the test sleeps past two polling rounds and
		// then runs the looper. No second installer intent may appear for the one finished file.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// confirmed once more with the file in place: no new download, straight to the installer
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Ayi51_2.0.apk");
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		// The current popup is taken before the click so the wait below can tell the new dialog
		// from it.
		PopupWindow second = popup();
		click(about, R.id.rlCheckupdate);
		waitFor(() -> popup() != second);
		popup().getContentView().findViewById(R.id.txt_sumit).performClick();
		// Two requests in total: the confirmation during the download added one, and this one,
		// with the APK already present, added none.
		assertEquals(2, dm.getRequestCount());
		assertTrue(next().getData().getPath().endsWith("/Download/Ayi51_2.0.apk"));
		// a fault reply shows the server's message; no server, a network error
		Store.t("versions").clear();
		click(about, R.id.rlCheckupdate);
		waitToast("暂无版本信息");
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(about, R.id.rlCheckupdate);
		waitToast("网络异常");
	}

	@Test
	public void aboutOpensSiteAndCallsThePhone() throws Exception {
		AboutUsActivity about = about();
		click(about, R.id.rlWeburl);
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.ayi-home.example", web.getDataString());
		click(about, R.id.rlPhone);
		assertTrue(shown(about, R.id.viewBg) && shown(about, R.id.llDialogTip));
		click(about, R.id.txtCall);
		Intent call = next();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertFalse(shown(about, R.id.viewBg) || shown(about, R.id.llDialogTip));
		click(about, R.id.rlPhone);
		click(about, R.id.txtCancel);
		assertFalse(shown(about, R.id.viewBg) || shown(about, R.id.llDialogTip));
		assertNull(next());
	}

	@Test
	public void backTwiceOnATabExits() {
		MainTabActivity host = host();
		Activity home = host.getLocalActivityManager().getCurrentActivity();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		host.dispatchKeyEvent(back);
		waitToast("再按一次退出程序");
		// after two seconds BACK only warns again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
		host.dispatchKeyEvent(back);
		waitToast("再按一次退出程序");
		assertFalse(home.isFinishing());
		// the second BACK within two seconds finishes and ends the process (System.exit, caught here)
		SecurityManager sm = System.getSecurityManager();
		int[] status = { -1 };
		// Allows every permission but turns System.exit into a recorded status and a
		// SecurityException, so the test JVM keeps running; the old manager is put back in
		// finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException("exit");
			}
		});
		try {
			host.dispatchKeyEvent(back);
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(sm);
		}
		// Status 0 proves exit was called, with 0; the -1 start value would remain if it were not.
		assertEquals(0, status[0]);
		assertTrue(home.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
	}
}
