/*
 * Drives the personal centre and the screens it opens under Robolectric: the summary with its
 * badges, store information editing, notices, feedback, remarks, sharing, logging out, the
 * double-BACK exit and picking a payee from recent chat contacts. Tests log in by writing the user
 * id to shared preferences, seed or edit Store tables, start screens directly or through clicks,
 * and check views, toasts, recorded intents and the rows the screens saved. Screens load
 * asynchronously, so checks wait through waitFor and toastIs. Failure paths switch to an account
 * the server does not know or point the server property where nothing answers. The chat manager
 * outlives each test, so the After method clears its conversations and logs out.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.NearCommitModel;
import com.Telnetia.ayi51cast.server.Store;
import com.Telnetia.ayi51cast.server.ZoneRoutes;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.HXApplication;

import java.security.Permission;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The personal centre's jobs (reference/zone.md J1-J12 and J14) against the backend stand-in. */
public class ZoneTest extends AppTest {
	static final String ME = "13800000001";

	/** the chat stand-in lives as long as the test JVM: leave no recent contacts behind */
	@After
	public void forgetChats() {
		// All conversations lose their messages and the chat login ends, so a later test starts
		// with no recent contacts and no current chat user.
		for (EMConversation cv : EMChatManager.getInstance().getAllConversations().values()) cv.getAllMessages().clear();
		HXApplication.getInstance().logout(null);
	}

	static void login(String id) { SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), id); }

	/**
	 * Reads from the application's shadow, so starts from any screen are seen; each intent is
	 * consumed once, and null means nothing was started.
	 */
	static Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

	static <T extends Activity> T open(Class<T> cls, Intent i) {
		// Fails the test when the intent targets another class, before the screen is built with
		// that intent and its extras.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	static String toast() { return ShadowToast.getTextOfLatestToast(); }

	/**
	 * A toast with the same text left from an earlier step already satisfies the wait, which is
	 * why some tests reset the toasts between steps.
	 */
	static void toastIs(String text) { waitFor(() -> text.equals(toast())); }

	static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	/**
	 * Only the view's own flag counts: a VISIBLE view under a hidden parent still passes, unlike
	 * isShown.
	 */
	static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

	/**
	 * performClick returns true only when a click listener ran, so a view without one fails the
	 * test here.
	 */
	static void click(Activity a, int id) { assertTrue(a.findViewById(id).performClick()); }

	/**
	 * Calls the activity's onKeyDown directly, so the key skips dispatchKeyEvent and any parent;
	 * backTwiceExits dispatches instead.
	 */
	static void back(Activity a) { a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); }

	/** whether the view shows a picture of the stand-in (its seed pictures are 16 pixels wide) */
	static boolean hasBitmap(ImageView v) {
		// Any other drawable type, or a bitmap of another width, counts as no picture.
		return v.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 16;
	}

	/** clicks a tab of the bottom bar */
	static void tab(MainTabActivity t, int i) { assertTrue(((ViewGroup) t.findViewById(R.id.llTabs)).getChildAt(i).performClick()); }

	/** the personal centre, built alone, with its summary loaded */
	static PersonZoneAcivity zone() { return zoneController().get(); }

	static ActivityController<PersonZoneAcivity> zoneController() {
		login(ME);
		// setup takes the screen to resumed; the company name arriving is the sign the summary
		// request was answered.
		ActivityController<PersonZoneAcivity> c = Robolectric.buildActivity(PersonZoneAcivity.class).setup();
		waitFor(() -> text(c.get(), R.id.txtCompany).length() > 0);
		// Returning the controller lets a test pause and resume the same screen to make it load
		// again.
		return c;
	}

	/** the row view at position of the list's adapter, as the list binds it */
	static View row(ListView lv, int position) { return lv.getAdapter().getView(position, null, lv); }

	/** lets the list's scroll listener see its footer row and the scrolling stop, as a user's scroll does */
	static void scrollToEnd(ListView lv) {
		int n = lv.getAdapter().getCount();
		shadowOf(lv).getOnScrollListener().onScroll(lv, 0, n, n);
		// Reporting all n items visible, footer included, then scroll state 0, which is idle,
		// makes these lists ask for their next page.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, 0);
	}

	/** a page request that the server refuses leaves the list's end free for the next try */
	static void pageFailsOnce(ListView lv) {
		// The unknown account makes the page request fail with the user-missing toast; logging
		// back in before the next scroll shows a failed page does not block later paging.
		login("13812345678");
		scrollToEnd(lv);
		toastIs("用户不存在");
		login(ME);
	}

	static void remark(String id, String star) {
		Map<String, String> m = new LinkedHashMap<>();
		// Every remark is on order 1003 with the same order time and no images, so only the id and
		// the star vary between calls.
		m.put("REMARK_ID", id); m.put("BROKER_NO", ME); m.put("ORDER_ID", "1003"); m.put("EMP_MOBILE", "13900000001");
		m.put("REMARK_STAR", star); m.put("REMARK_CONTENT", "评价" + id); m.put("REMARK_IMAGE1", ""); m.put("REMARK_IMAGE2", "");
		m.put("REMARK_IMAGE3", ""); m.put("NURSE_TYPEID", "1"); m.put("ORDER_ORDERTIME", "2025-07-03 08:00:00");
		Store.t("remarks").add(m);
	}

	@Test
	public void summaryFromTheTabWithBadges() {
		login(ME);
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab(tab, 3);
		// The tab host runs the personal centre as a child activity, reached through its local
		// activity manager.
		PersonZoneAcivity z = (PersonZoneAcivity) tab.getLocalActivityManager().getCurrentActivity();
		// The logo arrives separately from the text, so both are waited for.
		waitFor(() -> text(z, R.id.txtCompany).length() > 0 && hasBitmap((ImageView) z.findViewById(R.id.ivCompanyshow)));
		assertEquals("个人中心", z.getTxttitle().getText().toString());
		assertEquals("武汉安心家政服务有限公司", text(z, R.id.txtCompany));
		// The manager line is the name, three spaces and the phone.
		assertEquals("张敏   " + ME, text(z, R.id.txtManagermessage));
		assertEquals("1位雇主赞过", text(z, R.id.txtReceicenum));
		// The right icon's resource follows unread notices: the hint drawable here, the normal one
		// after all are marked read.
		assertEquals(R.drawable.ic_message_hint, shadowOf(z.getRightiv().getDrawable()).getCreatedFromResId());
		assertTrue(shown(z, R.id.ivReceiveJuged));   // remark 5001 not yet listed
		assertFalse(shown(z, R.id.ivOverordernew));  // no order of mine is 受理中
		tab(tab, 2);   // my own QR code carries the company the summary brought
		assertEquals("武汉安心家政服务有限公司", text(tab.getLocalActivityManager().getCurrentActivity(), R.id.txtMessage1));
		// an order becomes mine while it is 受理中; notices get read: back on the tab the badges follow
		Store.find("orders", "ORDER_ID", "1001").put("BROKER_NO", ME);
		for (Map<String, String> n : Store.t("notices")) n.put("NOTICE_STATUS", "1");
		// Switching away and back makes the summary load again, so both badges follow the edited
		// rows.
		tab(tab, 0);
		tab(tab, 3);
		waitFor(() -> shown(z, R.id.ivOverordernew));
		assertEquals(R.drawable.ic_message_normal, shadowOf(z.getRightiv().getDrawable()).getCreatedFromResId());
	}

	@Test
	public void entriesIntoOtherAreas() {
		PersonZoneAcivity z = zone();
		int[] rows = { R.id.llOverorder, R.id.rlMypublicneed, R.id.rlMycollcet, R.id.rlAboutus };
		Class<?>[] screens = { AllOrderActivity.class, AllMyNeedsActivity.class, MyCollcetManagerActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			// Each row starts its screen with no extras; next consumes each start, so the loop
			// checks them one by one.
			click(z, rows[i]);
			Intent in = next();
			assertEquals(screens[i].getName(), in.getComponent().getClassName());
			assertNull(in.getExtras());
		}
	}

	@Test
	public void storeInformationLoadsEditsAndSaves() throws Exception {
		ActivityController<PersonZoneAcivity> c = zoneController();
		PersonZoneAcivity z = c.get();
		click(z, R.id.rlCompanyMeeage);
		StoreInformationActivity s = open(StoreInformationActivity.class, next());
		// The form and the photo load separately, so both are waited for.
		waitFor(() -> text(s, R.id.etName).length() > 0 && hasBitmap((ImageView) s.findViewById(R.id.ivShow)));
		assertEquals("门店资料", s.getTxttitle().getText().toString());
		assertEquals(ME, text(s, R.id.etPhone));
		assertEquals("武汉安心家政服务有限公司", text(s, R.id.txtCompany));
		assertEquals("安心家政", text(s, R.id.etShortname));
		assertEquals("武汉市武昌区中北路100号", text(s, R.id.txtAddress));
		// The work area is the broker's work type names separated by spaces.
		assertEquals("月嫂 育婴师 催乳师 保洁", text(s, R.id.etWorkarea));
		// address: AddressSelectActivity in list mode answers with the picked place
		click(s, R.id.rlAddress);
		Intent pick = next();
		assertEquals(AddressSelectActivity.class.getName(), pick.getComponent().getClassName());
		// The address picker gets type false; RESULT_OK with an address, name and coordinates
		// replaces the shown address.
		assertFalse(pick.getBooleanExtra("type", true));
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("address", "武汉市洪山区珞喻路1号")
				.putExtra("name", "光谷").putExtra("latitude", 30.5).putExtra("longitude", 114.4));
		assertEquals("武汉市洪山区珞喻路1号", text(s, R.id.txtAddress));
		// photo: the camera writes into the app's file, then the crop
		click(s, R.id.ivShow);
		// Tapping the photo shows the panel offering camera or gallery.
		assertTrue(shown(s, R.id.rlMoredeal));
		click(s, R.id.txtByphoto);
		Intent cam = next();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
		// The camera writes to a file Uri given in EXTRA_OUTPUT; its result carries no data, so
		// the screen crops that same Uri.
		Uri file = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		shadowOf(s).receiveResult(cam, Activity.RESULT_OK, null);
		Intent crop = next();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(file, crop.getData());
		// or the gallery, then the crop, which hands back the picture
		click(s, R.id.ivShow);
		click(s, R.id.txtBypicture);
		Intent gallery = next();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answers with the picked content Uri, which becomes the crop's data.
		shadowOf(s).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop = next();
		assertEquals(picked, crop.getData());
		Bitmap photo = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		// The crop returns a 180 by 180 bitmap in the data extra; saving it must not raise the
		// storage error toast.
		shadowOf(s).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertFalse("图片保存失败，请确认SD卡是否存在".equals(toast()));
		((TextView) s.findViewById(R.id.etName)).setText("张敏敏");
		((TextView) s.findViewById(R.id.etSummary)).setText("专业月嫂");
		click(s, R.id.btnSumitedit);
		waitFor(s::isFinishing);
		assertEquals("修改成功", toast());
		Map<String, String> u = Store.find("users", "userId", ME);
		assertEquals("张敏敏", u.get("EMP_TRUENAME"));
		assertEquals("武汉市洪山区珞喻路1号", u.get("COMPANY_ADDR"));
		// Latitude and longitude are saved in one field, joined by a comma.
		assertEquals("30.5,114.4", u.get("COMPANY_LATITUDE"));
		assertEquals("专业月嫂", u.get("COMPANY_DESC"));
		assertEquals("安心家政", u.get("COMPANY_NICK_NAME"));
		// The photo is uploaded as a .jpg whose stored bytes decode to the cropped 180-pixel
		// width.
		assertTrue(u.get("EMP_image").endsWith(".jpg"));
		assertEquals(180, android.graphics.BitmapFactory.decodeByteArray(Store.files.get(u.get("EMP_image")), 0,
				Store.files.get(u.get("EMP_image")).length).getWidth());
		// The saved name is also written to shared preferences.
		assertEquals("张敏敏", SharedPreVlaue.readUsername(z));
		// back on the personal centre the summary shows the saved name
		c.pause().resume();
		waitFor(() -> text(z, R.id.txtManagermessage).startsWith("张敏敏"));
	}

	@Test
	public void storeInformationChecksAndFaults() {
		// For an unknown account the load toasts and hides its prompt, and the empty form then
		// fails its own check on submit.
		login("13812345678");   // no such account
		StoreInformationActivity s = Robolectric.buildActivity(StoreInformationActivity.class).setup().get();
		toastIs("未查询到经纪人信息");
		assertFalse(shown(s, R.id.rltPrompt));
		click(s, R.id.btnSumitedit);
		assertEquals("经纪人姓名，电话不能为空", toast());
		login(ME);
		StoreInformationActivity s2 = Robolectric.buildActivity(StoreInformationActivity.class).setup().get();
		waitFor(() -> text(s2, R.id.etName).length() > 0);
		((TextView) s2.findViewById(R.id.etShortname)).setText("  ");
		click(s2, R.id.btnSumitedit);
		assertEquals("所属家政公司信息不能为空", toast());
		((TextView) s2.findViewById(R.id.etShortname)).setText("安心");
		((TextView) s2.findViewById(R.id.etName)).setText("王五");
		// With no server the save fails: the screen stays open and the stored name is unchanged.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(s2, R.id.btnSumitedit);
		toastIs("网络异常");
		assertFalse(s2.isFinishing());
		assertEquals("张敏", Store.find("users", "userId", ME).get("EMP_TRUENAME"));
		// no server while loading: nothing to edit, the screen closes
		StoreInformationActivity s3 = Robolectric.buildActivity(StoreInformationActivity.class).setup().get();
		waitFor(s3::isFinishing);
		assertEquals("网络异常", toast());
	}

	@Test
	public void noticesPageAndGetRead() {
		// Ten new notices join three seed notices, so the list holds 13 and needs two pages.
		for (int i = 0; i < 10; i++) ZoneRoutes.notice(ME, "2", "通知" + i, "");
		PersonZoneAcivity z = zone();
		assertTrue(z.getRightiv().performClick());
		MessageNoticeActivity m = open(MessageNoticeActivity.class, next());
		ListView lv = (ListView) m.findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);   // 10 and the footer
		assertEquals("消息通知", m.getTxttitle().getText().toString());
		TextView first = (TextView) row(lv, 0).findViewById(R.id.txtMessage);
		assertEquals(z.getResources().getColor(R.color.wordblack1), first.getCurrentTextColor());
		pageFailsOnce(lv);
		scrollToEnd(lv);
		// The second page brings the remaining three, 13 rows plus the footer.
		waitFor(() -> lv.getAdapter().getCount() == 14);
		assertEquals("刘女士已支付月嫂服务费7000元", ((TextView) row(lv, 12).findViewById(R.id.txtMessage)).getText().toString());
		scrollToEnd(lv);
		TextView more = (TextView) m.findViewById(R.id.tv_load_more);
		// An empty page switches the footer to the no-more text.
		waitFor(() -> "没有更多的信息了".equals(more.getText().toString()));
		// Every notice, seed or new, is marked read once listed.
		for (Map<String, String> n : Store.t("notices")) assertEquals("1", n.get("NOTICE_STATUS"));
	}

	@Test
	public void noticeOpensWhatItIsAbout() {
		ZoneRoutes.notice(ME, "2", "您的资料已审核", "");
		login(ME);
		MessageNoticeActivity m = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
		ListView lv = (ListView) m.findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter() != null);
		// newest first: the type 2 notice, then 5 (a bill to pay), 7 (a new order), 1 (income)
		row(lv, 0).findViewById(R.id.rlBg).performClick();
		// The type 2 notice starts no screen, so next returns null.
		assertNull(next());
		row(lv, 1).findViewById(R.id.rlBg).performClick();
		Intent in = next();
		// Type 5 opens the budget screen with type "1"; type 7 opens the answer list with no
		// extras; for type 1 only the "0" type extra is checked.
		assertEquals(MyBudgetActivity.class.getName(), in.getComponent().getClassName());
		assertEquals("1", in.getStringExtra("type"));
		row(lv, 2).findViewById(R.id.rlBg).performClick();
		in = next();
		assertEquals(AnswerOrderActivity.class.getName(), in.getComponent().getClassName());
		assertNull(in.getExtras());
		row(lv, 3).findViewById(R.id.rlBg).performClick();
		assertEquals("0", next().getStringExtra("type"));
	}

	@Test
	public void clearNotices() {
		login(ME);
		MessageNoticeActivity m = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
		waitFor(() -> ((ListView) m.findViewById(R.id.lvList)).getAdapter() != null);
		assertEquals("清空", m.getRightword().getText().toString());
		m.getRightword().performClick();
		// The confirm box shows over a dimmed background view.
		assertTrue(shown(m, R.id.llMakesure) && shown(m, R.id.viewBg));
		click(m, R.id.txtMSCancel);
		assertFalse(shown(m, R.id.llMakesure));
		m.getRightword().performClick();
		// BACK with the box open only closes it; the screen stays.
		back(m);
		assertFalse(shown(m, R.id.llMakesure) || m.isFinishing());
		m.getRightword().performClick();
		click(m, R.id.txtMSSumit);
		// While the clear request runs the prompt shows the submitting text; on success the screen
		// finishes and the table is empty.
		assertEquals("提交数据中...", text(m, R.id.txtPrompt));
		waitFor(m::isFinishing);
		assertEquals("消息已清空", toast());
		assertTrue(Store.t("notices").isEmpty());
	}

	@Test
	public void noticeFaults() {
		login("13812345678");
		Robolectric.buildActivity(MessageNoticeActivity.class).setup();
		toastIs("用户不存在");
		login(ME);
		MessageNoticeActivity m = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
		waitFor(() -> ((ListView) m.findViewById(R.id.lvList)).getAdapter() != null);
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		m.getRightword().performClick();
		click(m, R.id.txtMSSumit);
		toastIs("网络异常");
		// The failed clear hides the prompt again, keeps the screen and leaves the three seed
		// notices.
		assertFalse(m.isFinishing() || shown(m, R.id.rltPrompt));
		assertEquals(3, Store.t("notices").size());
		// Loading with no server ends in the no-data toast, not the network one.
		Robolectric.buildActivity(MessageNoticeActivity.class).setup();
		toastIs("未查询到数据信息");
	}

	@Test
	public void sendFeedback() {
		PersonZoneAcivity z = zone();
		click(z, R.id.rlNoticeback);
		NoticeBackActivity f = open(NoticeBackActivity.class, next());
		TextView in = (TextView) f.findViewById(R.id.etInput);
		// With its spaces the text has 17 characters but 13 once trimmed, so the 15-character
		// minimum is checked on trimmed text and no advice row is written.
		in.setText("  太短了，十四个字还不够用吧  ");
		click(f, R.id.btnSumit);
		assertEquals("字数不能少于15字", toast());
		assertTrue(Store.t("advices").isEmpty());
		// This text has 16 characters and passes; the advice row stores the user id and the exact
		// text.
		in.setText("希望可以增加按区域筛选订单的功能");
		click(f, R.id.btnSumit);
		waitFor(f::isFinishing);
		assertEquals("提交成功，感谢您的反馈", toast());
		Map<String, String> a = Store.t("advices").get(0);
		assertEquals(ME, a.get("EMP_ID"));
		assertEquals("希望可以增加按区域筛选订单的功能", a.get("ADVICE_CONTENT"));
	}

	@Test
	public void feedbackFaultsHideThePrompt() {
		login("13812345678");
		NoticeBackActivity f = Robolectric.buildActivity(NoticeBackActivity.class).setup().get();
		((TextView) f.findViewById(R.id.etInput)).setText("希望可以增加按区域筛选订单的功能");
		// The server refuses the unknown account; the prompt is hidden again after the toast.
		click(f, R.id.btnSumit);
		toastIs("用户不存在");
		assertFalse(shown(f, R.id.rltPrompt));
		login(ME);
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		// With no server the screen stays open and no advice row is written.
		click(f, R.id.btnSumit);
		toastIs("网络异常");
		assertFalse(f.isFinishing() || shown(f, R.id.rltPrompt));
		assertTrue(Store.t("advices").isEmpty());
	}

	@Test
	public void remarksPageAndGetRead() {
		// Remarks 6000 to 6010; only 6000 has star "0"; with seed remark 5001 the total shown is
		// 12.
		for (int i = 0; i < 11; i++) remark(String.valueOf(6000 + i), i == 0 ? "0" : "1");
		PersonZoneAcivity z = zone();
		assertTrue(shown(z, R.id.ivReceiveJuged));
		// Clicking the remarks row hides its badge at once, before the list loads.
		click(z, R.id.llReceiveJuged);
		assertFalse(shown(z, R.id.ivReceiveJuged));
		MyJudegeListActivity j = open(MyJudegeListActivity.class, next());
		ListView lv = (ListView) j.findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
		assertEquals("12", text(j, R.id.txtTotal));
		View first = row(lv, 0);   // newest first
		assertEquals("订单编号：1003", ((TextView) first.findViewById(R.id.txtCodenum)).getText().toString());
		assertEquals("139****0001", ((TextView) first.findViewById(R.id.txtPhonenum)).getText().toString());
		assertEquals("评价6010", ((TextView) first.findViewById(R.id.txtJudegeMessage)).getText().toString());
		pageFailsOnce(lv);
		scrollToEnd(lv);
		// The second page brings remark 6000 and the seed remark, 13 rows with the footer.
		waitFor(() -> lv.getAdapter().getCount() == 13);
		// Star "0" shows the bad icon; the seed remark's star shows the good one.
		assertEquals(R.drawable.comment_bad, shadowOf(((ImageView) row(lv, 10).findViewById(R.id.ivGOB)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.comment_good, shadowOf(((ImageView) row(lv, 11).findViewById(R.id.ivGOB)).getDrawable()).getCreatedFromResId());
		scrollToEnd(lv);
		waitFor(() -> "没有更多的信息了".equals(text(j, R.id.tv_load_more)));
		// all listed: the badge stays off on the next summary
		PersonZoneAcivity z2 = zone();
		// Once every remark has been listed, a fresh summary keeps the badge hidden.
		assertFalse(shown(z2, R.id.ivReceiveJuged));
	}

	@Test
	public void remarkDetailWithPhotoAndItsOrder() {
		login(ME);
		MyJudegeListActivity j = Robolectric.buildActivity(MyJudegeListActivity.class).setup().get();
		ListView lv = (ListView) j.findViewById(R.id.lvList);
		waitFor(() -> lv.getAdapter() != null);
		// Row 0 is the seed remark, on order 1005; its title opens the served-order detail with
		// the order number as "no" and type "7".
		row(lv, 0).findViewById(R.id.rlTitle).performClick();
		Intent order = next();
		assertEquals(OverOrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1005", order.getStringExtra("no"));
		assertEquals("7", order.getStringExtra("type"));
		// The background opens the remark detail, with the employer's masked phone and the good
		// icon.
		row(lv, 0).findViewById(R.id.llBg).performClick();
		JudegeDetailActivity d = open(JudegeDetailActivity.class, next());
		assertEquals("评价详情", d.getTxttitle().getText().toString());
		assertEquals("139****0003", text(d, R.id.txtPhonenum));
		assertEquals("月嫂很专业，服务周到", text(d, R.id.txtMessage));
		assertEquals(R.drawable.comment_good, shadowOf(((ImageView) d.findViewById(R.id.ivGOB)).getDrawable()).getCreatedFromResId());
		// This remark has one image: iv1 shows once it loads, iv2 stays hidden.
		waitFor(() -> shown(d, R.id.iv1));
		assertFalse(shown(d, R.id.iv2));
		// Tapping the image shows it enlarged over a dim background; BACK closes it without
		// finishing the screen.
		click(d, R.id.iv1);
		assertTrue(shown(d, R.id.image) && shown(d, R.id.viewBg));
		assertTrue(hasBitmap((ImageView) d.findViewById(R.id.image)));
		back(d);
		assertFalse(shown(d, R.id.image) || d.isFinishing());
	}

	@Test
	public void remarkFaults() {
		login("13812345678");
		Robolectric.buildActivity(MyJudegeListActivity.class).setup();
		toastIs("用户不存在");
		login("13900000001");   // an account without remarks
		// Resetting toasts between steps stops toastIs from passing on the previous screen's
		// toast.
		ShadowToast.reset();
		Robolectric.buildActivity(MyJudegeListActivity.class).setup();
		toastIs("未查询到数据信息");
		ShadowToast.reset();
		login(ME);
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		// No server also ends in the no-data toast and leaves the list without an adapter.
		MyJudegeListActivity j = Robolectric.buildActivity(MyJudegeListActivity.class).setup().get();
		toastIs("未查询到数据信息");
		assertNull(((ListView) j.findViewById(R.id.lvList)).getAdapter());
	}

	@Test
	public void summaryFaults() {
		login("13812345678");
		Robolectric.buildActivity(PersonZoneAcivity.class).setup();
		toastIs("用户不存在");
		ShadowToast.reset();
		login(ME);
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		PersonZoneAcivity z = Robolectric.buildActivity(PersonZoneAcivity.class).setup().get();
		// After 1.5 s the summary is still empty and no toast appeared, so this failure stays
		// silent.
		long end = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", text(z, R.id.txtCompany));
		assertNull(toast());
	}

	@Test
	public void shareTheApp() {
		PersonZoneAcivity z = zone();
		click(z, R.id.rlEnjoyfriends);
		// The share row starts a chooser wrapping a plain-text SEND intent whose text names the
		// app's package as pkgname.
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享到", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("阿姨51", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("pkgname=com.Telnetia.ayi51cast"));
	}

	@Test
	public void logOut() {
		// A chat login first, so the logout can be seen to end it.
		HXApplication.getInstance().loginIM(ME, ME);
		waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
		PersonZoneAcivity z = zone();
		click(z, R.id.btnQuiteLogin);
		assertTrue(shown(z, R.id.llMakesure) && shown(z, R.id.viewBG));
		click(z, R.id.txtMSCancel);
		assertFalse(shown(z, R.id.llMakesure) || shown(z, R.id.viewBG));
		click(z, R.id.btnQuiteLogin);
		back(z);   // BACK closes the box, it does not count toward leaving
		assertFalse(shown(z, R.id.llMakesure));
		assertFalse("再按一次退出程序".equals(toast()));
		click(z, R.id.btnQuiteLogin);
		// Confirming finishes the screen, resets id and phone to "0", empties the company name,
		// ends the chat login, clears the password and starts the login screen.
		click(z, R.id.txtMSSumit);
		assertTrue(z.isFinishing());
		assertEquals("0", SharedPreVlaue.readUserid(z));
		assertEquals("0", SharedPreVlaue.readUserphone(z));
		assertEquals("", SharedPreVlaue.readCompanyname(z));   // the next user's QR code does not carry it
		assertEquals("", EMChatManager.getInstance().getCurrentUser());
		assertNull(HXApplication.hxSDKHelper.getPassword());
		LoginActivity l = open(LoginActivity.class, next());
		// The login screen built with no user starts no further screen.
		assertNull(next());   // with no user the launcher stays
		assertTrue(texts(l.getWindow().getDecorView()).contains("忘记密码"));
	}

	@Test
	public void backTwiceExits() {
		login(ME);
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		tab(tab, 3);
		PersonZoneAcivity z = (PersonZoneAcivity) tab.getLocalActivityManager().getCurrentActivity();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first BACK on the tab host shows the press-again toast.
		tab.dispatchKeyEvent(down);
		assertEquals("再按一次退出程序", toast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));   // the window passes
		tab.dispatchKeyEvent(down);
		// Once the window passed, the second BACK shows the toast again instead of exiting.
		assertEquals(2, ShadowToast.shownToastCount());
		SecurityManager old = System.getSecurityManager();
		// Every permission is allowed, so the test and the restore keep working; only System.exit
		// becomes an exception the test can catch.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(Permission p) { }
			@Override public void checkPermission(Permission p, Object c) { }
			@Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
		});
		try {
			// A BACK within the window calls System.exit, which surfaces here as the
			// SecurityException.
			assertThrows(SecurityException.class, () -> tab.dispatchKeyEvent(down));
		} finally {
			// Restoring in finally keeps exit working for the rest of the run even when the
			// assertion fails.
			System.setSecurityManager(old);
		}
		assertTrue(z.isFinishing());   // (the tab screen has no parent under Robolectric)
		// Advances past the window once more before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
	}

	@Test
	public void pickAPayeeFromRecentContacts() {
		login(ME);
		// One message is added to each of two conversations after this login; a second login loads
		// them as recent contacts.
		HXApplication.getInstance().loginIM(ME, ME);
		waitFor(() -> ME.equals(EMChatManager.getInstance().getCurrentUser()));
		// chats with 王芳 and 李女士: the next chat login loads them as the recent contacts
		for (String id : new String[] { "13800000002", "13900000001" })
			EMChatManager.getInstance().getConversation(id).addMessage(new EMMessage(ME, "您好"));
		HXApplication.getInstance().loginIM(ME, ME);
		// The wait holds until both contacts are loaded.
		waitFor(() -> HXApplication.getInstance().getContactListEx().size() == 2);
		SendPayActivity pay = open(SendPayActivity.class, new Intent(RuntimeEnvironment.getApplication(), SendPayActivity.class)
				.putExtra("type", "-1"));   // as the home tile 发起收款 starts it
		// The payee field opens the contact picker.
		click(pay, R.id.rlOrdertime);
		Intent req = next();
		CollectObjectActivity c = open(CollectObjectActivity.class, req);
		ListView lv = (ListView) c.findViewById(R.id.lvRecontacts);
		assertEquals(2, lv.getAdapter().getCount());
		// The row order is not fixed, so the wanted row is found by its contact's phone.
		int i = "13800000002".equals(((NearCommitModel) lv.getAdapter().getItem(0)).getBROKER_PHONE()) ? 0 : 1;
		View r = row(lv, i);
		assertEquals("王芳", ((TextView) r.findViewById(R.id.txtName)).getText().toString());
		assertEquals("贴心家政", ((TextView) r.findViewById(R.id.txtCompanyname)).getText().toString());
		// The last-message line shows the contact's masked phone.
		assertEquals("138****0002", ((TextView) r.findViewById(R.id.txtLastmessage)).getText().toString());
		waitFor(() -> hasBitmap((ImageView) r.findViewById(R.id.ivShow)));   // the avatar upload/b2.png
		// Picking finishes with result code 1001; its result intent is fed back to the pay screen
		// as the answer to its request.
		r.findViewById(R.id.rlBg).performClick();
		waitFor(c::isFinishing);
		assertEquals(1001, shadowOf(c).getResultCode());
		shadowOf(pay).receiveResult(req, 1001, shadowOf(c).getResultIntent());
		// The payee field then shows name, masked phone and company on two lines, and the hint
		// layout is hidden.
		assertEquals("王芳(138****0002)\n贴心家政", text(pay, R.id.txtOrdertime));
		assertFalse(shown(pay, R.id.llHintlayout));
	}
}
