/*
 * Tests for the nurse screens and the helpers that drive them: listing, filtering, searching and
 * paging my nurses, the add and edit form, status toggling, deleting, calling, picking a nurse for
 * a payment and listing an order's nurses. Activities are built with start and reached with
 * follow, which takes the next intent the launching activity started, checks its target class and
 * records it in the static started, so a later receiveResult can hand a result back against it.
 * List checks go through inner, which unwraps a header adapter, and row, which draws a row afresh
 * from the adapter. Data is seeded and checked in Store tables, and NursesCollectTest reuses these
 * helpers.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.Telnetia.ayi51cast.database.SharedPreVlaue;
import com.Telnetia.ayi51cast.model.MyNurseModel;
import com.Telnetia.ayi51cast.server.Store;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nurses (reference/nurses.md A 1-3, 5-8, 11, 12): from the home tile through the nurse screens against the stand-in. */
public class NursesTest extends AppTest {
	/**
	 * The logged-in user's id; a nurse added through the form is stored with it as userId.
	 */
	static final String ME = "13800000001";

	@Before
	public void login() {
		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), ME);
	}

	// ---- helpers, also used by NursesCollectTest

	static <T extends Activity> T start(Class<T> c, Intent i) {
		// setup() takes the activity through create, start and resume, so its views exist and its
		// first requests are sent when this returns.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** the intent last followed; a result is handed back with it */
	static Intent started;

	/** builds the activity that from started last, checking its class */
	static <T extends Activity> T follow(Activity from, Class<T> c) {
		// getNextStartedActivity takes the intent off the activity's queue, so each started screen
		// is followed once; the class check fails the test when the click opened another screen.
		Intent i = started = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return start(c, i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// The trailing waitFor has a condition that is already true; callers that need an
		// asynchronous answer wait on their own condition afterwards.
		waitFor(() -> true);
	}

	static void waitToast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
		// Resetting after a match keeps the next waitToast from being met by this same toast, as
		// when 未查询到该阿姨 is expected several times in a row.
		ShadowToast.reset();
	}

	static BaseAdapter inner(ListView lv) {
		ListAdapter a = lv.getAdapter();
		// A list with a header or footer gets its adapter wrapped in HeaderViewListAdapter; this
		// yields the app's own adapter either way, and null while no adapter is set, which the
		// first-page waits rely on.
		return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
	}

	/** a freshly drawn row of the list, as the user sees it */
	static View row(ListView lv, int pos) {
		// A null convertView makes the adapter inflate a new row, so it shows the current data and
		// its click listeners are those the adapter sets.
		return inner(lv).getView(pos, null, lv);
	}

	/** the names the rows of the list show (txtNursename, as in both row layouts) */
	static List<String> names(ListView lv) {
		List<String> l = new ArrayList<>();
		BaseAdapter a = inner(lv);
		// The null check ends the loop at once while no adapter is set, giving an empty list
		// instead of failing.
		for (int i = 0; a != null && i < a.getCount(); i++) l.add(((TextView) row(lv, i).findViewById(R.id.txtNursename)).getText().toString());
		return l;
	}

	/** waits until the list holds n rows (after a reload: a new adapter), then gives the names they show */
	static List<String> waitRows(ListView lv, int n) {
		// inner is called afresh on each check because a reload may install a new adapter rather
		// than change the old one.
		waitFor(() -> inner(lv) != null && inner(lv).getCount() == n);
		return names(lv);
	}

	/** the user scrolls the list to its footer and lets go */
	static void scrollToEnd(ListView lv) throws Exception {
		// Reads the scroll listener the screen registered, through reflection on AbsListView's
		// private field.
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		AbsListView.OnScrollListener l = (AbsListView.OnScrollListener) f.get(lv);
		// n comes from the wrapping adapter and so counts the footer row too, e.g. 10 rows plus
		// the footer give 11, and onScroll reports all 11 of 11 as visible.
		int n = lv.getAdapter().getCount();
		l.onScroll(lv, 0, n, n);
		// The idle state after the full-view scroll is what makes the screens ask for the next
		// page, as the row waits after each call show.
		l.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** the home screen's "管理阿姨" tile opens my nurses; waits for the first page */
	static NurseManageActivity myNurses() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(1001).performClick();
		NurseManageActivity nm = follow(main, NurseManageActivity.class);
		ListView lv = nm.findViewById(R.id.llListview);
		// The first page arrives asynchronously; until then the list has no adapter.
		waitFor(() -> inner(lv) != null);
		return nm;
	}

	static Map<String, String> nurse(String name) {
		// Scans the nurses table by display name and returns the first match, or null when none
		// matches.
		for (Map<String, String> n : Store.t("nurses")) if (n.get("NURSE_TRUENAME").equals(name)) return n;
		return null;
	}

	/** opens a row's "more" panel in my nurses and taps one of its actions */
	static void more(NurseManageActivity nm, int pos, int action) {
		row(nm.findViewById(R.id.llListview), pos).findViewById(R.id.ivMore).performClick();
		// The action views sit in the rlMoredeal panel, which must be visible before one is
		// tapped.
		waitFor(() -> nm.findViewById(R.id.rlMoredeal).getVisibility() == View.VISIBLE);
		click(nm, action);
	}

	/** taps a form row and picks the item at pos in the bottom list */
	static void pick(AddNurseActivity a, int rowId, int pos) {
		click(a, rowId);
		ListView lv = a.findViewById(R.id.lvListtype);
		// Clicks the bottom list's item with no view, passing pos as both position and id.
		lv.performItemClick(null, pos, pos);
	}

	static void date(AddNurseActivity a, int rowId, int year, int month, int day) {
		click(a, rowId);
		// Takes the date dialog the row opened and presses its positive button; months are
		// zero-based, so (2016, 2, 1) is stored as 2016-03-01, as the add test checks.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
	}

	/** the place picker from a form row: a province, then a city; hands its result back to the form */
	static void place(AddNurseActivity a, int rowId, int province, int city) {
		click(a, rowId);
		NativePlaceActivity np = follow(a, NativePlaceActivity.class);
		ListView lv = np.findViewById(R.id.lvlist);
		waitFor(() -> inner(lv) != null);
		row(lv, province).performClick();
		// The list no longer having 3 rows is taken as the sign that the cities replaced the
		// provinces; e.g. province 1, city 3 gives 湖北孝感.
		waitFor(() -> inner(lv).getCount() != 3);
		row(lv, city).performClick();
		waitFor(np::isFinishing);
		assertEquals(1001, shadowOf(np).getResultCode());
		// Robolectric does not deliver the result itself, so the picker's code and intent are
		// handed to the form against the recorded started intent.
		shadowOf(a).receiveResult(started, 1001, shadowOf(np).getResultIntent());
	}

	/** the photo from the gallery or the camera, through the crop, as the code reads it back (a bitmap extra "data") */
	static void photo(AddNurseActivity a, boolean camera) {
		click(a, R.id.ivAddphoto);
		assertEquals(View.VISIBLE, a.findViewById(R.id.rlMoredeal).getVisibility());
		click(a, camera ? R.id.txtByphoto : R.id.txtBypicture);
		Intent got = shadowOf(a).getNextStartedActivity();
		assertEquals(camera ? "android.media.action.IMAGE_CAPTURE" : Intent.ACTION_PICK, got.getAction());
		// The camera answers with no data, the gallery with a media content URI; either way the
		// code then asks for a crop.
		shadowOf(a).receiveResult(got, Activity.RESULT_OK, camera ? null : new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop's answer is a 180 by 180 red bitmap in the "data" extra; the add test checks
		// the shown photo is 180 wide.
		Bitmap bm = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.RED);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bm));
	}

	/**
	 * With a string this sets the field directly, with no key events; the overload below reads it
	 * back; both cast the view to TextView.
	 */
	static void text(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** fills every field of the form; the photo only if asked */
	static void fill(AddNurseActivity a, boolean withPhoto) {
		pick(a, R.id.rlSelecttype, 0); // 月嫂
		pick(a, R.id.rlWorkmoney, 1); // 7001-8000元/月
		pick(a, R.id.rlOndutyfree, 0); // 空闲
		pick(a, R.id.rlInhome, 1); // 不住家
		if (withPhoto) photo(a, false);
		text(a, R.id.etName, "周美华");
		text(a, R.id.etHumannum, "420106198803031234");
		text(a, R.id.etNursephone, "13700000009");
		place(a, R.id.rlOldhome, 1, 3); // 湖北 孝感
		place(a, R.id.txtNowAddress, 1, 0); // 湖北 武汉
		// Months are zero-based, so these become 2016-03-01 and 1988-03-03.
		date(a, R.id.rlInworktime, 2016, 2, 1);
		date(a, R.id.rlBirthday, 1988, 2, 3);
		pick(a, R.id.rlSex, 1); // 女
		pick(a, R.id.rlShuxiang, 4); // 龙
		pick(a, R.id.rlStudyrank, 2); // 高中
		pick(a, R.id.rlXuex, 3); // O型
		pick(a, R.id.rlMarraystatus, 0); // 已婚
		text(a, R.id.etHeight, "163");
		text(a, R.id.etWeight, "54");
	}

	// ---- jobs

	@Test
	public void browseFilterSearchAndPageMyNurses() throws Exception {
		// Adds 11 copies of 钱秀英 as 测试阿姨1 to 11 with ids 3011 to 3021, each of type 4, and gives
		// every even k NURSE_STATUS 1: 13 nurses of mine, two pages of 10 and 3.
		for (int k = 1; k <= 11; k++) {
			Map<String, String> n = new LinkedHashMap<>(nurse("钱秀英"));
			n.put("NURSE_NO", "30" + (10 + k));
			n.put("NURSE_TRUENAME", "测试阿姨" + k);
			n.put("NURSE_TYPEID", "4");
			n.put("NURSE_STATUS", k % 2 == 0 ? "1" : "0");
			Store.t("nurses").add(n);
		}
		NurseManageActivity nm = myNurses();
		ListView lv = nm.findViewById(R.id.llListview);
		assertEquals("我的阿姨", text(nm, R.id.txtTitle));
		List<String> page1 = names(lv);
		assertEquals(10, page1.size());
		assertEquals("测试阿姨11", page1.get(0));
		View r = row(lv, 0);
		assertEquals("50", ((TextView) r.findViewById(R.id.txtNursemoney)).getText().toString());
		scrollToEnd(lv);
		assertEquals(Arrays.asList("测试阿姨1", "钱秀英", "赵桂兰"), waitRows(lv, 13).subList(10, 13));
		scrollToEnd(lv);
		TextView more = nm.findViewById(R.id.tv_load_more);
		waitFor(() -> more.getText().toString().equals("没有更多的信息了"));
		text(nm, R.id.etSeek, "测试"); // after the end of one list, a new search pages on
		click(nm, R.id.ivIconseek);
		// The search matches the 11 test nurses: 10 on the first page, the 11th after one scroll.
		waitRows(lv, 10);
		scrollToEnd(lv);
		assertEquals("测试阿姨1", waitRows(lv, 11).get(10));
		// Clears the search so the drop-down filters below run without it.
		text(nm, R.id.etSeek, "");

		click(nm, R.id.llType); // 工种 drop-down: 月嫂
		ListView sel = nm.findViewById(R.id.lvSelect);
		assertEquals(View.VISIBLE, sel.getVisibility());
		// Every drop-down fills the same lvSelect, and the row index picks the option: 1 is 月嫂
		// here, 2 is 不住家 and 不空闲 below, 0 is 不限.
		row(sel, 1).findViewById(R.id.rlBg).performClick();
		assertEquals(Arrays.asList("赵桂兰"), waitRows(lv, 1));
		assertEquals("月嫂", text(nm, R.id.txtType));
		click(nm, R.id.llInhome); // 不住家: no 月嫂 of mine lives out
		row(sel, 2).findViewById(R.id.rlBg).performClick();
		waitRows(lv, 0);
		click(nm, R.id.llType); // 不限 with 不住家, then 不空闲
		row(sel, 0).findViewById(R.id.rlBg).performClick();
		// With type back to 不限 and 不住家 still set, a full first page of 10 shows.
		waitRows(lv, 10);
		click(nm, R.id.llFree);
		row(sel, 2).findViewById(R.id.rlBg).performClick();
		// 不空闲 then keeps the copies with even k, those given NURSE_STATUS 1, plus 钱秀英.
		assertEquals(Arrays.asList("测试阿姨10", "测试阿姨8", "测试阿姨6", "测试阿姨4", "测试阿姨2", "钱秀英"), waitRows(lv, 6));

		text(nm, R.id.etSeek, "赵");
		click(nm, R.id.ivIconseek);
		assertEquals(Arrays.asList("赵桂兰"), waitRows(lv, 1));
	}

	@Test
	public void addANurseWithPhotoAndPlaces() {
		NurseManageActivity nm = myNurses();
		click(nm, R.id.btnAddnurse);
		AddNurseActivity add = follow(nm, AddNurseActivity.class);
		// Kept because each later follow, here the place pickers inside fill, overwrites started,
		// and the list's result must be handed back against this intent.
		Intent addIntent = started;
		assertEquals("添加阿姨", text(add, R.id.txtTitle));
		fill(add, true);
		assertEquals("湖北孝感", text(add, R.id.txtOldhome));
		assertEquals("湖北武汉", text(add, R.id.txtNowAddress));
		assertEquals(180, ((BitmapDrawable) ((ImageView) add.findViewById(R.id.ivAddphoto)).getDrawable()).getBitmap().getWidth());
		click(add, R.id.btnSumitadd);
		waitFor(add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The form closes with result code 1003 after a successful save; the same code handed to
		// the list below makes it reload.
		assertEquals(1003, shadowOf(add).getResultCode());

		Map<String, String> n = nurse("周美华");
		assertEquals(ME, n.get("userId"));
		// Pairs of field name and expected stored value; the field name serves as the failure
		// message.
		String[][] want = { { "NURSE_TYPEID", "7" }, { "NURSE_PRICE", "2" }, { "NURSE_STATUS", "0" }, { "NURSE_WORKFLAG", "2" },
				{ "NURSE_CARD", "420106198803031234" }, { "NURSE_PHONE", "13700000009" }, { "NURSE_PROVINCE", "湖北孝感" },
				{ "NURSE_PLACE", "湖北武汉" }, { "NURSE_WORKTIME", "2016-03-01" }, { "NURSE_BRITHDAY", "1988-03-03" }, { "SEX", "1" },
				{ "NURSE_ZODIAC", "龙" }, { "NURSE_EDU", "高中" }, { "NURSE_BLOOD", "O型" }, { "NURSE_MARRIED", "1" },
				{ "NURSE_HEIGHT", "163" }, { "NURSE_WEIGHT", "54" } };
		for (String[] w : want) assertEquals(w[0], w[1], n.get(w[0]));
		// The uploaded photo is stored under the path the nurse row records and must hold some
		// bytes.
		assertTrue(Store.files.get(n.get("NURSE_HEADPHOTO")).length > 0);

		shadowOf(nm).receiveResult(addIntent, 1003, null); // the list reloads with the new nurse on top
		ListView lv = nm.findViewById(R.id.llListview);
		assertEquals(Arrays.asList("周美华", "钱秀英", "赵桂兰"), waitRows(lv, 3));
	}

	@Test
	public void theFormsChecksStopTheRequest() {
		NurseManageActivity nm = myNurses();
		click(nm, R.id.btnAddnurse);
		AddNurseActivity add = follow(nm, AddNurseActivity.class);
		click(add, R.id.rlWorkmoney);
		assertEquals("您尚未选择工种", ShadowToast.getTextOfLatestToast());
		pick(add, R.id.rlSelecttype, 4); // 长期钟点工 has no salary ranges
		assertEquals("其他收费标准", text(add, R.id.txtWorkmoney));
		click(add, R.id.rlWorkmoney);
		assertEquals("该工种无需填写薪资范围", ShadowToast.getTextOfLatestToast());
		click(add, R.id.btnSumitadd);
		assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
		fill(add, false);
		Calendar next = Calendar.getInstance();
		date(add, R.id.rlBirthday, next.get(Calendar.YEAR) + 1, 0, 1);
		assertEquals("时间设置不正确", ShadowToast.getTextOfLatestToast());
		// A birthday in the next year is refused and the field left empty, so the next submit
		// again reports missing fields.
		assertEquals("", text(add, R.id.txtBirthday));
		click(add, R.id.btnSumitadd);
		assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
		date(add, R.id.rlBirthday, 1988, 2, 3);
		click(add, R.id.btnSumitadd);
		assertEquals("阿姨没有照片信息，请补充", ShadowToast.getTextOfLatestToast());
		photo(add, true);
		// The ID number check comes first: 10 digits are refused, while 15 digits pass, so the
		// 10-digit phone is what the next submit refuses.
		text(add, R.id.etHumannum, "4201061988");
		click(add, R.id.btnSumitadd);
		assertEquals("身份证号输入不正确", ShadowToast.getTextOfLatestToast());
		text(add, R.id.etHumannum, "420106880303123");
		text(add, R.id.etNursephone, "1370000000");
		click(add, R.id.btnSumitadd);
		assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
		// None of the local refusals reached the server: the table keeps its starting size of 3.
		assertEquals(3, Store.t("nurses").size());

		text(add, R.id.etNursephone, "13700000009");
		text(add, R.id.etHumannum, "420984197901011234"); // 赵桂兰's: the server refuses
		click(add, R.id.btnSumitadd);
		waitToast("该身份证号的阿姨已存在");
		assertFalse(add.isFinishing());
		// With the server unreachable the form shows the network error and stays open, and nothing
		// is stored.
		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		click(add, R.id.btnSumitadd);
		waitToast("网络异常");
		assertFalse(add.isFinishing());
		assertEquals(3, Store.t("nurses").size());
	}

	@Test
	public void editANurseFromTheList() {
		NurseManageActivity nm = myNurses();
		more(nm, 1, R.id.txtEdit); // 赵桂兰
		AddNurseActivity ed = follow(nm, AddNurseActivity.class);
		// The edit form fills itself from a request, so the name is awaited before the other
		// fields are read.
		waitFor(() -> text(ed, R.id.etName).equals("赵桂兰"));
		assertEquals("编辑阿姨", text(ed, R.id.txtTitle));
		assertEquals("确认修改", text(ed, R.id.btnSumitadd));
		// Pairs of expected text and view id, the id kept as a string so both fit one String
		// array.
		String[][] want = { { "月嫂", "" + R.id.txtSelecttype }, { "6001-7000元/月", "" + R.id.txtWorkmoney },
				{ "空闲", "" + R.id.txtOndutyfree }, { "住家", "" + R.id.txtInhome }, { "湖北孝感", "" + R.id.txtOldhome },
				{ "女", "" + R.id.txtSex }, { "已婚", "" + R.id.txtMarraystatus }, { "A型", "" + R.id.txtXuex },
				{ "1979-01-01", "" + R.id.txtBirthday }, { "420984197901011234", "" + R.id.etHumannum } };
		for (String[] w : want) assertEquals(w[0], text(ed, Integer.parseInt(w[1])));
		ImageView iv = ed.findViewById(R.id.ivAddphoto);
		// The stored photo loads asynchronously; a bitmap 16 wide is the width this test expects
		// of it.
		waitFor(() -> iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == 16);

		text(ed, R.id.etName, "赵桂芳");
		pick(ed, R.id.rlOndutyfree, 1); // 不空闲
		click(ed, R.id.btnSumitadd);
		waitFor(ed::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1003, shadowOf(ed).getResultCode());
		Map<String, String> n = Store.find("nurses", "NURSE_NO", "2001");
		assertEquals("赵桂芳", n.get("NURSE_TRUENAME"));
		assertEquals("1", n.get("NURSE_STATUS"));
		assertEquals("upload/n1.png", n.get("NURSE_HEADPHOTO")); // no new photo keeps the old one
	}

	@Test
	public void deleteToggleAndCallANurse() {
		NurseManageActivity nm = myNurses();
		ListView lv = nm.findViewById(R.id.llListview);
		View r = row(lv, 1); // 赵桂兰, free
		r.findViewById(R.id.ivPhone).performClick();
		Intent call = shadowOf(nm).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13700000001", call.getDataString());

		r.findViewById(R.id.ivOnduty).performClick();
		// The toggle updates the adapter's item first, which is awaited, then the redrawn row's
		// icon is checked by resource id and the store by status 1.
		waitFor(() -> "1".equals(((MyNurseModel) inner(lv).getItem(1)).getNURSE_STATUS()));
		assertEquals(R.drawable.ic_busy_normal, shadowOf(((ImageView) row(lv, 1).findViewById(R.id.ivOnduty)).getDrawable()).getCreatedFromResId());
		assertEquals("1", Store.find("nurses", "NURSE_NO", "2001").get("NURSE_STATUS"));

		row(lv, 1).findViewById(R.id.ivMore).performClick(); // the panel opened and closed, then 删除(0)
		waitFor(() -> nm.findViewById(R.id.rlMoredeal).getVisibility() == View.VISIBLE);
		// Back closes the panel; the delete button and its confirm then report 未查询到该阿姨 and leave
		// nurse 2001 in the store.
		nm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(nm, R.id.btnDeletenurse);
		click(nm, R.id.txtMSSumit);
		waitToast("未查询到该阿姨");
		assertNotNull(Store.find("nurses", "NURSE_NO", "2001"));

		more(nm, 1, R.id.txtCancelcollect);
		// The panel's txtCancelcollect action opens the rlMakesure confirm; confirming removes
		// 2001 and the list reloads with one row.
		assertEquals(View.VISIBLE, nm.findViewById(R.id.rlMakesure).getVisibility());
		click(nm, R.id.txtMSSumit);
		waitToast("删除成功");
		assertEquals(Arrays.asList("钱秀英"), waitRows(lv, 1));
		assertNull(Store.find("nurses", "NURSE_NO", "2001"));
	}

	@Test
	public void pickANurseForAPayment() {
		MainActivity main = start(MainActivity.class, new Intent());
		main.findViewById(1003).performClick();
		SendPayActivity pay = follow(main, SendPayActivity.class);
		click(pay, R.id.rlWroker);
		NurseManageActivity nm = follow(pay, NurseManageActivity.class);
		Intent pickIntent = started;
		// Opened from the payment screen, the list hides its bottom bar.
		assertEquals(View.GONE, nm.findViewById(R.id.llBottom).getVisibility());
		ListView lv = nm.findViewById(R.id.llListview);
		waitRows(lv, 2);
		View r = row(lv, 1); // 赵桂兰, whose photo is fetched for the row
		// The row's photo is awaited so the result can carry it in the Bitmap extra.
		waitFor(() -> ((MyNurseModel) inner(lv).getItem(1)).getBitmap() != null);
		r.findViewById(R.id.llBg).performClick();
		waitFor(nm::isFinishing);
		assertEquals(1002, shadowOf(nm).getResultCode());
		Intent res = shadowOf(nm).getResultIntent();
		assertEquals("2001", res.getStringExtra("NURSE_NO"));
		assertNotNull(res.getParcelableExtra("Bitmap"));
		// Handing back code 1002 with NURSE_NO and Bitmap makes the payment screen show the
		// nurse's name.
		shadowOf(pay).receiveResult(pickIntent, 1002, res);
		assertEquals("赵桂兰", text(pay, R.id.txtWroker));
	}

	@Test
	public void seeTheNursesOfAnOrder() {
		// Opened from an order, the list shows only that order's nurses, with the top filters and
		// the search bar hidden.
		Intent i = new Intent().putExtra("ORDER_ID", "1003").putExtra("type", "临时保洁");
		OrderDetail1Activity od = start(OrderDetail1Activity.class, i);
		click(od, R.id.rlNurse);
		NurseManageActivity nm = follow(od, NurseManageActivity.class);
		ListView lv = nm.findViewById(R.id.llListview);
		assertEquals(Arrays.asList("钱秀英"), waitRows(lv, 1));
		assertEquals(View.GONE, nm.findViewById(R.id.llTop).getVisibility());
		assertEquals(View.GONE, nm.findViewById(R.id.rlSeek).getVisibility());
	}

	@Test
	public void faultsAndNoServer() {
		NurseManageActivity nm = myNurses();
		ListView lv = nm.findViewById(R.id.llListview);
		Store.t("nurses").remove(Store.find("nurses", "NURSE_NO", "2001")); // 赵桂兰 gone meanwhile
		// Each action on the removed nurse gets the not-found toast: toggling, editing, where the
		// form closes itself, and deleting.
		row(lv, 1).findViewById(R.id.ivOnduty).performClick();
		waitToast("未查询到该阿姨");
		more(nm, 1, R.id.txtEdit);
		AddNurseActivity ed = follow(nm, AddNurseActivity.class);
		waitToast("未查询到该阿姨");
		assertTrue(ed.isFinishing());
		more(nm, 1, R.id.txtCancelcollect);
		click(nm, R.id.txtMSSumit);
		waitToast("未查询到该阿姨");

		SharedPreVlaue.writeUserid(RuntimeEnvironment.getApplication(), "13000000000"); // no such account
		start(NurseManageActivity.class, new Intent().putExtra("type", "1"));
		waitToast("用户不存在");

		System.setProperty("ayi51.server", "http://127.0.0.1:1");
		// With the server unreachable, a toggle shows the network error, a new list shows the
		// no-data toast, and the place picker shows the error and never sets an adapter.
		row(lv, 0).findViewById(R.id.ivOnduty).performClick();
		waitToast("网络异常");
		start(NurseManageActivity.class, new Intent().putExtra("type", "1"));
		waitToast("未查询到数据信息");
		NativePlaceActivity np = start(NativePlaceActivity.class, new Intent().putExtra("title", "选择籍贯"));
		waitToast("网络异常");
		assertNull(inner(np.findViewById(R.id.lvlist)));
	}
}
