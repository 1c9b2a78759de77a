/*
 * Drives the collected-brokers screens through Robolectric as a logged-in user, checking both what
 * the screens show and what ends up in the Store tables. Each test reaches MyConllectManager
 * through a nurse row's more panel via shareNurse, then clicks, scrolls and waits on toasts with
 * the helpers imported from NursesTest, which share its static started intent. Shares are checked
 * by counting rows of the nurseshares table, and collects with CollectRoutes.collected. Setting
 * the ayi51.server property to port 1 on the loopback address makes requests fail, which drives
 * the network-error paths.
 */
package com.Telnetia.ayi51cast;

import static com.Telnetia.ayi51cast.NursesTest.click;
import static com.Telnetia.ayi51cast.NursesTest.follow;
import static com.Telnetia.ayi51cast.NursesTest.inner;
import static com.Telnetia.ayi51cast.NursesTest.more;
import static com.Telnetia.ayi51cast.NursesTest.names;
import static com.Telnetia.ayi51cast.NursesTest.row;
import static com.Telnetia.ayi51cast.NursesTest.scrollToEnd;
import static com.Telnetia.ayi51cast.NursesTest.start;
import static com.Telnetia.ayi51cast.NursesTest.text;
import static com.Telnetia.ayi51cast.NursesTest.waitRows;
import static com.Telnetia.ayi51cast.NursesTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.server.CollectRoutes;
import com.Telnetia.ayi51cast.server.Store;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Collected brokers (reference/nurses.md A 9, 10, 17, 18): sharing a nurse with them, browsing, removing and calling them. */
public class NursesCollectTest extends AppTest {
	/**
	 * WANG is the broker the share and collect checks expect; ME is taken from NursesTest so both
	 * classes log in as the same user.
	 */
	static final String ME = NursesTest.ME, WANG = "13800000002";

	@Before
	public void login() {
		// Runs before each test so every screen reads ME as the current user id from shared
		// preferences.
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), ME);
	}

	/** my nurses, a row's "more" panel, "推荐给经纪人": my collected brokers, waiting for the first page */
	static MyConllectManager shareNurse(int pos) {
		NurseManageActivity nm = NursesTest.myNurses();
		more(nm, pos, R.id.txtShare);
		MyConllectManager cm = follow(nm, MyConllectManager.class);
		ListView lv = cm.findViewById(R.id.llListview);
		// The first page arrives asynchronously; until then the list has no adapter and inner
		// returns null.
		NursesTest.waitFor(() -> inner(lv) != null);
		return cm;
	}

	static int shares() {
		// Each send adds rows here, so the count shows how many shares a click produced: 1 after
		// one chosen broker, 2 after send-to-all with a single collected broker.
		return Store.t("nurseshares").size();
	}

	@Test
	public void shareANurseWithChosenOrAllBrokers() {
		MyConllectManager cm = shareNurse(1); // 赵桂兰
		assertEquals("我收藏的经纪人", text(cm, R.id.txtTitle));
		ListView lv = cm.findViewById(R.id.llListview);
		assertEquals(Arrays.asList("王芳"), names(lv));
		// Selecting the only row changes the send button's count text, which is awaited before
		// sending.
		row(lv, 0).findViewById(R.id.ivSelect).performClick();
		waitFor(() -> text(cm, R.id.btnSendPoint).equals("发送给1位经纪人"));
		click(cm, R.id.btnSendPoint);
		waitFor(cm::isFinishing);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> s = Store.t("nurseshares").get(0);
		assertEquals(Arrays.asList("2001", ME, WANG), Arrays.asList(s.get("NURSE_NO"), s.get("userId"), s.get("BROKER_NO")));

		// Reopens the screen with the intent shareNurse followed; with one collected broker,
		// sending to all adds a single share.
		MyConllectManager all = start(MyConllectManager.class, NursesTest.started);
		click(all, R.id.btnSendAll);
		waitFor(all::isFinishing);
		assertEquals(2, shares());

		MyConllectManager none = start(MyConllectManager.class, NursesTest.started);
		click(none, R.id.btnSendPoint); // nobody chosen: the server refuses
		waitToast("请选择经纪人");
		// With no chosen broker the server refuses, and with the server unreachable the error
		// toast shows; in both cases the screen stays open and the count stays at 2.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(none, R.id.btnSendAll);
		waitToast("网络异常");
		assertFalse(none.isFinishing());
		assertEquals(2, shares());
	}

	@Test
	public void browseSearchAndPageCollectedBrokers() throws Exception {
		// Adds 11 brokers, each a copy of WANG's user row with a new id and a 测试经纪人 name, plus a
		// copy of the first collect row pointing at it: 12 collected brokers, so page one holds 10
		// and page two the other 2.
		for (int k = 1; k <= 11; k++) {
			Map<String, String> u = new LinkedHashMap<>(Store.find("users", "userId", WANG));
			// "136000000" plus 10 + k gives 11-digit ids from 13600000011 to 13600000021.
			u.put("userId", "136000000" + (10 + k));
			u.put("EMP_TRUENAME", "测试经纪人" + k);
			Store.t("users").add(u);
			Map<String, String> c = new LinkedHashMap<>(Store.t("collects").get(0));
			c.put("COLLECT_OBJID", u.get("userId"));
			Store.t("collects").add(c);
		}
		MyConllectManager cm = shareNurse(0);
		ListView lv = cm.findViewById(R.id.llListview);
		assertEquals(10, names(lv).size());
		scrollToEnd(lv);
		waitRows(lv, 12);
		// A second scroll past the last page only changes the footer text.
		scrollToEnd(lv);
		waitFor(() -> "没有更多的信息了".equals(((TextView) cm.findViewById(R.id.tv_load_more)).getText().toString()));

		click(cm, R.id.ivIconseek);
		// The empty search is refused without a request, so the toast is read right after the
		// click.
		assertEquals("查询条件不能为空", ShadowToast.getTextOfLatestToast());
		text(cm, R.id.etSeek, "测试");
		click(cm, R.id.ivIconseek);
		// The search reloads from page one, so 10 of the 11 matches show before scrolling.
		waitRows(lv, 10);
		scrollToEnd(lv); // the next page keeps the search
		for (String n : waitRows(lv, 11)) assertTrue(n, n.startsWith("测试经纪人"));

		// The same paging and search checks, on the collects screen reached from the personal
		// zone.
		PersonZoneAcivity pz = start(PersonZoneAcivity.class, new Intent());
		click(pz, R.id.rlMycollcet);
		MyCollcetManagerActivity mc = follow(pz, MyCollcetManagerActivity.class);
		ListView lv2 = mc.findViewById(R.id.llListview);
		waitRows(lv2, 10);
		scrollToEnd(lv2);
		waitRows(lv2, 12);
		scrollToEnd(lv2);
		waitFor(() -> "没有更多的信息了".equals(((TextView) mc.findViewById(R.id.tv_load_more)).getText().toString()));
		text(mc, R.id.etSeek, "测试");
		click(mc, R.id.ivIconseek);
		waitRows(lv2, 10);
		scrollToEnd(lv2); // the next page keeps the search here too
		for (String n : waitRows(lv2, 11)) assertTrue(n, n.startsWith("测试经纪人"));
	}

	@Test
	public void removeReAddAndCallABroker() {
		MyConllectManager cm = shareNurse(0);
		ListView lv = cm.findViewById(R.id.llListview);
		row(lv, 0).findViewById(R.id.ivPhone).performClick();
		// The phone icon starts the call intent at once, so it is read without waiting.
		Intent call = shadowOf(cm).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + WANG, call.getDataString());

		row(lv, 0).findViewById(R.id.ivMore).performClick();
		// The panel's action label follows the collect state: 删除收藏 while collected, 加入收藏 after
		// removal, so the same view toggles both ways.
		waitFor(() -> text(cm, R.id.txtCancelcollect).equals("删除收藏"));
		click(cm, R.id.txtCancelcollect);
		waitToast("取消收藏成功");
		// Each toggle is checked in the store, not only by its toast.
		assertFalse(CollectRoutes.collected(ME, "2", WANG));
		row(lv, 0).findViewById(R.id.ivMore).performClick();
		waitFor(() -> text(cm, R.id.txtCancelcollect).equals("加入收藏"));
		click(cm, R.id.txtCancelcollect);
		waitToast("收藏成功");
		assertTrue(CollectRoutes.collected(ME, "2", WANG));
		row(lv, 0).findViewById(R.id.ivMore).performClick();
		waitFor(() -> text(cm, R.id.txtCancelcollect).equals("删除收藏"));

		PersonZoneAcivity pz = start(PersonZoneAcivity.class, new Intent());
		click(pz, R.id.rlMycollcet);
		MyCollcetManagerActivity mc = follow(pz, MyCollcetManagerActivity.class);
		ListView lv2 = mc.findViewById(R.id.llListview);
		assertEquals(Arrays.asList("王芳"), waitRows(lv2, 1));
		row(lv2, 0).findViewById(R.id.ivMore).performClick();
		// On this screen the action reads 取消收藏; after removal the list reloads, and with no
		// collect left the reload ends in the no-data toast.
		waitFor(() -> text(mc, R.id.txtCancelcollect).equals("取消收藏"));
		click(mc, R.id.txtCancelcollect);
		waitToast("取消收藏成功");
		assertFalse(CollectRoutes.collected(ME, "2", WANG));
		waitToast("未查询到数据信息"); // reloaded: nothing collected any more
	}
}
