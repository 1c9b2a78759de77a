/*
 * Drives the broker's order screens under Robolectric: the answer list opened from a main-screen
 * tile, its settings, both order detail screens, pushing orders to other brokers, and the
 * all-orders list from the personal centre. Each test writes the current user to shared
 * preferences, seeds or edits rows in the Store tables, and opens a screen by clicking through
 * from its parent. It then checks views, toasts, recorded intents and the Store rows the screens
 * wrote. After a click that starts an activity, next builds that activity from the recorded intent
 * and settle waits for its loading prompt to go, so checks run once the screen's request was
 * answered. Maps returned by stored and Store.find are the live table rows, so a put on them
 * changes what the next request returns.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.server.CollectRoutes;
import com.Telnetia.ayi51cast.server.Store;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The order jobs: the answer list and its settings from the home tile, the order details, all orders from the personal centre. */
public class OrdersTest extends AppTest {
	/**
	 * The account most tests log in as; screens read it back as the current user and write it as
	 * the sender of pushes.
	 */
	static final String ME = "13800000001";

	/**
	 * Screens built after this call see the new id, so a test can switch accounts midway, as
	 * pushAnOrderToAllBrokers does with a second broker.
	 */
	static void login(String id) { SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), id); }

	/** builds the activity the last one started, and waits for its first answer */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws Exception {
		// Consumes the last recorded start, so a second call for the same start finds nothing;
		// with no start recorded, i is null and the next line throws.
		Intent i = shadowOf(from).getNextStartedActivity();
		// The class is loaded by the component's name and built with the same intent, so the new
		// screen receives its extras; setup takes it through create, start and resume before
		// settle waits.
		T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		settle(a);
		return a;
	}

	/** waits until the screen's prompt ("获取数据中..." etc.) is gone, i.e. its request was answered */
	static void settle(Activity a) {
		// A screen without an rltPrompt view passes at once; an INVISIBLE prompt does not end the
		// wait, only GONE or absence does.
		waitFor(() -> a.findViewById(R.id.rltPrompt) == null || a.findViewById(R.id.rltPrompt).getVisibility() == View.GONE);
	}

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	/**
	 * Settling after the click makes the request that the click sent finish before the caller
	 * reads toasts or rows.
	 */
	static void click(Activity a, int id) { a.findViewById(id).performClick(); settle(a); }

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/** the answer list (应单), opened from its home tile */
	static AnswerOrderActivity answers() throws Exception {
		// The tile is found by the plain id 1004, not by a resource id.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(1004).performClick();
		return next(main);
	}

	/** the all-orders list, opened from the personal centre */
	static AllOrderActivity allOrders() throws Exception {
		PersonZoneAcivity zone = Robolectric.buildActivity(PersonZoneAcivity.class).setup().get();
		zone.findViewById(R.id.llOverorder).performClick();
		return next(zone);
	}

	/** the shown row i of a list, laid out as on a tall screen */
	static View row(ListView lv, int i) {
		// Exact specs of 480 by 30000 pixels give every row room, so the list creates a child view
		// for each adapter position; without this layout pass getChildAt would return null.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 30000);
		// After layout the first child is position 0, so i is both the child index and the adapter
		// position, footer included; past the last row this returns null.
		return lv.getChildAt(i);
	}

	/**
	 * The adapter count includes the footer row under the items, so one is taken off: ten orders
	 * plus the footer give 11 and this returns 10. With no adapter yet it returns 0 instead of
	 * throwing.
	 */
	static int rows(ListView lv) { return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - 1; }

	/** the user scrolls down until the footer shows */
	static void scrollToEnd(ListView lv) {
		// Reports the first item at 0 and all n items visible out of n, so the footer counts as
		// seen, then reports the scroll at rest; the paging tests show this pair makes the list
		// ask for its next page.
		int n = lv.getAdapter().getCount();
		shadowOf(lv).getOnScrollListener().onScroll(lv, 0, n, n);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** a copy of a seed order under a new id, newer than the seed's */
	static Map<String, String> order(String from, String id, String... kv) {
		// The seed row is copied into a new map, so editing the copy leaves the seed order
		// unchanged.
		Map<String, String> o = new LinkedHashMap<>(Store.find("orders", "ORDER_ID", from));
		o.put("ORDER_ID", id);
		o.put("ORDER_ADDRESS", "地址" + id);
		// The seconds come from the id's last two characters, so "1120" ends in :20 and lists
		// above "1119"; an id shorter than two characters throws here.
		o.put("ORDER_ORDERTIME", "2025-09-01 00:00:" + id.substring(id.length() - 2));
		// Extra arguments are key, value pairs applied after the defaults, so they override any
		// copied field; an odd count throws on the missing value.
		for (int i = 0; i < kv.length; i += 2) o.put(kv[i], kv[i + 1]);
		Store.t("orders").add(o);
		return o;
	}

	/**
	 * Returns the row held in the table, so puts on it change what the screens load next.
	 */
	static Map<String, String> stored(String id) { return Store.find("orders", "ORDER_ID", id); }

	/** the detail of answer row i */
	static <T extends Activity> T detail(AnswerOrderActivity a, int i) throws Exception {
		// Clicks the row's background, which opens the detail screen chosen for that order;
		// viewAnOrdersDetail shows the class depends on the order's nurse type.
		row(a.findViewById(R.id.lvAnswer), i).findViewById(R.id.llBg).performClick();
		return next(a);
	}

	@Test
	public void answerListByTabAndPage() throws Exception {
		login(ME);
		// Eleven copies, 1110 to 1120, with the newest first, fill the first page of ten and push
		// the seed orders onto the second.
		for (int i = 10; i < 21; i++) order("1001", "11" + i);
		Store.t("collects").add(Map.of("userId", ME, "COLLECT_TYPE", "3", "COLLECT_OBJID", "1003"));
		AnswerOrderActivity a = answers();
		ListView lv = a.findViewById(R.id.lvAnswer);
		assertEquals(10, rows(lv));
		assertTrue(texts(row(lv, 0)).contains("地址1120"));
		scrollToEnd(lv);
		// The second page brings the eleventh copy and two seed orders; the last row is a seed
		// order, checked by its address.
		waitFor(() -> rows(lv) == 13);
		assertTrue(texts(row(lv, 12)).contains("武昌区中南路8号"));
		// The pushed-orders tab holds nothing for this account before any push, so it answers with
		// the no-data toast.
		click(a, R.id.llFromcast);
		assertEquals("未查询到数据信息", toast());
		// The collected tab lists only the order named by the collect row added above, type 3 for
		// object 1003, whose nurse type reads as a temporary cleaning job.
		click(a, R.id.llMycollect);
		assertEquals(1, rows(lv));
		assertTrue(texts(row(lv, 0)).matches("(?s)临时保洁.*2025-07-10.*"));
	}

	@Test
	public void collectAnOrderFromListAndDetail() throws Exception {
		login(ME);
		AnswerOrderActivity a = answers();
		ListView lv = a.findViewById(R.id.lvAnswer);
		// Row 1 is seed order 1001; its collect icon stores a type 3 collect for this user and
		// that order.
		row(lv, 1).findViewById(R.id.ivCollect).performClick();
		settle(a);
		assertEquals("收藏成功", toast());
		assertTrue(CollectRoutes.collected(ME, "3", "1001"));
		click(a, R.id.llMycollect);
		assertEquals(1, rows(lv));
		// The only collected row opens the first detail screen, whose button shows the collect
		// state; tapping it there removes the collect again.
		OrderDetail1Activity d = detail(a, 0);
		assertEquals("已收藏", text(d, R.id.btnCollect));
		click(d, R.id.btnCollect);
		assertEquals("收藏", text(d, R.id.btnCollect));
		assertFalse(CollectRoutes.collected(ME, "3", "1001"));
	}

	@Test
	public void chatWithTheEmployer() throws Exception {
		login(ME);
		AnswerOrderActivity a = answers();
		// The employer link on the row starts the chat; peek leaves the intent recorded, so next
		// can still build the chat screen from it.
		row(a.findViewById(R.id.lvAnswer), 1).findViewById(R.id.txtAnswerorder).performClick();
		settle(a);
		Intent chat = shadowOf(a).peekNextStartedActivity();
		assertEquals("13900000001", chat.getStringExtra("userId"));
		assertEquals("1", chat.getStringExtra("userFlag"));
		ChatActivity c = next(a);
		assertTrue(texts(c.getWindow().getDecorView()).contains("李女士"));
	}

	@Test
	public void pushAnOrderToAllBrokers() throws Exception {
		login(ME);
		AnswerOrderActivity a = answers();
		// Row 1 shows the push icon for this broker; tapping it raises the send box, which the
		// wait holds for.
		View send = row(a.findViewById(R.id.lvAnswer), 1).findViewById(R.id.ivPasssend);
		assertEquals(View.VISIBLE, send.getVisibility());
		send.performClick();
		waitFor(() -> a.findViewById(R.id.llSendmanager).isShown());
		click(a, R.id.txtSendAll);
		assertEquals("推送成功", toast());
		// Index 1 because the pushes table already holds one seed row; a push to every broker
		// leaves BROKER_NO empty.
		assertEquals(Map.of("ORDER_ID", "1001", "FROM_NO", ME, "BROKER_NO", ""), Store.t("pushes").get(1));
		// This row view is kept to be handed to the second broker's adapter as a recycled view.
		View noSender = row(a.findViewById(R.id.lvAnswer), 1);
		// A second account opens its own answer list, where the pushed order shows under its
		// pushed tab with the sender's company and name.
		login("13800000002");
		AnswerOrderActivity other = answers();
		click(other, R.id.llFromcast);
		ListView lv = other.findViewById(R.id.lvAnswer);
		String shown = texts(lv);
		assertTrue(shown, shown.contains("武昌区中南路8号") && shown.contains("安心家政服务有限公司  张敏"));
		// Binding position 0 into the first broker's old row must write the sender line afresh, so
		// a reused view cannot keep the earlier row's text.
		assertTrue(texts(lv.getAdapter().getView(0, noSender, lv)).contains("来自：\n武汉安心家政服务有限公司  张敏"));   // a recycled row
	}

	@Test
	public void pushAnOrderToChosenCollectedBrokers() throws Exception {
		login(ME);
		OrderDetail1Activity d = detail(answers(), 1);
		assertTrue(d.findViewById(R.id.btnSendpass).isShown());
		d.findViewById(R.id.btnSendpass).performClick();
		assertTrue(d.findViewById(R.id.llSendmanager).isShown());
		d.findViewById(R.id.txtSendpoint).performClick();
		// peek keeps the intent so it can be checked here, built by next, and later passed back as
		// the request in receiveResult.
		Intent toBrokers = shadowOf(d).peekNextStartedActivity();
		assertEquals("send", toBrokers.getStringExtra("ORDER_AGREE_INTRODUCE"));
		MyConllectManager m = next(d);
		// Selecting the first collected broker updates the send button's label to the number of
		// brokers chosen.
		row(m.findViewById(R.id.llListview), 0).findViewById(R.id.ivSelect).performClick();
		waitFor(() -> text(m, R.id.btnSendPoint).equals("发送给1位经纪人"));
		click(m, R.id.btnSendPoint);
		assertEquals("推送成功", toast());
		assertTrue(m.isFinishing());
		// The picker closes with result code 1; feeding that code back to the detail as the answer
		// to its request relabels its button as pushed.
		assertEquals(1, shadowOf(m).getResultCode());
		assertEquals(Map.of("ORDER_ID", "1001", "FROM_NO", ME, "BROKER_NO", "13800000002"), Store.t("pushes").get(1));
		shadowOf(d).receiveResult(toBrokers, 1, null);
		assertEquals("已推送", text(d, R.id.btnSendpass));
	}

	@Test
	public void loadTheAnswerSettings() throws Exception {
		login(ME);
		// The user row is live, so these puts set the areas and work types the settings screen
		// loads.
		Map<String, String> me = Store.find("users", "userId", ME);
		me.put("BROKER_SETAREAID", "420102,420111");
		me.put("BROKER_WORKTYPE", "5,3");
		AnswerOrderActivity a = answers();
		// The title bar's right word opens the settings screen.
		a.getRightword().performClick();
		AnswerSetActivity s = next(a);
		assertEquals("江岸区,洪山区", text(s, R.id.txtReviceZone));
		assertEquals("江岸区\n江汉区\n武昌区\n洪山区\n", texts(s.findViewById(R.id.llSelectZone)));
		// Submitting without changes writes both fields back: the work types in the screen's own
		// order, "5,3" becoming "3,5", and the area ids in their stored order.
		click(s, R.id.btnSumit);
		assertEquals("3,5", me.get("BROKER_WORKTYPE"));
		assertEquals("420102,420111", me.get("BROKER_SETAREAID"));
	}

	@Test
	public void saveTheAnswerSettings() throws Exception {
		login(ME);
		// Two extra areas whose names overlap, one inside the other, and whose ids share a prefix
		// check that toggling one leaves the other alone.
		Store.t("areas").add(Map.of("CITY_ID", "1", "CITY_NAME", "高新区"));
		Store.t("areas").add(Map.of("CITY_ID", "11", "CITY_NAME", "东湖高新区"));
		Store.find("users", "userId", ME).put("BROKER_SETAREAID", "420106,420111,1,11");
		AnswerOrderActivity a = answers();
		a.getRightword().performClick();
		AnswerSetActivity s = next(a);
		// Deselecting these leaves 420106 and 11, both in the shown names and in the saved list.
		zone(s, "洪山区").performClick();
		zone(s, "高新区").performClick();
		assertEquals("武昌区,东湖高新区", text(s, R.id.txtReviceZone));
		// These two clicks take type 1 out of the default "7,6,3,1" and add type 4.
		s.findViewById(R.id.txtlinshibaojie).performClick();
		s.findViewById(R.id.txthuligongren).performClick();
		click(s, R.id.btnSumit);
		assertEquals("设置成功", toast());
		assertTrue(s.isFinishing());
		assertEquals("420106,11", Store.find("users", "userId", ME).get("BROKER_SETAREAID"));
		assertEquals("7,6,3,4", Store.find("users", "userId", ME).get("BROKER_WORKTYPE"));
		// A reopened list applies the saved settings and shows a single seed order.
		ListView lv = answers().findViewById(R.id.lvAnswer);
		assertEquals(1, rows(lv));
		assertTrue(texts(row(lv, 0)).contains("武昌区中南路8号"));
	}

	static View zone(AnswerSetActivity s, String name) {
		ArrayList<View> out = new ArrayList<>();
		// findViewsWithText matches any view whose text contains name, ignoring case, so the
		// shorter area name also matches the longer one; here the first match in layout order is
		// area 1.
		s.findViewById(R.id.llSelectZone).findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
		// Throws when no zone view matches.
		return out.get(0);
	}

	@Test
	public void answerSettingsNeedAType() throws Exception {
		login(ME);
		AnswerOrderActivity a = answers();
		a.getRightword().performClick();
		AnswerSetActivity s = next(a);
		// Clicking all four selected types leaves no work type chosen.
		for (int id : new int[] {R.id.txtyuesao, R.id.txtyuyingshi, R.id.txtcuirushi, R.id.txtlinshibaojie}) s.findViewById(id).performClick();
		click(s, R.id.btnSumit);
		assertEquals("至少选择一种接单类型", toast());
		// Exactly one toast, so no success toast follows the warning.
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(s.isFinishing());
		// The refused submit leaves the stored types at the default value.
		assertEquals("7,6,3,1", Store.find("users", "userId", ME).get("BROKER_WORKTYPE"));
		// Reselecting one type makes the submit valid: only "7" is saved and the default areas are
		// written back unchanged.
		s.findViewById(R.id.txtyuesao).performClick();
		click(s, R.id.btnSumit);
		waitFor(s::isFinishing);
		assertEquals("420106,420111", Store.find("users", "userId", ME).get("BROKER_SETAREAID"));
		assertEquals("7", Store.find("users", "userId", ME).get("BROKER_WORKTYPE"));
	}

	@Test
	public void viewAnOrdersDetail() throws Exception {
		login(ME);
		Store.find("users", "userId", ME).put("BROKER_WORKTYPE", "0");
		// 1190 is newer than 1180 by its seconds, so it is row 0; its nurse type 4 opens the first
		// detail screen, while 1180 with type 1 opens the second.
		order("1001", "1190", "NURSE_TYPEID", "4", "ORDER_PRICE", "12", "ORDER_WORKFLAG", "2", "ORDER_NURSE_TYPE", "1", "ORDER_ONESELF_TYPE", "2");
		order("1001", "1180", "NURSE_TYPEID", "1", "ORDER_HOUSEAREA", "80");
		AnswerOrderActivity a = answers();
		OrderDetail1Activity d1 = detail(a, 0);
		String shown = texts(d1.getWindow().getDecorView());
		// The expected words follow the screen's order; the price range, living, gender and
		// self-care text come from the codes passed to order.
		assertTrue(shown, shown.matches("(?s).*李女士.*护理工人.*地址1190.*200-300元/天.*不住家.*男.*半自理.*需要有两年以上经验.*1190.*"));
		OrderDetail2Activity d2 = detail(a, 1);
		assertTrue(texts(d2.getWindow().getDecorView()).matches("(?s).*临时保洁.*地址1180.*80m².*"));
	}

	@Test
	public void playTheOrdersVoiceNote() throws Exception {
		login(ME);
		// The order names a voice file path and a length of 12.
		order("1001", "1190", "ORDER_SAY", "upload/v1.amr", "sayLength", "12");
		// The file's bytes are held in Store.files under the path the order names.
		Store.files.put("upload/v1.amr", new byte[] {35, 33, 65, 77, 82, 10});
		// Media info is keyed by the local path the note is saved to; 12000 ms there lets the
		// shadow player prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/Ayi51/voiceRecord/recorddown.amr"),
				new ShadowMediaPlayer.MediaInfo(12000, 0));
		OrderDetail1Activity d = detail(answers(), 0);
		// The length label shows the order's seconds once the note has loaded.
		waitFor(() -> text(d, R.id.txtVoiceadd).equals("12″"));
		d.findViewById(R.id.llVoice).performClick();
		// Tapping the voice row starts the icon's frame animation.
		assertTrue(((AnimationDrawable) d.findViewById(R.id.ivVoice).getBackground()).isRunning());
	}

	@Test
	public void requestAPaymentForTheOrder() throws Exception {
		login(ME);
		OrderDetail1Activity d = detail(answers(), 1);
		d.findViewById(R.id.btnPayfor).performClick();
		SendPayActivity pay = next(d);
		String shown = texts(pay.getWindow().getDecorView());
		// The pay screen names the employer with the phone's middle four digits masked, and the
		// order's type.
		assertTrue(shown, shown.contains("李女士(139****0001)") && shown.contains("月嫂"));
	}

	@Test
	public void seeTheOrdersNurses() throws Exception {
		login(ME);
		// Collecting order 1003 puts it on the collected tab, where the second detail screen shows
		// its nurse.
		Store.t("collects").add(Map.of("userId", ME, "COLLECT_TYPE", "3", "COLLECT_OBJID", "1003"));
		AnswerOrderActivity a = answers();
		click(a, R.id.llMycollect);
		OrderDetail2Activity d = detail(a, 0);
		assertEquals("钱秀英", text(d, R.id.txtSerayi));
		// The nurse row starts the nurse list with type "12" and the order id as extras.
		d.findViewById(R.id.rlNurse).performClick();
		Intent nurses = shadowOf(d).getNextStartedActivity();
		assertEquals(NurseManageActivity.class.getName(), nurses.getComponent().getClassName());
		assertEquals("12", nurses.getStringExtra("type"));
		assertEquals("1003", nurses.getStringExtra("ORDER_ID"));
	}

	@Test
	public void callTheHotline() throws Exception {
		login(ME);
		OrderDetail1Activity d = detail(answers(), 1);
		d.findViewById(R.id.txtNumcode).performClick();
		// Tapping the number shows a confirm box; its call button starts a direct call intent with
		// the tel: scheme.
		assertTrue(d.findViewById(R.id.llDialogTip).isShown());
		d.findViewById(R.id.txtCall).performClick();
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void allOrdersByTypePhoneAndPage() throws Exception {
		login(ME);
		// Ten copies of order 1003 with nurse type 2, ids 1210 to 1219, fill the first page.
		for (int i = 10; i < 20; i++) order("1003", "12" + i, "NURSE_TYPEID", "2");
		AllOrderActivity a = allOrders();
		ListView lv = a.findViewById(R.id.llListview);
		assertEquals(10, rows(lv));
		// Row 10 is the footer; after a full page, at rest, it does not show the load-more text.
		assertFalse(texts(row(lv, 10)).contains("加载更多"));   // the footer of a complete page at rest
		scrollToEnd(lv);
		// The second page adds two seed orders.
		waitFor(() -> rows(lv) == 12);
		assertTrue(texts(row(lv, 11)).matches("(?s)月嫂.*已完成.*刘女士  139\\*\\*\\*\\*0003.*应付金额：\n0\n"));   // its bill is paid
		scrollToEnd(lv);
		// A third scroll gets an empty page, and the footer switches to the no-more text.
		waitFor(() -> texts(row(lv, 12)).contains("没有更多的信息了"));
		// Searching again resets the list and its paging, so the next scroll fetches the second
		// page again.
		click(a, R.id.ivIconseek);   // the same search again pages again
		scrollToEnd(lv);
		waitFor(() -> rows(lv) == 12);
		// The title opens a type drop-down; its row 1 filters the list to that type, and the title
		// takes the type's name.
		a.findViewById(R.id.txtTitle).performClick();
		row(a.findViewById(R.id.lvSelect), 1).findViewById(R.id.rlBg).performClick();
		settle(a);
		assertEquals("临时保洁", text(a, R.id.txtTitle));
		assertEquals(1, rows(lv));
		assertTrue(texts(row(lv, 0)).matches("(?s)临时保洁.*服务中.*李女士.*应付金额：\n300\n.*"));
		// A copy of bill 3002 under a new id is a second unpaid request, so the row's amount due
		// goes from 300 to 600.
		Map<String, String> more = new LinkedHashMap<>(Store.find("bills", "BILL_ID", "3002"));   // asked again, unpaid
		more.put("BILL_ID", "3998");
		Store.t("bills").add(more);
		// An end date 30 days from today adds the contract-expiry line with 30 days left.
		stored("1003").put("ORDER_ENDDATE", java.time.LocalDate.now().plusDays(30).toString());
		click(a, R.id.ivIconseek);
		assertTrue(texts(row(lv, 0)).matches("(?s)临时保洁.*应付金额：\n600\n合同还有30天到期.*"));
		((TextView) a.findViewById(R.id.etSeek)).setText("0003");
		// Searching this text within the chosen type finds nothing and shows the no-data toast.
		click(a, R.id.ivIconseek);
		assertEquals("未查询到数据信息", toast());
	}

	/** the served order 1003 from the all-orders list */
	static OverOrderDetailActivity served() throws Exception {
		AllOrderActivity a = allOrders();
		// With the seed data the first row is order 1003; clicking its background opens the
		// served-order detail.
		row(a.findViewById(R.id.llListview), 0).findViewById(R.id.llBg).performClick();
		return next(a);
	}

	@Test
	public void viewAServedOrderWithItsPayments() throws Exception {
		login(ME);
		// Edits to the live row change what the detail loads: nurse type 4 and the gender and
		// self-care codes.
		Map<String, String> o = stored("1003");
		o.put("NURSE_TYPEID", "4");
		o.put("ORDER_NURSE_TYPE", "1");
		o.put("ORDER_ONESELF_TYPE", "3");
		OverOrderDetailActivity d = served();
		// The payment list fills from its own request, so the wait is on its children rather than
		// on the prompt.
		waitFor(() -> ((android.view.ViewGroup) d.findViewById(R.id.llPaylist)).getChildCount() > 0);
		// This view expands the requirement fields that the text check reads.
		d.findViewById(R.id.llMoreneed).performClick();
		String shown = texts(d.getWindow().getDecorView());
		assertTrue(shown, shown.matches("(?s).*李女士.*钱秀英.*2025-07-10.*服务中.*300元.*未付款.*护理工人.*男.*不能自理.*1003.*"));
	}

	static void pickDate(OverOrderDetailActivity d, int id, int y, int m, int day) {
		d.findViewById(id).performClick();
		// The date dialog is the latest one shown; updateDate takes a zero-based month, so 7 shows
		// as 08.
		DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
		p.updateDate(y, m, day);
		// The positive button writes the date into the field; the wait ends once the dialog has
		// closed.
		p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !p.isShowing());
	}

	@Test
	public void changeTheServiceDatesAndNurse() throws Exception {
		login(ME);
		OverOrderDetailActivity d = served();
		// Saving the later end date through the title's right word keeps the nurse stored before,
		// 2002.
		pickDate(d, R.id.txtTimeaend, 2025, 7, 20);
		assertEquals("2025-08-20", text(d, R.id.txtTimeaend));
		d.getRightword().performClick();
		settle(d);
		assertEquals("修改成功", toast());
		assertEquals("2025-08-20", stored("1003").get("ORDER_ENDDATE"));
		assertEquals("2002", stored("1003").get("ORDER_NURSENO"));
		// The add-nurse view starts a picker with type "0"; its answer, code 1002 with a nurse
		// number and name, is fed back directly.
		d.findViewById(R.id.txtAddnurse).performClick();
		Intent pick = shadowOf(d).getNextStartedActivity();
		assertEquals("0", pick.getStringExtra("type"));
		shadowOf(d).receiveResult(pick, 1002, new Intent().putExtra("NURSE_NO", "2001").putExtra("name", "赵桂兰"));
		// Month index 8 puts the start after the end set above, so the save is refused with a
		// toast.
		pickDate(d, R.id.txtTimeastart, 2025, 8, 1);
		d.getRightword().performClick();
		settle(d);
		assertEquals("开始时间不能晚于结束时间", toast());
		// A start before the end lets the save write both the picked nurse and the new start date.
		pickDate(d, R.id.txtTimeastart, 2025, 7, 1);
		d.getRightword().performClick();
		settle(d);
		assertEquals("2001", stored("1003").get("ORDER_NURSENO"));
		assertEquals("2025-08-01", stored("1003").get("ORDER_BEGINDATE"));
	}

	@Test
	public void endAnOrder() throws Exception {
		login(ME);
		AllOrderActivity a = allOrders();
		ListView lv = a.findViewById(R.id.llListview);
		// The end button on row 0 shows a confirm box; confirming ends the order, sets ORDER_FLAG
		// to "2" and the list shows it as completed.
		row(lv, 0).findViewById(R.id.btnOverorder).performClick();
		waitFor(() -> a.findViewById(R.id.llMakesure).isShown());
		click(a, R.id.txtMSSumit);
		assertEquals("订单已结束", toast());
		settle(a);
		assertEquals("2", stored("1003").get("ORDER_FLAG"));
		assertTrue(texts(row(lv, 0)).matches("(?s)临时保洁.*已完成.*"));
		OverOrderDetailActivity d = served();
		assertEquals("已完成", text(d, R.id.txtOrderstatus));
		// A completed order's detail hides the title's right word, the control that saves edits.
		assertFalse(d.getRightword().isShown());
	}

	@Test
	public void answerListAndDetailFaults() throws Exception {
		login(ME);
		AnswerOrderActivity a = answers();
		// The order is removed after the list loaded it, so the row still shows but its detail
		// finds nothing and closes after a toast.
		Store.t("orders").remove(stored("1001"));
		row(a.findViewById(R.id.lvAnswer), 1).findViewById(R.id.llBg).performClick();
		Activity gone = next(a);
		assertEquals("未查询到该订单", toast());
		assertTrue(gone.isFinishing());
		row(a.findViewById(R.id.lvAnswer), 0).findViewById(R.id.ivPasssend).performClick();
		waitFor(() -> a.findViewById(R.id.llSendmanager).isShown());
		// The server property now points where nothing answers, so the push, the detail and the
		// tab below all fail their requests.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(a, R.id.txtSendAll);
		assertEquals("网络异常", toast());
		Activity noServer = detail(a, 0);
		assertEquals("网络异常", toast());
		assertTrue(noServer.isFinishing());
		// This tab's failed load ends in the no-data toast, not the network one.
		click(a, R.id.llFromguest);
		assertEquals("未查询到数据信息", toast());
	}

	@Test
	public void pushAndSettingFaults() throws Exception {
		login(ME);
		OrderDetail1Activity d = detail(answers(), 1);
		d.findViewById(R.id.btnSendpass).performClick();
		d.findViewById(R.id.txtSendpoint).performClick();
		MyConllectManager m = next(d);
		// Sending with no broker selected only warns and keeps the picker open.
		click(m, R.id.btnSendPoint);
		assertEquals("请选择经纪人", toast());
		assertFalse(m.isFinishing());
		// The picker's send-all button pushes the order to all brokers.
		click(m, R.id.btnSendAll);
		assertEquals("推送成功", toast());
		// Pushing the same order again is refused, so the table keeps the seed row and the one
		// push.
		d.findViewById(R.id.txtSendAll).performClick();
		settle(d);
		assertEquals("该订单已推送", toast());
		assertEquals(2, Store.t("pushes").size());
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		// The settings screen built with no server shows the network toast and finishes.
		AnswerSetActivity s = Robolectric.buildActivity(AnswerSetActivity.class).setup().get();
		settle(s);
		assertEquals("网络异常", toast());
		assertTrue(s.isFinishing());
	}
}
