/*
 * Tests asking another user for a payment and the QR-code screens. A bill can be started from the
 * home tile, with a payee found by phone search, by recent chat or by scanning the payee's code.
 * The worker is chosen through NurseManageActivity's result, and the bill written to Store is
 * checked. ownCode draws a user's QR tab to a bitmap and turns it into a camera preview frame.
 * scanner() and preview() then feed that frame to the capture screen, whose outcome depends on the
 * calling activity. The last test covers the input checks and what happens without a server.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;

import com.Telnetia.ayi51cast.server.Store;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.HXApplication;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Asking a customer for a payment (SendPay, CollectObject, the worker) and the QR codes (My2wm, the scanner). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoneyPayTest extends MoneyTest {

	/** the payment form, from the home tile 发起收款 */
	SendPayActivity fromHome() {
		// The tile is found by the numeric view id 1003 that the home screen gives it, not by a
		// resource id.
		shown(tabs(0).get()).findViewById(1003).performClick();
		SendPayActivity pay = next(SendPayActivity.class);
		assertEquals("-1", req.getStringExtra("type"));
		return pay;
	}

	/** the payee screen from the form's customer row */
	CollectObjectActivity payees(SendPayActivity pay) {
		// The customer row of the form opens the payee picker.
		click(pay, R.id.rlOrdertime);
		return next(CollectObjectActivity.class);
	}

	Map<String, String> sent(SendPayActivity pay, String note, String amount) {
		set(pay, R.id.etTipinput, note);
		set(pay, R.id.etMoneyinput, amount);
		// sent() expects the form to be complete. It waits for the form to close and then reads
		// the newest bill in Store, checking the fields every sent request shares: the sender as
		// receiver, the unpaid status "2" and no order id.
		click(pay, R.id.btnSumit);
		waitFor(pay::isFinishing);
		assertEquals("收款信息已发送", toast());
		List<Map<String, String>> bills = Store.t("bills");
		Map<String, String> b = bills.get(bills.size() - 1);
		assertEquals(Arrays.asList(ME, note, amount, "2", ""), Arrays.asList(b.get("RECEIVE_ID"), b.get("PayContent"),
				b.get("PayAmt"), b.get("PAYSTATUS"), b.get("ORDER_ID")));
		return b;
	}

	@Test
	public void askPaymentFromHomeTileWithSearchedPayeeAndWorker() {
		login(ME, "张敏");
		SendPayActivity pay = fromHome();
		click(pay, R.id.btnSumit);
		// With nothing filled in, the home-tile form (type "-1") names five required fields.
		assertEquals("收款客户、服务工种、服务阿姨、收款说明和收款金额都不能为空", toast());
		CollectObjectActivity co = payees(pay);
		Intent coReq = req;
		set(co, R.id.etSeekby, "13900000002");
		click(co, R.id.ivSeek);
		// The search finds a customer by full phone number, and the row shows the number masked to
		// its first three and last four digits.
		waitFor(() -> rows(co, R.id.lvRecontacts) == 1 && texts(row(co, R.id.lvRecontacts, 0)).equals("陈先生\n139****0002\n"));
		row(co, R.id.lvRecontacts, 0).findViewById(R.id.rlBg).performClick();
		waitFor(co::isFinishing);
		// The picker's result goes back to the form with the request intent saved in coReq.
		back(pay, coReq, co);
		assertEquals("陈先生(139****0002)", text(pay, R.id.txtOrdertime));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.llHintlayout).getVisibility());
		click(pay, R.id.rlServicetype);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.llList).getVisibility());
		((ListView) pay.findViewById(R.id.lvListtype)).performItemClick(null, 0, 0);
		assertEquals("月嫂", text(pay, R.id.txtServicetype));
		click(pay, R.id.rlWroker);
		Intent nurses = shadowOf(app()).getNextStartedActivity();
		assertEquals(NurseManageActivity.class.getName(), nurses.getComponent().getClassName());
		assertEquals("0", nurses.getStringExtra("type"));
		// Simulates the worker list finishing with code 1002, passing the worker's picture, name
		// and number. The form then shows the worker and its picture.
		shadowOf(pay).receiveResult(nurses, 1002, new Intent().putExtra("Bitmap", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888))
				.putExtra("name", "赵桂兰").putExtra("NURSE_NO", "2001"));
		assertEquals("赵桂兰", text(pay, R.id.txtWroker));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ivshow).getVisibility());
		click(pay, R.id.txtYDJ);
		Map<String, String> b = sent(pay, "月嫂服务费", "6800");
		// After the txtYDJ tap the stored PAYTYPE is "0,1,2". In the chat-contact case, without a
		// worker, it is "1,2".
		assertEquals(Arrays.asList("13900000002", "0,1,2", "2001", "7"),
				Arrays.asList(b.get("EMP_ID"), b.get("PAYTYPE"), b.get("NURSE_NO"), b.get("NURSE_TYPEID")));
	}

	@Test
	public void payeeFromRecentChatContacts() {
		login(ME, "张敏");
		HXApplication hx = HXApplication.getInstance();
		// The first IM login loads the conversations. A message is then added, the load flag is
		// reset and the user logs in again, so the second wait covers a reload that includes the
		// new conversation.
		hx.loginIM(ME, ME);
		waitFor(() -> hx.mDataLoadFinished);
		EMChatManager.getInstance().getConversation("13800000002").addMessage(new EMMessage(ME, "你好"));
		hx.mDataLoadFinished = false;
		hx.loginIM(ME, ME);
		waitFor(() -> hx.mDataLoadFinished);
		SendPayActivity pay = fromHome();
		CollectObjectActivity co = payees(pay);
		Intent coReq = req;
		View contact = null;
		// Looks through the recent contacts for the one with the broker's name, company and masked
		// number. If no row matches, contact stays null and the click below fails the test.
		for (int i = 0; i < rows(co, R.id.lvRecontacts); i++)
			if (texts(row(co, R.id.lvRecontacts, i)).equals("王芳\n贴心家政\n138****0002\n")) contact = row(co, R.id.lvRecontacts, i);
		contact.findViewById(R.id.rlBg).performClick();
		waitFor(co::isFinishing);
		back(pay, coReq, co);
		assertEquals("王芳(138****0002)\n贴心家政", text(pay, R.id.txtOrdertime));
		// A chosen chat contact shows its company in the payee field and hides the hint layout,
		// which the searched customer left visible.
		assertEquals(View.GONE, pay.findViewById(R.id.llHintlayout).getVisibility());
		Map<String, String> b = sent(pay, "转单介绍费", "150");
		assertEquals(Arrays.asList("13800000002", "1,2", "", ""),
				Arrays.asList(b.get("EMP_ID"), b.get("PAYTYPE"), b.get("NURSE_NO"), b.get("NURSE_TYPEID")));
	}

	/** what a camera sees of the 我的二维码 tab of the user id: a 640x480 NV21 preview frame */
	byte[] ownCode(String id, String name) {
		login(id, name);
		// Tab 2 of the tab host shows the logged-in user's own code. Its button bar stays hidden,
		// because this is not someone else's code.
		MainTabActivity t = tabs(2).get();
		My2wmActivity own = (My2wmActivity) shown(t);
		assertEquals(name + "(" + id + ")\n我的二维码\n", screen(own));
		assertEquals(View.GONE, own.findViewById(R.id.llbtn).getVisibility());
		View root = t.getWindow().getDecorView();
		// The tab host is laid out at 480x800 so it can be drawn.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(shot);
		c.drawColor(Color.WHITE);
		// A scale of 0.6 fits the 480x800 layout into a 288x480 image, filling the frame's height.
		// Shifting it by 176 px centres it, since (640 - 288) / 2 = 176.
		c.translate(176, 0);
		c.scale(0.6f, 0.6f);
		root.draw(c);
		int[] px = new int[640 * 480];
		shot.getPixels(px, 0, 640, 0, 0, 640, 480);
		// An NV21 frame holds 640*480 luma bytes followed by a half-size plane of interleaved
		// chroma: 460800 bytes in all.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		for (int i = 0; i < px.length; i++)
			nv21[i] = (byte) (((px[i] >> 16 & 255) * 77 + (px[i] >> 8 & 255) * 150 + (px[i] & 255) * 29) >> 8);
		// Setting every chroma byte to 128 makes the frame plain grey scale, which is all a QR
		// decoder reads.
		Arrays.fill(nv21, px.length, nv21.length, (byte) 128);
		return nv21;
	}

	/** opens the scanner the app started (camera granted, its preview surface created); returns its camera */
	MipcaActivityCapture scanner() {
		// Camera permission is granted before the capture screen is built, so it can open the
		// camera.
		shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
		return next(MipcaActivityCapture.class);
	}

	Camera preview(MipcaActivityCapture cap) {
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf((SurfaceView) cap.findViewById(R.id.svPreview)).getFakeSurfaceHolder();
		// Firing surfaceCreated on the fake holder's callbacks is what makes the capture screen
		// open its camera. The camera is then read from the private field named "camera".
		for (SurfaceHolder.Callback cb : h.getCallbacks()) cb.surfaceCreated(h);
		return ReflectionHelpers.getField(cap, "camera");
	}

	@Test
	public void scanFromHomeShowsThePersonToChatWithOrAskForPayment() {
		byte[] code = ownCode("13800000002", "王芳");
		login(ME, "张敏");
		MainTabActivity home = tabs(0).get();
		click(shown(home), R.id.imgPhone);
		MipcaActivityCapture cap = scanner();
		shadowOf(cap).setCallingActivity(home.getComponentName());
		Camera camera = preview(cap);
		// An all-zero frame holds no code, so the scanner keeps running.
		shadowOf(camera).invokePreviewCallback(new byte[code.length]);
		assertFalse(cap.isFinishing());
		shadowOf(camera).invokePreviewCallback(code);
		assertTrue(cap.isFinishing());
		// When started from the tab host, the scanner opens the decoded user's code screen. That
		// screen has chat and payment buttons.
		My2wmActivity who = next(My2wmActivity.class);
		assertEquals("王芳(13800000002)\n聊天\n发起收款\n二维码\n", screen(who));
		click(who, R.id.btntalk);
		ChatActivity chat = next(ChatActivity.class);
		assertEquals(Arrays.asList("13800000002", "2", "贴心家政"),
				Arrays.asList(req.getStringExtra("userId"), req.getStringExtra("userFlag"), req.getStringExtra("userFrom")));
		assertEquals("王芳\n贴心家政\n发送\n", screen(chat));
		click(who, R.id.btnpay);
		SendPayActivity pay = next(SendPayActivity.class);
		assertEquals("王芳(138****0002)\n", text(pay, R.id.txtOrdertime));
		// A form opened from a scanned user has the payee fixed, so its customer row does not
		// react to taps.
		assertFalse(pay.findViewById(R.id.rlOrdertime).isClickable());
	}

	@Test
	public void scanPayeeIntoThePaymentForm() {
		byte[] code = ownCode("13800000002", "王芳");
		login(ME, "张敏");
		SendPayActivity pay = fromHome();
		click(pay, R.id.imgPhone);
		MipcaActivityCapture cap = scanner();
		Intent capReq = req;
		// When the calling activity is the payment form, the scanner does not open a screen. It
		// returns result 1001 with the payee, and the form fills it in.
		shadowOf(cap).setCallingActivity(new ComponentName(app(), SendPayActivity.class));
		shadowOf(preview(cap)).invokePreviewCallback(code);
		assertEquals(1001, shadowOf(cap).getResultCode());
		back(pay, capReq, cap);
		assertEquals("王芳(138****0002)", text(pay, R.id.txtOrdertime));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.llHintlayout).getVisibility());
	}

	@Test
	public void paymentChecksFaultsAndNoServer() {
		login(ME, "张敏");
		// A result string that is not one of the app's codes makes the code screen toast and close
		// during setup.
		My2wmActivity bad = Robolectric.buildActivity(My2wmActivity.class, new Intent().putExtra("result", "not a code")).setup().get();
		assertTrue(bad.isFinishing());
		assertEquals("二维码解析不正确", toast());
		CollectObjectActivity co = Robolectric.buildActivity(CollectObjectActivity.class).setup().get();
		set(co, R.id.etSeekby, "12345");
		click(co, R.id.ivSeek);
		waitFor(() -> "未查询到该用户".equals(toast()));
		// A form started with type "2" and the payee's extras asks for fewer fields: payee, note
		// and amount, with no service type or worker.
		SendPayActivity pay = Robolectric.buildActivity(SendPayActivity.class, new Intent(app(), SendPayActivity.class).putExtra("type", "2")
				.putExtra("order", "").putExtra("EMPID", "13800000002").putExtra("EMP_TRUENAME", "王芳").putExtra("COMPANY", "贴心家政")).setup().get();
		assertEquals("王芳(138****0002)\n贴心家政", text(pay, R.id.txtOrdertime));
		click(pay, R.id.btnSumit);
		assertEquals("收款客户、收款说明与收款金额都不能为空", toast());
		int bills = Store.t("bills").size();
		set(pay, R.id.etTipinput, "介绍费");
		set(pay, R.id.etMoneyinput, "0");
		click(pay, R.id.btnSumit);
		// An amount of 0 is refused after the empty-field checks pass.
		waitFor(() -> "收款金额不正确".equals(toast()));
		noServer();
		click(co, R.id.ivSeek);
		waitFor(() -> "网络异常".equals(toast()));
		// The toasts are cleared so the next wait sees the form's own network-error toast, not the
		// one from the search.
		ShadowToast.reset();
		set(pay, R.id.etMoneyinput, "100");
		click(pay, R.id.btnSumit);
		waitFor(() -> "网络异常".equals(toast()));
		assertFalse(pay.isFinishing());
		// None of the failed submits added a bill.
		assertEquals(bills, Store.t("bills").size());
	}
}
