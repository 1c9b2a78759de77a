// Stands in for the backend's order and answer methods (orders, answer settings, pushes).
// An order a broker pushed is a "pushes" row {ORDER_ID, FROM_NO (the pusher), BROKER_NO (a receiver, "" for all)}.
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class OrderRoutes {
	static void register(Map<String, Route> r) {
		r.put("order/orderDetail.json", OrderRoutes::orderDetail);
		r.put("order/orderEmpList.json", OrderRoutes::orderEmpList);
		r.put("order/orderHomeWorkList.json", OrderRoutes::orderHomeWorkList);
		r.put("order/orderEdit.json", OrderRoutes::orderEdit);
		r.put("broker/brokerCloseOrder.json", OrderRoutes::brokerCloseOrder);
		r.put("broker/pushCollectBroker.json", OrderRoutes::pushCollectBroker);
		r.put("broker/pushMyCollectBroker.json", OrderRoutes::pushMyCollectBroker);
		r.put("broker/searchCityArea.json", OrderRoutes::searchCityArea);
		r.put("broker/brokerSetSave.json", OrderRoutes::brokerSetSave);
	}

	/** a user row's value, "" when the user is unknown */
	static String user(String id, String key) {
		Map<String, String> u = Store.find("users", "userId", id);
		return u == null || u.get(key) == null ? "" : u.get(key);
	}

	/** one order (an employer's order or a published need) with its people and its payments (list_data) */
	static Object orderDetail(Req q) {
		Map<String, String> o = Store.find("orders", "ORDER_ID", q.get("ORDER_ID"));
		if (o == null) return Json.fault("未查询到该订单");
		Map<String, Object> d = Json.pick(o, "ORDER_ID", "BROKER_NO", "ORDER_FLAG", "NURSE_TYPEID", "ORDER_DATE", "ORDER_ADDRESS",
				"ORDER_PRICE", "ORDER_WORKFLAG", "ORDER_NURSE_TYPE", "ORDER_ONESELF_TYPE", "ORDER_HOUSEAREA", "ORDER_HOUSEPRICE",
				"ORDER_OTHER_NEED", "ORDER_SAY", "sayLength", "ORDER_ORDERTIME", "ORDER_NURSENO", "EMPID", "ORDER_OBJTYPR",
				"ORDER_BEGINDATE", "ORDER_ENDDATE");
		d.put("ORDER_PUSH", pushed(q.get("userId"), o.get("ORDER_ID")));
		String broker = o.get("BROKER_NO");
		d.put("COMPANY_TRUENAME", user(broker, "COMPANY_TRUENAME"));
		d.put("BROKER_TRUENAME", user(broker, "EMP_TRUENAME"));
		d.put("BROKER_PHONE", broker);
		Map<String, String> n = Store.find("nurses", "NURSE_NO", o.get("ORDER_NURSENO"));
		d.put("NURSE_TRUENAME", n == null ? "" : n.get("NURSE_TRUENAME"));
		d.put("NURSE_PHOTOID", n == null ? "" : n.get("NURSE_HEADPHOTO"));
		d.put("EMP_TRUENAME", user(o.get("EMPID"), "EMP_TRUENAME"));
		d.put("orderEmpName", user(o.get("EMPID"), "EMP_TRUENAME"));
		d.put("order_comp_name", user(o.get("EMPID"), "COMPANY_TRUENAME"));
		d.put("iscolect", CollectRoutes.collected(q.get("userId"), "3", o.get("ORDER_ID")) ? "1" : "0");
		List<Map<String, Object>> pays = new ArrayList<>();
		for (Map<String, String> b : Store.t("bills"))
			if (o.get("ORDER_ID").equals(b.get("ORDER_ID"))) pays.add(Json.pick(b, "NeedPayAmt", "PAY_DATE", "PAYSTATUS"));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("data", d);
		reply.put("list_data", pays);
		return reply;
	}

	/** newest first, 10 a page; no order at all is a fault, a page past the end an empty list */
	static Object page(List<Map<String, String>> orders, Req q, Function<Map<String, String>, Map<String, Object>> row) {
		if (orders.isEmpty()) return Json.fault("未查询到数据信息");
		orders.sort(Comparator.comparing((Map<String, String> o) -> o.get("ORDER_ORDERTIME")).reversed());
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> o : Store.page(orders, q.get("page"), 10)) rows.add(row.apply(o));
		return rows;
	}

	/** adds the order's nurse (NURSE_NO, NURSE_TRUENAME, NURSE_PHOTOID) to a list row */
	static Map<String, Object> withNurse(Map<String, Object> row, Map<String, String> o) {
		Map<String, String> n = Store.find("nurses", "NURSE_NO", o.get("ORDER_NURSENO"));
		row.put("NURSE_NO", n == null ? "" : n.get("NURSE_NO"));
		row.put("NURSE_TRUENAME", n == null ? "" : n.get("NURSE_TRUENAME"));
		row.put("NURSE_PHOTOID", n == null ? "" : n.get("NURSE_HEADPHOTO"));
		return row;
	}

	/** the answer list: searchType "1" employers' untaken orders in my zones and work types, "2" the orders other
	 * brokers pushed to me (that broker is the sender shown and the one to chat with), "3" the orders I collected */
	static Object orderEmpList(Req q) {
		String me = q.get("userId"), type = q.get("searchType");
		Map<String, String> u = Store.find("users", "userId", me);
		if (u == null) return Json.fault("用户不存在");
		List<String> zones = Arrays.asList(u.get("BROKER_SETAREAID").split(",")), types = Arrays.asList(u.get("BROKER_WORKTYPE").split(","));
		Map<String, String> sender = new LinkedHashMap<>();
		List<Map<String, String>> orders = new ArrayList<>();
		for (Map<String, String> o : Store.t("orders")) {
			String id = o.get("ORDER_ID");
			if (type.equals("1") && o.get("ORDER_OBJTYPR").equals("1") && o.get("ORDER_FLAG").equals("0") && o.get("BROKER_NO").isEmpty()
					&& zones.contains(o.get("CITY_ID")) && (types.contains("0") || types.contains(o.get("NURSE_TYPEID")))) sender.put(id, "");
			if (type.equals("2")) for (Map<String, String> p : Store.t("pushes"))
				if (p.get("ORDER_ID").equals(id) && !p.get("FROM_NO").equals(me) && (p.get("BROKER_NO").isEmpty() || p.get("BROKER_NO").equals(me)))
					sender.put(id, p.get("FROM_NO"));
			if (type.equals("3") && CollectRoutes.collected(me, "3", id)) sender.put(id, o.get("ORDER_OBJTYPR").equals("2") ? o.get("EMPID") : "");
			if (sender.containsKey(id)) orders.add(o);
		}
		return page(orders, q, o -> {
			String from = sender.get(o.get("ORDER_ID"));
			Map<String, Object> row = withNurse(Json.pick(o, "ORDER_ID", "NURSE_TYPEID", "ORDER_DATE", "ORDER_ADDRESS", "ORDER_ORDERTIME",
					"CHECK_TYPE"), o);
			row.put("ORDER_PUSH", pushed(me, o.get("ORDER_ID")));
			row.put("BROKER_TRUENAME", user(from, "EMP_TRUENAME"));
			row.put("company_truename", user(from, "COMPANY_TRUENAME"));
			row.put("iscolect", CollectRoutes.collected(me, "3", o.get("ORDER_ID")) ? "1" : "0");
			row.put("ORDER_EMPID", from.isEmpty() ? o.get("EMPID") : from);
			return row;
		});
	}

	/** the orders the broker serves or served, by work type ("" for all) and a part of the employer's phone */
	static Object orderHomeWorkList(Req q) {
		List<Map<String, String>> orders = new ArrayList<>();
		for (Map<String, String> o : Store.t("orders"))
			if (q.get("userId").equals(o.get("BROKER_NO")) && (q.get("NURSE_TYPEID").isEmpty() || q.get("NURSE_TYPEID").equals(o.get("NURSE_TYPEID")))
					&& o.get("EMPID").contains(q.get("EMPPHONE"))) orders.add(o);
		return page(orders, q, o -> {
			Map<String, Object> row = withNurse(Json.pick(o, "ORDER_ID", "ORDER_FLAG", "NURSE_TYPEID", "PAYTYPE"), o);
			row.put("EMP_MOBILE", o.get("EMPID"));
			row.put("EMP_TRUENAME", user(o.get("EMPID"), "EMP_TRUENAME"));
			row.put("company_truename", o.get("ORDER_OBJTYPR").equals("2") ? user(o.get("EMPID"), "COMPANY_TRUENAME") : "");
			String paid = "";
			BigDecimal unpaid = BigDecimal.ZERO;
			for (Map<String, String> b : Store.t("bills"))
				if (o.get("ORDER_ID").equals(b.get("ORDER_ID"))) {
					if (b.get("PAY_DATE") != null && b.get("PAY_DATE").compareTo(paid) > 0) paid = b.get("PAY_DATE");
					if ("2".equals(b.get("PAYSTATUS"))) unpaid = unpaid.add(MoneyRoutes.num(b.get("NeedPayAmt")));
				}
			row.put("PAY_DATE", paid);
			row.put("NeedPayAmt", MoneyRoutes.fmt(unpaid));
			// days left until the service ends, for an order in service
			row.put("ORDER_REMAINTIME", "1".equals(o.get("ORDER_FLAG")) && !o.get("ORDER_ENDDATE").isEmpty()
					? String.valueOf(ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(o.get("ORDER_ENDDATE")))) : "");
			return row;
		});
	}

	/** an order the broker serves, if it is not finished */
	static Map<String, String> served(Req q, String idKey) {
		Map<String, String> o = Store.find("orders", "ORDER_ID", q.get(idKey));
		return o == null || !q.get("userId").equals(o.get("BROKER_NO")) || o.get("ORDER_FLAG").matches("[23]") ? null : o;
	}

	/** changes the service dates and the nurse (one of the broker's nurses, or none) */
	static Object orderEdit(Req q) {
		Map<String, String> o = served(q, "OrderID");
		if (o == null) return Json.fault("该订单不能修改");
		String begin = q.get("ORDER_BEGINDATE"), end = q.get("ORDER_ENDDATE"), nurse = q.get("NURSE_NO");
		if (!begin.isEmpty() && !end.isEmpty() && begin.compareTo(end) > 0) return Json.fault("开始时间不能晚于结束时间");
		Map<String, String> n = Store.find("nurses", "NURSE_NO", nurse);
		if (!nurse.isEmpty() && (n == null || !n.get("userId").equals(q.get("userId")))) return Json.fault("未查询到该阿姨");
		o.put("ORDER_NURSENO", nurse);
		o.put("ORDER_BEGINDATE", begin);
		o.put("ORDER_ENDDATE", end);
		return Json.ok("修改成功");
	}

	/** ends the order: one in service is finished ("2"), one not yet in service closed ("3") */
	static Object brokerCloseOrder(Req q) {
		Map<String, String> o = served(q, "ORDER_ID");
		if (o == null) return Json.fault("该订单不能结束");
		o.put("ORDER_FLAG", o.get("ORDER_FLAG").equals("1") ? "2" : "3");
		return Json.ok("订单已结束");
	}

	/** ORDER_PUSH: "1" when the user pushed the order, else "0" */
	static String pushed(String me, String id) {
		for (Map<String, String> p : Store.t("pushes")) if (p.get("ORDER_ID").equals(id) && p.get("FROM_NO").equals(me)) return "1";
		return "0";
	}

	/** pushes the order once, from userId to each receiver */
	static Object push(Req q, List<String> to) {
		Map<String, String> o = Store.find("orders", "ORDER_ID", q.get("ORDER_ID"));
		if (o == null) return Json.fault("未查询到该订单");
		if (pushed(q.get("userId"), o.get("ORDER_ID")).equals("1")) return Json.fault("该订单已推送");
		for (String b : to) {
			Map<String, String> p = new LinkedHashMap<>();
			p.put("ORDER_ID", o.get("ORDER_ID"));
			p.put("FROM_NO", q.get("userId"));
			p.put("BROKER_NO", b);
			Store.t("pushes").add(p);
		}
		return Json.ok("推送成功");
	}

	/** to all brokers */
	static Object pushCollectBroker(Req q) { return push(q, List.of("")); }

	/** to the chosen brokers of the user's collection (BROKER_NO "a,b") */
	static Object pushMyCollectBroker(Req q) {
		List<String> to = new ArrayList<>();
		for (String b : q.get("BROKER_NO").split(",")) if (!b.isEmpty()) to.add(b);
		if (to.isEmpty()) return Json.fault("请选择经纪人");
		for (String b : to) if (!CollectRoutes.collected(q.get("userId"), "2", b)) return Json.fault("未收藏该经纪人");
		return push(q, to);
	}

	/** every service zone, BROKER_NO "1" for the broker's chosen ones, and the broker's work types (btokerScoper) */
	static Object searchCityArea(Req q) {
		Map<String, String> u = Store.find("users", "userId", q.get("userId"));
		if (u == null) return Json.fault("用户不存在");
		List<String> zones = Arrays.asList(u.get("BROKER_SETAREAID").split(","));
		List<Object> list = new ArrayList<>();
		for (Map<String, String> a : Store.t("areas"))
			list.add(Json.obj("BROKER_NO", zones.contains(a.get("CITY_ID")) ? "1" : "0", "CITY_ID", a.get("CITY_ID"), "CITY_NAME", a.get("CITY_NAME")));
		return Json.obj("searchCityArea", list, "btokerScoper", u.get("BROKER_WORKTYPE"));
	}

	static Object brokerSetSave(Req q) {
		Map<String, String> u = Store.find("users", "userId", q.get("userId"));
		if (u == null) return Json.fault("用户不存在");
		if (q.get("BROKER_WORKTYPE").isEmpty()) return Json.fault("至少选择一种接单类型");
		for (String z : q.get("BROKER_SETAREAID").split(","))
			if (!z.isEmpty() && Store.find("areas", "CITY_ID", z) == null) return Json.fault("未查询到该服务区域");
		u.put("BROKER_SETAREAID", q.get("BROKER_SETAREAID"));
		u.put("BROKER_WORKTYPE", q.get("BROKER_WORKTYPE"));
		return Json.ok("设置成功");
	}
}
