// Stands in for the backend's payment and bill methods. A bill (table "bills") is asked for by its
// receiver (RECEIVE_ID) from a payer (EMP_ID); PAYSTATUS "2" unpaid, "1" paid. RECEIVE_NEW / EMP_NEW
// mark a bill that side has not yet seen in a list (the overview's new-bill counts). A user's tickets
// and points (table "wallets") can pay part of a bill.
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoneyRoutes {
	static void register(Map<String, Route> r) {
		r.put("employer/empChonseList.json", MoneyRoutes::empChonseList);
		r.put("broker/brokerPaySave.json", MoneyRoutes::brokerPaySave);
		r.put("broker/brokerIncomeShow.json", MoneyRoutes::brokerIncomeShow);
		r.put("broker/brokerIncomeList.json", q -> billList(q, "RECEIVE_ID", "RECEIVE_NEW"));
		r.put("broker/brokerOutPayList.json", q -> billList(q, "EMP_ID", "EMP_NEW"));
		r.put("broker/brokerIncomeDetail.json", MoneyRoutes::brokerIncomeDetail);
		r.put("broker/orderIsPay.json", MoneyRoutes::orderIsPay);
		r.put("order/orderBeforePay.json", MoneyRoutes::orderBeforePay);
		r.put("order/orderPaySave.json", MoneyRoutes::orderPaySave);
	}

	/** an amount, or null when the text is not a number */
	static BigDecimal num(String s) {
		try { return new BigDecimal(s.trim()); } catch (Exception e) { return null; }
	}

	static String fmt(BigDecimal b) { return b.stripTrailingZeros().toPlainString(); }

	static String user(String id, String key) { return OrderRoutes.user(id, key); }

	/** the users whose phone (user id) holds the typed digits, the asker left out */
	static Object empChonseList(Req q) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> u : Store.t("users"))
			if (u.get("userId").contains(q.get("PHONE").trim()) && !u.get("userId").equals(q.get("userId")))
				list.add(Json.obj("image", u.get("EMP_image"), "PayID", u.get("userId"), "PayName", u.get("EMP_TRUENAME"),
						"COMPANY_TRUENAME", u.getOrDefault("COMPANY_TRUENAME", "")));
		return list.isEmpty() ? Json.fault("未查询到该用户") : list;
	}

	/** the receiver (userId) asks the payer EMP_ID for PayAmt: a new unpaid bill */
	static Object brokerPaySave(Req q) {
		if (Store.find("users", "userId", q.get("EMP_ID")) == null) return Json.fault("收款客户不存在");
		BigDecimal amt = num(q.get("PayAmt"));
		if (amt == null || amt.signum() <= 0) return Json.fault("收款金额不正确");
		Map<String, String> b = new LinkedHashMap<>();
		b.put("BILL_ID", Store.nextId("bills", "BILL_ID"));
		b.put("RECEIVE_ID", q.get("userId"));
		for (String k : new String[] { "EMP_ID", "ORDER_ID", "NURSE_NO", "NURSE_TYPEID", "PayContent" }) b.put(k, q.get(k));
		b.put("PayAmt", fmt(amt));
		b.put("NeedPayAmt", fmt(amt));
		b.put("PAY_AMT", "");
		b.put("Bill_Date", Store.now("yyyy-MM-dd HH:mm:ss"));
		b.put("PAY_DATE", "");
		b.put("PAYSTATUS", "2");
		b.put("PAYTYPE", q.get("PAYTYPE"));
		b.put("PayMode", "");
		b.put("PAYWAY", "");
		b.put("RECEIVE_NEW", "0");
		b.put("EMP_NEW", "1");
		Store.t("bills").add(b);
		ZoneRoutes.notice(b.get("EMP_ID"), "5", "您有一笔" + b.get("PayContent") + "待支付", b.get("NURSE_TYPEID"));
		return Json.ok("收款信息已发送");
	}

	/** income in all and today (paid bills received), and the counts of bills not yet seen in each list */
	static Object brokerIncomeShow(Req q) {
		String me = q.get("userId");
		if (Store.find("users", "userId", me) == null) return Json.fault("用户不存在");
		BigDecimal sum = BigDecimal.ZERO, today = BigDecimal.ZERO;
		int pay = 0, income = 0;
		String day = Store.now("yyyy-MM-dd");
		for (Map<String, String> b : Store.t("bills")) {
			if (me.equals(b.get("RECEIVE_ID")) && "1".equals(b.get("PAYSTATUS"))) {
				sum = sum.add(num(b.get("NeedPayAmt")));
				if (b.get("PAY_DATE").startsWith(day)) today = today.add(num(b.get("NeedPayAmt")));
			}
			if (me.equals(b.get("RECEIVE_ID")) && "1".equals(b.get("RECEIVE_NEW"))) income++;
			if (me.equals(b.get("EMP_ID")) && "1".equals(b.get("EMP_NEW"))) pay++;
		}
		return Json.obj("SumIncome", fmt(sum), "toDayIncome", fmt(today), "PayNum", String.valueOf(pay), "IncomeNum", String.valueOf(income));
	}

	/** the user's bills on one side (who), newest first, all or unpaid (SearchPayStatus "2"), 10 a page; listed bills are seen */
	static Object billList(Req q, String who, String seen) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> b : Store.t("bills"))
			if (q.get("userId").equals(b.get(who)) && (!q.get("SearchPayStatus").equals("2") || "2".equals(b.get("PAYSTATUS")))) rows.add(b);
		rows.sort((a, b) -> b.get("Bill_Date").compareTo(a.get("Bill_Date")) != 0 ? b.get("Bill_Date").compareTo(a.get("Bill_Date"))
				: Long.compare(Long.parseLong(b.get("BILL_ID")), Long.parseLong(a.get("BILL_ID"))));
		List<Object> list = new ArrayList<>();
		for (Map<String, String> b : Store.page(rows, q.get("page"), 10)) {
			b.put(seen, "0");
			list.add(Json.pick(b, "BILL_ID", "NURSE_TYPEID", "PayContent", "PayAmt", "Bill_Date", "PAYSTATUS"));
		}
		return list;
	}

	/** a bill of the user's with the other party (EMP_ID, emp_truename, COMPANY_TRUENAME) and the worker */
	static Object brokerIncomeDetail(Req q) {
		Map<String, String> b = Store.find("bills", "BILL_ID", q.get("BILL_ID"));
		String me = q.get("userId");
		if (b == null || !me.equals(b.get("RECEIVE_ID")) && !me.equals(b.get("EMP_ID"))) return Json.fault("未查询到该账单");
		String other = me.equals(b.get("RECEIVE_ID")) ? b.get("EMP_ID") : b.get("RECEIVE_ID");
		Map<String, Object> d = Json.pick(b, "PayContent", "PAYSTATUS", "PAY_DATE", "PayMode", "NeedPayAmt", "PAYWAY", "ORDER_ID",
				"PAY_AMT", "NURSE_TYPEID", "NURSE_NO", "Bill_Date", "RECEIVE_ID");
		d.put("emp_truename", user(other, "EMP_TRUENAME"));
		d.put("COMPANY_TRUENAME", user(other, "COMPANY_TRUENAME"));
		d.put("EMP_ID", other);
		Map<String, String> n = Store.find("nurses", "NURSE_NO", b.get("NURSE_NO"));
		d.put("NURSE_TRUENAME", n == null ? "" : n.get("NURSE_TRUENAME"));
		d.put("NURSE_PHOTOID", n == null ? "" : n.get("NURSE_HEADPHOTO"));
		Map<String, String> o = Store.find("orders", "ORDER_ID", b.get("ORDER_ID"));
		d.put("ORDER_ORDERTIME", o == null ? "" : o.get("ORDER_ORDERTIME"));
		return d;
	}

	/** marks the bill paid: paid online (PayWay "1") or confirmed as cash by its receiver */
	static void paid(Map<String, String> b, String amount, String mode, String way) {
		b.put("PAYSTATUS", "1");
		b.put("PAY_AMT", amount);
		b.put("PAY_DATE", Store.now("yyyy-MM-dd HH:mm:ss"));
		b.put("PayMode", mode);
		b.put("PAYWAY", way);
	}

	/** the receiver confirms an unpaid bill was paid in cash */
	static Object orderIsPay(Req q) {
		Map<String, String> b = Store.find("bills", "BILL_ID", q.get("BILL_ID"));
		if (b == null || !q.get("userId").equals(b.get("RECEIVE_ID"))) return Json.fault("未查询到该账单");
		if (!"2".equals(b.get("PAYSTATUS"))) return Json.fault("该账单已付款");
		paid(b, b.get("NeedPayAmt"), "现金支付", "2");
		b.put("EMP_NEW", "1");
		return Json.ok("已确认收到现金");
	}

	static Map<String, String> wallet(String id) {
		Map<String, String> w = Store.find("wallets", "userId", id);
		if (w == null) {
			w = new LinkedHashMap<>(Map.of("userId", id, "TICKETS", "0", "POINTS", "0"));
			Store.t("wallets").add(w);
		}
		return w;
	}

	/** what the payer's unpaid bills of the order (or bills without one) come to, paid first by tickets, then points, then money */
	static Object orderBeforePay(Req q) {
		BigDecimal total = BigDecimal.ZERO;
		Map<String, String> bill = null;
		for (Map<String, String> b : Store.t("bills"))
			if (q.get("EMP_ID").equals(b.get("EMP_ID")) && q.get("ORDER_ID").equals(b.get("ORDER_ID")) && "2".equals(b.get("PAYSTATUS"))) {
				total = total.add(num(b.get("NeedPayAmt")));
				bill = b;
			}
		if (bill == null) return Json.fault("没有待支付的账单");
		Map<String, String> w = wallet(q.get("EMP_ID"));
		BigDecimal tickets = num(w.get("TICKETS")).min(total), points = num(w.get("POINTS")).min(total.subtract(tickets));
		Map<String, String> n = Store.find("nurses", "NURSE_NO", bill.get("NURSE_NO"));
		List<Object> list = new ArrayList<>();
		list.add(Json.obj("BROKER_TRUENAME", user(bill.get("RECEIVE_ID"), "EMP_TRUENAME"), "COMPANY_TRUENAME",
				user(bill.get("RECEIVE_ID"), "COMPANY_TRUENAME"), "NURSE_TRUENAME", n == null ? "" : n.get("NURSE_TRUENAME"),
				"CanPay_Integral", fmt(tickets), "OWN_Omtegral", fmt(points), "own_Money", fmt(total.subtract(tickets).subtract(points))));
		return list;
	}

	/** the payer pays a bill: the offered tickets and points (as far as the bill needs them) first, the money must cover the rest */
	static Object orderPaySave(Req q) {
		Map<String, String> b = Store.find("bills", "BILL_ID", q.get("BILL_ID"));
		if (b == null || !q.get("userId").equals(b.get("EMP_ID")) || !q.get("reveiveId").equals(b.get("RECEIVE_ID")))
			return Json.fault("未查询到该账单");
		if (!"2".equals(b.get("PAYSTATUS"))) return Json.fault("该账单已付款");
		BigDecimal amt = num(b.get("NeedPayAmt")), t = num(q.get("PayIntegral")), p = num(q.get("PayOwnMoney")), m = num(q.get("PayAmt"));
		if (t == null || p == null || m == null || t.signum() < 0 || p.signum() < 0) return Json.fault("支付金额不正确");
		Map<String, String> w = wallet(q.get("userId"));
		if (t.compareTo(num(w.get("TICKETS"))) > 0 || p.compareTo(num(w.get("POINTS"))) > 0) return Json.fault("票券或积分不足");
		t = t.min(amt);
		p = p.min(amt.subtract(t));
		BigDecimal due = amt.subtract(t).subtract(p);
		if (m.compareTo(due) < 0) return Json.fault("支付金额不足");
		w.put("TICKETS", fmt(num(w.get("TICKETS")).subtract(t)));
		w.put("POINTS", fmt(num(w.get("POINTS")).subtract(p)));
		paid(b, fmt(due), "在线支付", q.get("PayWay"));
		b.put("RECEIVE_NEW", "1");
		ZoneRoutes.notice(b.get("RECEIVE_ID"), "1", OrderRoutes.user(b.get("EMP_ID"), "EMP_TRUENAME") + "已支付" + b.get("PayContent")
				+ b.get("NeedPayAmt") + "元", b.get("NURSE_TYPEID"));
		return Json.ok("支付成功");
	}
}
