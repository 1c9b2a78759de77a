/*
 * Tests publishing a need and managing the user's published needs against the Store test data. The
 * publish form is filled through its pickers by fill(), including AddressSelectActivity, whose
 * result comes back through result(). The form is then sent either to all brokers or, through
 * MyConllectManager, to chosen collected brokers, and the newest order row is checked. Voice notes
 * are recorded by writing the file the recorder would and holding the button for real time. A
 * shadow class covers a recorder that fails to start. The list, filter, detail and cancel tests
 * add needs to Store, page with scrollToEnd, and switch the stored user id or the server address
 * to reach the error paths.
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
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.server.Store;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Needs: publish (to all, to chosen collected brokers), voice note, address picking, my needs, detail. */
public class NeedsTest extends AppTest {
	static final String ME = "13800000001";
	/** an AMR file: header and one 12.2 kbit/s frame, what the recorder writes */
	static final byte[] AMR = Arrays.copyOf("#!AMR\n<".getBytes(), 38);

	@Before
	public void login() {
		// Every test starts logged in as the seed broker.
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), ME);
		// the device's decoder: any file plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** the screen that from started last, built from that intent */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Reading from this activity's shadow takes that activity's next started intent off its
		// queue, so each intent is used only once.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** hands child's result back to parent, as Android does when child finishes */
	static void result(Activity parent, Activity child) {
		// Waits for the child to finish, then passes its result with the child's own intent as the
		// request.
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void click(Activity a, int id) {
		// performClick returns true only when a click listener ran, so a tap on a view without one
		// fails here.
		assertTrue(a.findViewById(id).performClick());
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** the list scrolled until its footer shows, as the list reports it */
	static void scrollToEnd(ListView lv) {
		// Reports the last three rows as visible out of n, for example rows 13 to 15 when n is 16.
		// The list then sees its end, and the idle state after that is what triggers the next
		// page.
		int n = lv.getAdapter().getCount();
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, n - 3, 3, n);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Map<String, String> lastOrder() {
		List<Map<String, String>> t = Store.t("orders");
		return t.get(t.size() - 1);
	}

	/** Home tile 发布需求, then 月嫂 at the second price step, a date, the first place listed near the fix. */
	static NeedsPublicActivity form() {
		// Builds a fresh form and fills it. The form checks in the error tests reuse openForm and
		// fill separately.
		return fill(openForm());
	}

	static NeedsPublicActivity openForm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home screen gives the publish tile the numeric id 1002.
		assertTrue(main.findViewById(1002).performClick());
		return next(main, NeedsPublicActivity.class);
	}

	static NeedsPublicActivity fill(NeedsPublicActivity np) {
		click(np, R.id.rlOrdertime);
		((ListView) np.findViewById(R.id.lvListtype)).performItemClick(null, 0, 0);
		((SeekBar) np.findViewById(R.id.seekbar)).setProgress(50);
		click(np, R.id.rlServicetime);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 is January and the form shows 2030-01-15.
		d.updateDate(2030, 0, 15);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(np, R.id.rlServiceaddress);
		AddressSelectActivity a = next(np, AddressSelectActivity.class);
		ListView near = a.findViewById(R.id.lvAddress);
		waitFor(() -> near.getAdapter().getCount() > 1);
		// Row 0 of the nearby list is the current location entry, so the first real place is row
		// 1.
		assertEquals("[位置]", ((TextView) row(near, 0).findViewById(R.id.txtName)).getText().toString());
		row(near, 1).performClick();
		result(np, a);
		return np;
	}

	/** holds the record button for 1.7 s, the file being what the recorder writes meanwhile; the seconds shown */
	static String record(FoundationActivity a, byte[] voice) throws Exception {
		click(a, R.id.llVoice);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rltVoice).getVisibility());
		View press = a.findViewById(R.id.txtPress);
		// Touch down starts recording. The recorder's file path is known, so the voice bytes are
		// written there while the button is held.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		File f = new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr");
		assertTrue(f.getParentFile().isDirectory());
		Files.write(f.toPath(), voice);
		// The sleep uses real time, because the recording's length is measured while the button is
		// held. After 1.7 s it is at least one second.
		Thread.sleep(1700);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> text(a, R.id.txtVoiceadd).endsWith("\u2033"));
		// An always-true wait lets queued main-thread work run before the panel's visibility is
		// read.
		waitFor(() -> true);
		assertEquals(View.GONE, a.findViewById(R.id.rltVoice).getVisibility());
		// Removes the double-prime sign that follows the seconds.
		return text(a, R.id.txtVoiceadd).replace("\u2033", "");
	}

	@Test
	public void publishToAllBrokersWithNearbyAddress() {
		NeedsPublicActivity np = form();
		assertEquals("月嫂", text(np, R.id.txtOrdertime));
		assertEquals("7001-8000元/月", text(np, R.id.txtWatcher));
		assertEquals("2030-01-15", text(np, R.id.txtServiceTime));
		String place = "湖北省武汉市 北纬30.59280 东经114.30550" + "30.5928,114.3055附近";
		// The stored address and the shown address both end with a comma.
		assertEquals(place + ",", text(np, R.id.txtServiceAddress));
		((EditText) np.findViewById(R.id.etMessageadd)).setText("要会做饭");
		click(np, R.id.btnSumit);
		assertEquals(View.VISIBLE, np.findViewById(R.id.llSendmanager).getVisibility());
		click(np, R.id.txtSendAll);
		waitFor(np::isFinishing);
		assertEquals("需求发布成功", toast());
		Map<String, String> o = lastOrder();
		// When the need goes to all brokers, ORDER_PUSH is "1", no broker id is stored, and the
		// voice fields stay empty and 0.
		assertEquals(Arrays.asList(ME, "2", "7", "2030-01-15", place + ",", "2", "2", "要会做饭", "", "0", "0", "1", ""),
				Arrays.asList(o.get("EMPID"), o.get("ORDER_OBJTYPR"), o.get("NURSE_TYPEID"), o.get("ORDER_DATE"),
						o.get("ORDER_ADDRESS"), o.get("ORDER_PRICE"), o.get("ORDER_WORKFLAG"), o.get("ORDER_OTHER_NEED"),
						o.get("ORDER_SAY"), o.get("sayLength"), o.get("ORDER_FLAG"), o.get("ORDER_PUSH"), o.get("BROKER_ID")));
	}

	@Test
	public void publishToChosenCollectedBrokersWithVoice() throws Exception {
		NeedsPublicActivity np = form();
		String seconds = record(np, AMR);
		assertTrue(Integer.parseInt(seconds) >= 1);
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendpoint);
		// The intent is peeked, not taken, so the same broker screen can be built again later in
		// this test.
		Intent toBrokers = shadowOf(np).peekNextStartedActivity();
		MyConllectManager mc = next(np, MyConllectManager.class);
		ListView brokers = mc.findViewById(R.id.llListview);
		// getCount() includes one more row than the brokers, so more than 1 means at least one
		// broker is listed.
		waitFor(() -> brokers.getAdapter() != null && brokers.getAdapter().getCount() > 1);
		View b = row(brokers, 0);
		assertTrue(texts(b).contains("王芳"));
		b.findViewById(R.id.ivSelect).performClick();
		waitFor(() -> text(mc, R.id.btnSendPoint).equals("发送给1位经纪人"));
		click(mc, R.id.btnSendPoint);
		result(np, mc);
		assertEquals("发布成功", toast());
		assertTrue(np.isFinishing());
		Map<String, String> o = lastOrder();
		// Sending to one chosen broker stores their id with ORDER_PUSH "0", and sayLength equals
		// the seconds shown.
		assertEquals(Arrays.asList("13800000002", "0", "7", "2", seconds), Arrays.asList(o.get("BROKER_ID"), o.get("ORDER_PUSH"),
				o.get("NURSE_TYPEID"), o.get("ORDER_PRICE"), o.get("sayLength")));
		// The uploaded voice is kept in Store.files under the key saved as ORDER_SAY, and it must
		// match the recorded bytes.
		assertTrue(Arrays.equals(AMR, Store.files.get(o.get("ORDER_SAY"))));
		// 发送给全部 with nothing chosen: to every collected broker
		MyConllectManager all = Robolectric.buildActivity(MyConllectManager.class, toBrokers).setup().get();
		waitFor(() -> ((ListView) all.findViewById(R.id.llListview)).getAdapter() != null);
		int n = Store.t("orders").size();
		click(all, R.id.btnSendAll);
		waitFor(all::isFinishing);
		// Result code 1 is what the broker screen returns after sending. Exactly one order is
		// added, for the one collected broker.
		assertEquals(1, shadowOf(all).getResultCode());
		assertEquals(n + 1, Store.t("orders").size());
		assertEquals("13800000002", lastOrder().get("BROKER_ID"));
	}

	@Test
	public void voiceNoteRecordPlayAndDelete() throws Exception {
		NeedsPublicActivity np = form();
		record(np, AMR);
		View ivVoice = np.findViewById(R.id.ivVoice);
		assertEquals(View.VISIBLE, np.findViewById(R.id.ivDelete).getVisibility());
		click(np, R.id.llVoice);
		// A tap on the voice entry plays the note and runs its animation. A second tap stops it,
		// and a third plays it again.
		assertTrue(((AnimationDrawable) ivVoice.getBackground()).isRunning());
		click(np, R.id.llVoice);
		click(np, R.id.llVoice);
		assertTrue(((AnimationDrawable) ivVoice.getBackground()).isRunning());
		click(np, R.id.ivDelete);
		assertEquals("语音补充", text(np, R.id.txtVoiceadd));
		assertEquals(View.GONE, np.findViewById(R.id.ivDelete).getVisibility());
		// Deleting the note also deletes the recorded file.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr").exists());
		// the next tap opens the panel again; a short press records nothing
		click(np, R.id.llVoice);
		View press = np.findViewById(R.id.txtPress);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// A press of 300 ms is under the one-second minimum, so nothing is kept.
		Thread.sleep(300);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("时间太短  录音失败", toast());
		assertEquals("语音补充", text(np, R.id.txtVoiceadd));
		int files = Store.files.size();
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendAll);
		waitFor(np::isFinishing);
		assertEquals(Arrays.asList("", "0"), Arrays.asList(lastOrder().get("ORDER_SAY"), lastOrder().get("sayLength")));
		// With no note, publishing uploads no file and stores an empty ORDER_SAY with sayLength
		// "0".
		assertEquals(files, Store.files.size());
	}

	/** a microphone that another app holds: the recorder does not start */
	@Implements(MediaRecorder.class)
	public static class BusyMic extends ShadowMediaRecorder {
		@Implementation
		protected void start() {
			// Throwing from start() acts like a microphone that cannot be opened.
			throw new IllegalStateException("start failed");
		}
	}

	@Test
	@Config(shadows = BusyMic.class)
	public void recorderThatFailsToStartRecordsNothing() {
		NeedsPublicActivity np = openForm();
		click(np, R.id.llVoice);
		View press = np.findViewById(R.id.txtPress);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Pressing and releasing with no delay checks that the failed start leaves the form
		// without a note.
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals("语音补充", text(np, R.id.txtVoiceadd));
		assertEquals(View.GONE, np.findViewById(R.id.ivDelete).getVisibility());
	}

	@Test
	public void searchAddressByKeywordWithPaging() {
		NeedsPublicActivity np = openForm();
		click(np, R.id.rlServiceaddress);
		AddressSelectActivity a = next(np, AddressSelectActivity.class);
		((EditText) a.findViewById(R.id.etAddress)).setText("中山");
		ListView found = a.findViewById(R.id.lvSeekaddress);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlSeekaddress).getVisibility());
		// Search results come in pages. The list grows from 16 to 31 entries, 15 per page. Row 19
		// holds the twentieth result, so each count includes one row beyond the results
		// themselves.
		waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 16);
		scrollToEnd(found);
		waitFor(() -> found.getAdapter().getCount() == 31);
		scrollToEnd(found);
		// A third page finds nothing, so the list keeps 31 entries and a toast says no results
		// were found.
		waitFor(() -> "抱歉，未找到结果".equals(toast()));
		assertEquals(31, found.getAdapter().getCount());
		View r = row(found, 19);
		assertEquals("中山20", ((TextView) r.findViewById(R.id.txtName)).getText().toString());
		r.performClick();
		result(np, a);
		// The chosen place's latitude goes back in the result, and the form shows the place's
		// address and name followed by a comma.
		assertEquals(30.6128, shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
		assertEquals("武汉中山路20号中山20,", text(np, R.id.txtServiceAddress));
		// clearing the field hides the results
		click(a, R.id.ivDelete);
		assertEquals(View.GONE, a.findViewById(R.id.rlSeekaddress).getVisibility());
	}

	@Test
	public void sendModeSendsOnlyAKnownPlace() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AddressSelectActivity.class).putExtra("type", true);
		// The activity is only created, not resumed, so the location fix arrives later through the
		// looper.
		AddressSelectActivity a = Robolectric.buildActivity(AddressSelectActivity.class, i).create().get();
		// no fix yet: 发送 does nothing
		assertTrue(a.getRightword().performClick());
		assertFalse(a.isFinishing());
		ListView near = a.findViewById(R.id.lvAddress);
		waitFor(() -> near.getAdapter().getCount() > 1);
		// Once nearby places are listed, the right-hand button returns the current location.
		assertTrue(a.getRightword().performClick());
		assertTrue(a.isFinishing());
		assertEquals(30.5928, shadowOf(a).getResultIntent().getDoubleExtra("latitude", 0), 1e-9);
	}

	/** my needs (the personal centre's 我发布的需求), with 11 more 月嫂 needs than the seed's one 催乳师 */
	AllMyNeedsActivity myNeeds(int more) {
		// Each copy of seed need 1004 gets id 9000 + i, type "7", and a service date of
		// 2030-02-(10 + i).
		for (int i = 1; i <= more; i++) {
			Map<String, String> o = new LinkedHashMap<>(Store.find("orders", "ORDER_ID", "1004"));
			o.put("ORDER_ID", String.valueOf(9000 + i));
			o.put("NURSE_TYPEID", "7");
			o.put("ORDER_DATE", "2030-02-" + (10 + i));
			Store.t("orders").add(o);
		}
		AllMyNeedsActivity an = needsScreen();
		ListView lv = an.findViewById(R.id.llListview);
		long mine = Store.t("orders").stream().filter(o -> ME.equals(o.get("EMPID")) && "2".equals(o.get("ORDER_OBJTYPR"))).count();
		// The first page shows at most 10 of the user's needs plus one more row. With 11 copies
		// and the seed need, that gives 11 rows.
		waitFor(() -> lv.getAdapter().getCount() == Math.min(10, mine) + 1);
		return an;
	}

	@Test
	public void listMyNeedsByWorkTypeWithPaging() {
		AllMyNeedsActivity an = myNeeds(11);
		ListView lv = an.findViewById(R.id.llListview);
		// Row 0 is the copy with the latest service date, 2030-02-21, so the list runs from the
		// newest service date down.
		assertEquals("月嫂\n取消订单\n服务时间：\n2030-02-21\n服务地址：\n武汉市武昌区武珞路30号,武昌区\n发布时间：\n2025-07-04 10:00:00\n", texts(row(lv, 0)));
		// a page that the server refuses is asked for again on the next scroll
		SharedPreVlaue.writeUserid(an, "13811112222");
		scrollToEnd(lv);
		waitFor(() -> "用户不存在".equals(toast()));
		SharedPreVlaue.writeUserid(an, ME);
		scrollToEnd(lv);
		// 13 rows are the 12 needs plus the extra row, and the seed need is the oldest, at row 11.
		waitFor(() -> lv.getAdapter().getCount() == 13);
		assertTrue(texts(row(lv, 11)).startsWith("催乳师\n取消订单\n服务时间：\n2025-08-20"));
		scrollToEnd(lv);
		waitFor(() -> text(an, R.id.tv_load_more).equals("没有更多的信息了"));
		// filter 月嫂: its list pages again
		click(an, R.id.txtTitle);
		ListView types = an.findViewById(R.id.lvSelect);
		assertEquals(View.VISIBLE, types.getVisibility());
		// Filter row 2 is the type of the added copies. Its 11 needs show as 10 plus the extra
		// row, and a scroll adds the eleventh.
		row(types, 2).findViewById(R.id.rlBg).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 11);
		scrollToEnd(lv);
		waitFor(() -> lv.getAdapter().getCount() == 12);
		// filter 催乳师
		click(an, R.id.txtTitle);
		// Row 4 is the seed need's type, with one need plus the extra row. The title shows the
		// chosen type.
		row(types, 4).findViewById(R.id.rlBg).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("催乳师", text(an, R.id.txtTitle));
		assertTrue(texts(row(lv, 0)).startsWith("催乳师"));
		// a type without needs
		click(an, R.id.txtTitle);
		// Row 1 is a type with no needs, so only the extra row is left.
		row(types, 1).findViewById(R.id.rlBg).performClick();
		waitFor(() -> lv.getAdapter().getCount() == 1);
	}

	@Test
	public void cancelNeedFromList() {
		AllMyNeedsActivity an = myNeeds(0);
		ListView lv = an.findViewById(R.id.llListview);
		row(lv, 0).findViewById(R.id.txtStatus).performClick();
		waitFor(() -> an.findViewById(R.id.llMakesure).getVisibility() == View.VISIBLE);
		click(an, R.id.txtMSSumit);
		// Cancelling reloads the list, which still has 2 rows, and stores ORDER_FLAG "3" for the
		// need.
		waitFor(() -> "取消成功".equals(toast()) && lv.getAdapter().getCount() == 2);
		assertTrue(texts(row(lv, 0)).startsWith("催乳师\n已关闭"));
		assertEquals("3", Store.find("orders", "ORDER_ID", "1004").get("ORDER_FLAG"));
		// a closed need offers no cancel
		row(lv, 0).findViewById(R.id.txtStatus).performClick();
		// An always-true wait lets any queued work run, so a confirm panel opened late would still
		// be caught.
		waitFor(() -> true);
		assertEquals(View.GONE, an.findViewById(R.id.llMakesure).getVisibility());
	}

	MyNeedDetailActivity detail(AllMyNeedsActivity an) {
		ListView lv = an.findViewById(R.id.llListview);
		row(lv, 0).findViewById(R.id.llBg).performClick();
		MyNeedDetailActivity d = next(an, MyNeedDetailActivity.class);
		// The detail screen loads asynchronously, so the test waits until the need id is shown.
		waitFor(() -> text(d, R.id.txtIdcode).length() > 0);
		return d;
	}

	@Test
	public void viewNeedDetail() {
		MyNeedDetailActivity d = detail(myNeeds(0));
		assertEquals(Arrays.asList("受理中", "催乳师", "2025-08-20", "武汉市武昌区武珞路30号,武昌区", "300-500元/次", "不住家",
				"产后一周", "1004", "2025-07-04 10:00:00"), Arrays.asList(text(d, R.id.txtOrderstatus), text(d, R.id.txtSertype),
				text(d, R.id.txtSertime), text(d, R.id.txtSeraddress), text(d, R.id.txtHeartm), text(d, R.id.txtIshome),
				text(d, R.id.txtReplenish), text(d, R.id.txtIdcode), text(d, R.id.txtCodetime)));
		assertEquals(View.VISIBLE, d.findViewById(R.id.rlButtom).getVisibility());
		assertFalse(d.isFinishing());
	}

	@Test
	public void playNeedVoiceMessage() {
		Map<String, String> o = new LinkedHashMap<>(Store.find("orders", "ORDER_ID", "1004"));
		o.put("ORDER_ID", "9001");
		// Store.saveFile takes the Base64 text of the AMR bytes and returns the key that is stored
		// as ORDER_SAY.
		o.put("ORDER_SAY", Store.saveFile(Base64.getEncoder().encodeToString(AMR), ".amr"));
		o.put("sayLength", "3");
		Store.t("orders").add(o);
		MyNeedDetailActivity d = detail(myNeeds(0));
		// The copy keeps the seed's dates and sorts above it, so row 0 opens 9001.
		assertEquals("9001", text(d, R.id.txtIdcode));
		// The detail downloads the voice file to its own name and shows the stored length of 3
		// seconds.
		waitFor(() -> text(d, R.id.txtVoiceadd).equals("3\u2033"));
		File got = new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/recorddown.amr");
		assertTrue(Arrays.equals(AMR, readAll(got)));
		click(d, R.id.llVoice);
		assertTrue(((AnimationDrawable) d.findViewById(R.id.ivVoice).getBackground()).isRunning());
	}

	static byte[] readAll(File f) {
		// Turns any read failure into a test failure, so callers need no throws clause.
		try { return Files.readAllBytes(f.toPath()); } catch (Exception e) { throw new AssertionError(e); }
	}

	@Test
	public void cancelNeedFromDetail() {
		MyNeedDetailActivity d = detail(myNeeds(0));
		click(d, R.id.txtPay);
		assertEquals("确定取消此单？", text(d, R.id.txtTips));
		click(d, R.id.txtCall);
		waitFor(d::isFinishing);
		assertEquals("取消成功", toast());
		assertEquals("3", Store.find("orders", "ORDER_ID", "1004").get("ORDER_FLAG"));
	}

	@Test
	public void callHotlineFromDetail() {
		MyNeedDetailActivity d = detail(myNeeds(0));
		click(d, R.id.txtNumcode);
		assertEquals(View.VISIBLE, d.findViewById(R.id.llDialogTip).getVisibility());
		click(d, R.id.txtCall);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		assertEquals(View.GONE, d.findViewById(R.id.llDialogTip).getVisibility());
	}

	static AllMyNeedsActivity needsScreen() {
		PersonZoneAcivity pz = Robolectric.buildActivity(PersonZoneAcivity.class).setup().get();
		click(pz, R.id.rlMypublicneed);
		return next(pz, AllMyNeedsActivity.class);
	}

	@Test
	public void publishChecksFaultAndNoServer() {
		NeedsPublicActivity np = openForm();
		click(np, R.id.btnSumit);
		// With nothing filled in, submit does not open the send-choice panel.
		assertEquals(View.GONE, np.findViewById(R.id.llSendmanager).getVisibility());
		fill(np);
		int n = Store.t("orders").size();
		SharedPreVlaue.writeUserid(np, "13811112222");
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendAll);
		waitFor(() -> "用户不存在".equals(toast()));
		SharedPreVlaue.writeUserid(np, ME);
		// Pointing the server address at a closed port makes the send fail. The form stays open
		// and its prompt overlay is hidden again.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendAll);
		waitFor(() -> "网络异常".equals(toast()));
		assertFalse(np.isFinishing());
		assertEquals(View.GONE, np.findViewById(R.id.rltPrompt).getVisibility());
		// server is the test server's address, put back so later steps reach it.
		System.setProperty("ayi51.server", server);
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendpoint);
		MyConllectManager mc = next(np, MyConllectManager.class);
		waitFor(() -> ((ListView) mc.findViewById(R.id.llListview)).getAdapter() != null);
		click(mc, R.id.btnSendPoint);
		// Sending to chosen brokers with none selected is refused and the screen stays open. No
		// order was added by any of these attempts.
		waitFor(() -> "请选择经纪人".equals(toast()));
		assertFalse(mc.isFinishing());
		assertEquals(n, Store.t("orders").size());
	}

	@Test
	public void myNeedsFaultNoServerAndCancelRules() {
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), "13811112222");
		needsScreen();
		waitFor(() -> "用户不存在".equals(toast()));
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		// The newest toast may be the personal centre's own error, so the test checks whether this
		// message was shown at any point.
		needsScreen();   // the personal centre behind it toasts its own network error too
		waitFor(() -> ShadowToast.showedToast("未查询到数据信息"));
		System.setProperty("ayi51.server", server);
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), ME);
		MyNeedDetailActivity d = detail(myNeeds(0));
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(d, R.id.txtPay);
		click(d, R.id.txtCall);
		waitFor(() -> "网络异常".equals(toast()));
		assertFalse(d.isFinishing());
		// taken by a broker meanwhile: no longer cancellable
		System.setProperty("ayi51.server", server);
		// ORDER_FLAG "1" marks the need as taken. The cancel is then refused and the flag is left
		// as it was.
		Store.find("orders", "ORDER_ID", "1004").put("ORDER_FLAG", "1");
		click(d, R.id.txtPay);
		click(d, R.id.txtCall);
		waitFor(d::isFinishing);
		assertEquals("该需求已不能取消", toast());
		assertEquals("1", Store.find("orders", "ORDER_ID", "1004").get("ORDER_FLAG"));
	}
}
