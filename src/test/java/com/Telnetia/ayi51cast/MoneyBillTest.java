/*
 * Tests the income and expense screens against the Store test data. They cover the tab's totals
 * and new-bill badges, the bill lists with their paid and unpaid filters and paging, and a single
 * bill's detail screen. That screen can confirm a cash payment, pay online through
 * BudgetPayforActivity, call the hotline or open a chat. Each test logs in, builds a screen from
 * an intent, changes Store rows where the server would, and checks the screen text, the toasts and
 * the stored rows. Screens pass results back through back() with the request intent kept from req.
 */
package com.Telnetia.ayi51cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.Telnetia.ayi51cast.server.Store;
import com.easemob.chatuidemo.activity.ChatActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The 收支 tab, the bill lists, one bill, cash confirmed, paying online, the hotline and chat. */
public class MoneyBillTest extends MoneyTest {
	/**
	 * The list view id used by both the income list and the expense list.
	 */
	static final int LIST = R.id.lvBilllist;

	/** the bill list of a kind ("0" income, "1" expense) as the 收支 tab opens it */
	MyBudgetActivity bills(String type) {
		return Robolectric.buildActivity(MyBudgetActivity.class, new Intent(app(), MyBudgetActivity.class).putExtra("type", type)).setup().get();
	}

	/** one bill as a list row opens it */
	BudgetDetail detail(String id, String type) {
		return Robolectric.buildActivity(BudgetDetail.class, new Intent(app(), BudgetDetail.class).putExtra("BILL_ID", id).putExtra("type", type)).setup().get();
	}

	/**
	 * Checks the row count first, so asking about a row the list does not have gives false rather
	 * than an index error.
	 */
	static boolean rowSays(MyBudgetActivity l, int i, String s) { return rows(l, LIST) > i && texts(row(l, LIST, i)).contains(s); }

	/** opens the list's row i */
	BudgetDetail open(MyBudgetActivity l, int i) {
		// The click goes on the row's rlBg child, not on the row view. The helper builds a fresh
		// row view from the adapter, so the click listener must be one the adapter attached to
		// that child.
		row(l, LIST, i).findViewById(R.id.rlBg).performClick();
		BudgetDetail d = next(BudgetDetail.class);
		// The detail screen loads its bill asynchronously, so the test waits until the
		// counterparty field is filled before returning.
		waitFor(() -> text(d, R.id.txtOtherside).length() > 0);
		return d;
	}

	@Test
	public void incomeOverviewTabAndItsNewBillBadges() {
		login(ME, "张敏");
		// Tab 1 of the tab host is the income/expense overview.
		ActivityController<MainTabActivity> c = tabs(1);
		IncomeAndPayActivity io = (IncomeAndPayActivity) shown(c.get());
		// The seed data gives a total of 7000 and nothing earned today, and both new-bill badges
		// show.
		waitFor(() -> text(io, R.id.txtMoney).equals("7000"));
		assertEquals("0", text(io, R.id.txtTodayget));
		assertEquals(View.VISIBLE, io.findViewById(R.id.ivIncomenew).getVisibility());
		assertEquals(View.VISIBLE, io.findViewById(R.id.ivPaynew).getVisibility());
		click(io, R.id.rlMypay);
		// Tapping the expense row hides its badge at once, before the list screen is even built.
		assertEquals(View.GONE, io.findViewById(R.id.ivPaynew).getVisibility());
		MyBudgetActivity out = next(MyBudgetActivity.class);
		assertEquals("1", req.getStringExtra("type"));
		waitFor(() -> rows(out, LIST) == 1);
		assertEquals("转单介绍费\n2025-07-05 12:00:00\n-200\n未付款\n", texts(row(out, LIST, 0)));
		assertTrue(screen(out).contains("我的支出"));
		// Bill 3002 is an income of 300. Marking it paid with today's date should raise the total
		// from 7000 to 7300 and today's income from 0 to 300 once the overview reloads.
		bill("3002").put("PAYSTATUS", "1"); // paid meanwhile, today
		bill("3002").put("PAY_DATE", Store.now("yyyy-MM-dd HH:mm:ss"));
		// Pausing and resuming makes the overview fetch its figures again, as returning to the tab
		// would.
		c.pause().resume();
		waitFor(() -> text(io, R.id.txtMoney).equals("7300"));
		assertEquals("300", text(io, R.id.txtTodayget));
		assertEquals(View.VISIBLE, io.findViewById(R.id.ivIncomenew).getVisibility());
		assertEquals(View.GONE, io.findViewById(R.id.ivPaynew).getVisibility());
	}

	@Test
	public void incomeBillsByTabWithPaging() {
		login(ME, "张敏");
		// Adds 20 copies of bill 3002 with ids 3100 to 3119, dated 2025-08-01 to 2025-08-20. Even
		// i are unpaid ("2") and odd i are paid ("1"), which gives 10 of each.
		for (int i = 0; i < 20; i++) {
			Map<String, String> b = new LinkedHashMap<>(bill("3002"));
			b.put("BILL_ID", String.valueOf(3100 + i));
			b.put("Bill_Date", String.format("2025-08-%02d 10:00:00", i + 1));
			b.put("PAYSTATUS", i % 2 == 0 ? "2" : "1");
			Store.t("bills").add(b);
		}
		MyBudgetActivity in = bills("0");
		// The first page holds 10 rows. Row 0 is the newest bill, dated 08-20, which comes from i
		// = 19 and is therefore paid.
		waitFor(() -> rows(in, LIST) == 10);
		assertTrue(screen(in).contains("全部\n未收款\n"));
		assertEquals("临时保洁费\n2025-08-20 10:00:00\n+300\n已收款\n", texts(row(in, LIST, 0)));
		click(in, R.id.llNopay);
		// Switching to the unpaid filter reloads the list, and the first rows must now be unpaid.
		waitFor(() -> rowSays(in, 0, "未收款") && rowSays(in, 1, "未收款"));
		View root = in.getWindow().getDecorView();
		// Measuring and laying out the window at 480x4000 gives the list a real size, so the fling
		// can reach its last rows and ask for the next page.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 4000);
		((ListView) in.findViewById(LIST)).fling(500);
		waitFor(() -> rows(in, LIST) > 10);
		// There are 11 unpaid rows in all: the 10 added copies plus seed bill 3002, which is the
		// oldest and sits at row 10.
		assertEquals(11, rows(in, LIST));
		for (int i = 0; i < 11; i++) assertTrue(rowSays(in, i, "未收款"));
		assertTrue(rowSays(in, 10, "2025-07-10 17:00:00"));
		ZoneTest.scrollToEnd(in.findViewById(LIST)); // the end of the unpaid list, then 全部 pages on
		// A second scroll to the end finds no more unpaid bills, and the footer says so.
		waitFor(() -> "没有更多的信息了".equals(text(in, R.id.tv_load_more)));
		click(in, R.id.llAll);
		// Back on the all-bills filter, paging starts again from page one.
		waitFor(() -> rows(in, LIST) == 10 && rowSays(in, 0, "已收款"));
		ZoneTest.scrollToEnd(in.findViewById(LIST));
		waitFor(() -> rows(in, LIST) > 10);
	}

	@Test
	public void incomeBillDetailAndCashConfirmed() {
		// In the seed data the income list holds two bills. Row 0 is bill 3002, unpaid.
		login(ME, "张敏");
		MyBudgetActivity in = bills("0");
		waitFor(() -> rows(in, LIST) == 2);
		BudgetDetail d = open(in, 0);
		// req is overwritten by every later call to next(), so the detail's request intent is
		// saved here for the result hand-back.
		Intent dReq = req;
		assertEquals(Arrays.asList("3002", "0"), Arrays.asList(dReq.getStringExtra("BILL_ID"), dReq.getStringExtra("type")));
		assertEquals("交易对象\n李女士\n钱秀英\n未付款\n收款说明\n临时保洁费\n确认收到现金\n金额\n300\n客服电话：400-000-0000\n详情\n",
				screen(d));
		// Choosing cash shows a confirm prompt. Its confirm button, txtCall, is shared with the
		// hotline prompt.
		click(d, R.id.txtBycash);
		assertEquals("以免您的经济受到损失，请确认已收到现金", text(d, R.id.txtTips));
		click(d, R.id.txtCall);
		waitFor(d::isFinishing);
		assertEquals("已确认收到现金", toast());
		// Result code 1001 tells the list to reload. The bill is then stored as paid, with the
		// full 300 recorded as a cash payment.
		assertEquals(1001, shadowOf(d).getResultCode());
		assertEquals(Arrays.asList("1", "300", "现金支付"), Arrays.asList(bill("3002").get("PAYSTATUS"), bill("3002").get("PAY_AMT"), bill("3002").get("PayMode")));
		back(in, dReq, d);
		waitFor(() -> rowSays(in, 0, "已收款"));
	}

	@Test
	public void payAnUnpaidExpenseOnline() {
		login(ME, "张敏");
		// In the seed data the expense list holds one bill, 3003, an unpaid fee of 200.
		MyBudgetActivity out = bills("1");
		waitFor(() -> rows(out, LIST) == 1);
		BudgetDetail d = open(out, 0);
		Intent dReq = req;
		assertEquals("王芳\n武汉贴心家政有限公司", text(d, R.id.txtOtherside));
		assertTrue(screen(d).contains("未付款\n收款说明\n转单介绍费\n金额\n200\n快捷支付\n"));
		Map<String, String> other = new LinkedHashMap<>(bill("3003"));   // another bill without an order is not charged here
		other.put("BILL_ID", "3999");
		other.put("NeedPayAmt", "420");
		Store.t("bills").add(other);
		click(d, R.id.btnPayatonce);
		BudgetPayforActivity pay = next(BudgetPayforActivity.class);
		Intent pReq = req;
		waitFor(() -> pay.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
		// The payment screen nets the amount: 200 minus 50 from points minus 30 from the wallet
		// leaves 120 to pay.
		assertEquals(Arrays.asList("王芳\n武汉贴心家政有限公司", "200", "50", "30", "120"), Arrays.asList(text(pay, R.id.txtPayname),
				text(pay, R.id.txtMoney), text(pay, R.id.txtIntegral), text(pay, R.id.txtOwn), text(pay, R.id.txtNeedpay)));
		click(pay, R.id.btnPay);
		waitFor(pay::isFinishing);
		assertEquals("支付成功", toast());
		// Only the 120 actually paid is recorded as PAY_AMT, and RECEIVE_NEW flags the bill as new
		// for its receiver.
		assertEquals(Arrays.asList("1", "120", "1"), Arrays.asList(bill("3003").get("PAYSTATUS"), bill("3003").get("PAY_AMT"), bill("3003").get("RECEIVE_NEW")));
		Map<String, String> w = Store.find("wallets", "userId", ME);
		// Paying uses up the wallet's points and tickets, so both drop to 0.
		assertEquals(Arrays.asList("0", "0"), Arrays.asList(w.get("TICKETS"), w.get("POINTS")));
		Map<String, String> notice = Store.t("notices").get(Store.t("notices").size() - 1);   // the receiver is told
		assertEquals(Arrays.asList("13800000002", "1", "张敏已支付转单介绍费200元"),
				Arrays.asList(notice.get("EMP_ID"), notice.get("NOTICE_TYPE"), notice.get("NOTICE_CONTENT")));
		// The payment screen's result closes the detail screen too, so the test checks that before
		// passing the detail's own result on to the list.
		back(d, pReq, pay);
		assertTrue(d.isFinishing());
		back(out, dReq, d);
		// The updated bill may sort to either of the first two rows, so both are accepted.
		waitFor(() -> rowSays(out, 0, "已付款") || rowSays(out, 1, "已付款"));
	}

	@Test
	public void callHotlineAndChatWithTheOtherParty() {
		login(ME, "张敏");
		BudgetDetail d = detail("3003", "1");
		waitFor(() -> text(d, R.id.txtOtherside).length() > 0);
		// The hotline prompt and the cash prompt share txtTips and txtCall, so the same confirm
		// button dials here.
		click(d, R.id.txtNumcode);
		assertEquals("是否拨打电话：400-000-0000", text(d, R.id.txtTips));
		click(d, R.id.txtCall);
		Intent call = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The dialled number drops the dashes shown on screen.
		assertEquals("tel:4000000000", call.getDataString());
		click(d, R.id.ivChat);
		ChatActivity chat = next(ChatActivity.class);
		// userFlag "2" is what the detail sends for the other party of this bill, and the chat
		// title shows their name and short company name.
		assertEquals(Arrays.asList("13800000002", "2"), Arrays.asList(req.getStringExtra("userId"), req.getStringExtra("userFlag")));
		assertEquals("王芳\n贴心家政\n发送\n", screen(chat));
	}

	@Test
	public void billScreensOnFaultsAndWithoutServer() {
		login(ME, "张敏");
		// An unknown bill id makes the detail screen toast and close itself.
		BudgetDetail gone = detail("9999", "0");
		waitFor(gone::isFinishing);
		assertEquals("未查询到该账单", toast());
		BudgetDetail d = detail("3002", "0");
		waitFor(() -> text(d, R.id.txtOtherside).length() > 0);
		// Changing the row under an open screen stands in for a payment made elsewhere. The
		// confirm is refused and the screen stays open.
		bill("3002").put("PAYSTATUS", "1");
		click(d, R.id.txtBycash);
		click(d, R.id.txtCall);
		waitFor(() -> "该账单已付款".equals(toast()));
		assertFalse(d.isFinishing());
		BudgetDetail e = detail("3003", "1");
		waitFor(() -> text(e, R.id.txtOtherside).length() > 0);
		click(e, R.id.btnPayatonce);
		BudgetPayforActivity pay = next(BudgetPayforActivity.class);
		waitFor(() -> pay.findViewById(R.id.btnPay).getVisibility() == View.VISIBLE);
		// The same check is made on the payment screen, between loading the bill and tapping pay.
		bill("3003").put("PAYSTATUS", "1");
		click(pay, R.id.btnPay);
		waitFor(() -> "该账单已付款".equals(toast()));
		assertFalse(pay.isFinishing());
		// An id the server does not know closes the list with a "user does not exist" toast.
		login("13700000000", "无名");
		MyBudgetActivity stranger = bills("0");
		waitFor(stranger::isFinishing);
		assertEquals("用户不存在", toast());
		login(ME, "张敏");
		// From here on the server address points to a closed port, so every request fails. The
		// overview falls back to 0.00, the list shows its empty state, and the detail closes.
		noServer();
		IncomeAndPayActivity io = Robolectric.buildActivity(IncomeAndPayActivity.class).setup().get();
		waitFor(() -> "网络异常".equals(toast()));
		assertEquals("0.00", text(io, R.id.txtMoney));
		MyBudgetActivity out = bills("1");
		waitFor(() -> out.findViewById(R.id.llNovalue).getVisibility() == View.VISIBLE);
		assertEquals("未查询到数据信息", toast());
		assertTrue(screen(out).contains("您暂且没有支出记录"));
		BudgetDetail none = detail("3003", "1");
		waitFor(none::isFinishing);
		assertEquals("网络异常", toast());
	}
}
