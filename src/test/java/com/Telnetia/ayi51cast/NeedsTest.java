package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Needs: publish (to all, to chosen collected brokers), voice note, address picking, my needs, detail. */
public class NeedsTest extends AppTest {
	static final String ME = "13800000001";
	/** an AMR file: header and one 12.2 kbit/s frame, what the recorder writes */
	static final byte[] AMR = new byte[38];

	@Before
	public void login() {
		System.arraycopy("#!AMR\n".getBytes(), 0, AMR, 0, 6);
		AMR[6] = 0x3c;
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), ME);
		// the device's decoder: any file plays for a second
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** the screen that from started last, built from that intent */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** hands child's result back to parent, as Android does when child finishes */
	static void result(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void click(Activity a, int id) {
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
		int n = lv.getAdapter().getCount();
		AbsListView.OnScrollListener l = shadowOf(lv).getOnScrollListener();
		l.onScroll(lv, n - 3, 3, n);
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static Map<String, String> lastOrder() {
		List<Map<String, String>> t = Store.t("orders");
		return t.get(t.size() - 1);
	}

	/** Home tile 发布需求, then 月嫂 at the second price step, a date, the first place near the fix. */
	NeedsPublicActivity form() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(main.findViewById(1002).performClick());
		NeedsPublicActivity np = next(main, NeedsPublicActivity.class);
		click(np, R.id.rlOrdertime);
		((ListView) np.findViewById(R.id.lvListtype)).performItemClick(null, 0, 0);
		((SeekBar) np.findViewById(R.id.seekbar)).setProgress(50);
		click(np, R.id.rlServicetime);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(2030, 0, 15);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		click(np, R.id.rlServiceaddress);
		AddressSelectActivity a = next(np, AddressSelectActivity.class);
		ListView near = a.findViewById(R.id.lvAddress);
		waitFor(() -> near.getAdapter().getCount() > 1);
		assertEquals("[位置]", ((TextView) row(near, 0).findViewById(R.id.txtName)).getText().toString());
		row(near, 1).performClick();
		result(np, a);
		return np;
	}

	/** holds the record button for two seconds; the file is what the recorder writes meanwhile */
	static void record(FoundationActivity a, byte[] voice) throws Exception {
		click(a, R.id.llVoice);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rltVoice).getVisibility());
		View press = a.findViewById(R.id.txtPress);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		File f = new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr");
		assertTrue(f.getParentFile().isDirectory());
		Files.write(f.toPath(), voice);
		Thread.sleep(2000);
		press.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		waitFor(() -> text(a, R.id.txtVoiceadd).equals("1\u2033"));
		waitFor(() -> true);
		assertEquals(View.GONE, a.findViewById(R.id.rltVoice).getVisibility());
	}

	@Test
	public void publishToAllBrokersWithNearbyAddress() {
		NeedsPublicActivity np = form();
		assertEquals("月嫂", text(np, R.id.txtOrdertime));
		assertEquals("7001-8000元/月", text(np, R.id.txtWatcher));
		assertEquals("2030-01-15", text(np, R.id.txtServiceTime));
		String place = "湖北省武汉市 北纬30.59280 东经114.30550" + "30.5928,114.3055附近";
		assertEquals(place + ",", text(np, R.id.txtServiceAddress));
		((EditText) np.findViewById(R.id.etMessageadd)).setText("要会做饭");
		click(np, R.id.btnSumit);
		assertEquals(View.VISIBLE, np.findViewById(R.id.llSendmanager).getVisibility());
		click(np, R.id.txtSendAll);
		waitFor(np::isFinishing);
		assertEquals("需求发布成功", toast());
		Map<String, String> o = lastOrder();
		assertEquals(Arrays.asList(ME, "2", "7", "2030-01-15", place + ",", "2", "2", "要会做饭", "", "0", "0", "1", ""),
				Arrays.asList(o.get("EMPID"), o.get("ORDER_OBJTYPR"), o.get("NURSE_TYPEID"), o.get("ORDER_DATE"),
						o.get("ORDER_ADDRESS"), o.get("ORDER_PRICE"), o.get("ORDER_WORKFLAG"), o.get("ORDER_OTHER_NEED"),
						o.get("ORDER_SAY"), o.get("sayLength"), o.get("ORDER_FLAG"), o.get("ORDER_PUSH"), o.get("BROKER_ID")));
	}

	@Test
	public void publishToChosenCollectedBrokersWithVoice() throws Exception {
		NeedsPublicActivity np = form();
		record(np, AMR);
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendpoint);
		Intent toBrokers = shadowOf(np).peekNextStartedActivity();
		MyConllectManager mc = next(np, MyConllectManager.class);
		ListView brokers = mc.findViewById(R.id.llListview);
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
		assertEquals(Arrays.asList("13800000002", "0", "7", "2", "1"), Arrays.asList(o.get("BROKER_ID"), o.get("ORDER_PUSH"),
				o.get("NURSE_TYPEID"), o.get("ORDER_PRICE"), o.get("sayLength")));
		assertTrue(Arrays.equals(AMR, Store.files.get(o.get("ORDER_SAY"))));
		// 发送给全部: to every collected broker, nothing chosen
		Store.find("collects", "userId", ME).put("COLLECT_OBJID", "13800000002");
		Map<String, String> c = new LinkedHashMap<>(Store.find("collects", "userId", ME));
		c.put("COLLECT_OBJID", "13900000001");
		Store.t("collects").add(c);
		MyConllectManager all = Robolectric.buildActivity(MyConllectManager.class, toBrokers).setup().get();
		waitFor(() -> ((ListView) all.findViewById(R.id.llListview)).getAdapter() != null);
		int n = Store.t("orders").size();
		click(all, R.id.btnSendAll);
		waitFor(all::isFinishing);
		assertEquals(1, shadowOf(all).getResultCode());
		assertEquals(n + 1, Store.t("orders").size());
		assertEquals("13800000002,13900000001", lastOrder().get("BROKER_ID"));
	}

	@Test
	public void voiceNoteRecordPlayAndDelete() throws Exception {
		NeedsPublicActivity np = form();
		record(np, AMR);
		View ivVoice = np.findViewById(R.id.ivVoice);
		assertEquals(View.VISIBLE, np.findViewById(R.id.ivDelete).getVisibility());
		click(np, R.id.llVoice);
		assertTrue(((AnimationDrawable) ivVoice.getBackground()).isRunning());
		click(np, R.id.llVoice);
		click(np, R.id.llVoice);
		assertTrue(((AnimationDrawable) ivVoice.getBackground()).isRunning());
		click(np, R.id.ivDelete);
		assertEquals("语音补充", text(np, R.id.txtVoiceadd));
		assertEquals(View.GONE, np.findViewById(R.id.ivDelete).getVisibility());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "Ayi51/voiceRecord/record0033.amr").exists());
		// the next tap records anew
		click(np, R.id.llVoice);
		assertEquals(View.VISIBLE, np.findViewById(R.id.rltVoice).getVisibility());
		click(np, R.id.ivClose);
		int files = Store.files.size();
		click(np, R.id.btnSumit);
		click(np, R.id.txtSendAll);
		waitFor(np::isFinishing);
		assertEquals(Arrays.asList("", "0"), Arrays.asList(lastOrder().get("ORDER_SAY"), lastOrder().get("sayLength")));
		assertEquals(files, Store.files.size());
	}
}
