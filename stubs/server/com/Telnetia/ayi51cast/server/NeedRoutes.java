// Stands in for the backend's needs' methods (publishing needs to brokers, my needs).
// A published need is an orders row with ORDER_OBJTYPR "2" and EMPID the publishing broker; BROKER_ID
// holds the brokers it was sent to ("" = all brokers, then ORDER_PUSH "1"), CITY_ID the district named
// after the last "," of the address; a "pushes" row for each receiver brings it to their answer list.
// The voice note comes as Base64 and is stored as a file whose path becomes ORDER_SAY, so
// order/orderDetail and the download read a path.
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NeedRoutes {
	static void register(Map<String, Route> r) {
		r.put("broker/brokerAllAdd.json", q -> publish(q, "", true));
		r.put("broker/brokerAllCollectAdd.json", q -> publish(q, String.join(",", collected(q.get("userId"))), false));
		r.put("broker/brokerareaAdd.json", q -> publish(q, q.get("BROKER_ID"), false));
		r.put("order/orderSearchList.json", NeedRoutes::orderSearchList);
		r.put("order/orderDelete.json", NeedRoutes::orderDelete);
	}

	static final String[] FIELDS = { "NURSE_TYPEID", "ORDER_DATE", "ORDER_ADDRESS", "ORDER_PRICE", "ORDER_WORKFLAG",
			"ORDER_NURSE_TYPE", "ORDER_ONESELF_TYPE", "ORDER_HOUSEAREA", "ORDER_HOUSEPRICE", "ORDER_OTHER_NEED",
			"ORDER_LINK_MAN", "ORDER_MOBILE", "ORDER_AGREE_INTRODUCE" };

	/** the brokers userId collected */
	static List<String> collected(String userId) {
		List<String> ids = new ArrayList<>();
		for (Map<String, String> c : Store.t("collects"))
			if (c.get("userId").equals(userId) && c.get("COLLECT_TYPE").equals("2")) ids.add(c.get("COLLECT_OBJID"));
		return ids;
	}

	/** stores the need of the form, sent to all brokers or to the collected brokers "a,b" */
	static Object publish(Req q, String brokers, boolean toAll) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		if (q.get("NURSE_TYPEID").isEmpty() || q.get("ORDER_DATE").isEmpty() || q.get("ORDER_ADDRESS").isEmpty())
			return Json.fault("必填项不能为空");
		List<String> mine = collected(q.get("userId"));
		if (!toAll && brokers.isEmpty()) return Json.fault(mine.isEmpty() ? "您还没有收藏经纪人" : "请选择经纪人");
		for (String b : brokers.split(","))
			if (!b.isEmpty() && !mine.contains(b)) return Json.fault("经纪人" + b + "不在您的收藏中");
		Map<String, String> o = new LinkedHashMap<>();
		o.put("ORDER_ID", Store.nextId("orders", "ORDER_ID"));
		o.put("EMPID", q.get("userId"));
		o.put("ORDER_OBJTYPR", q.get("ORDER_OBJTYPR"));
		o.put("BROKER_NO", "");
		o.put("BROKER_ID", brokers);
		String address = q.get("ORDER_ADDRESS");
		Map<String, String> area = Store.find("areas", "CITY_NAME", address.substring(address.lastIndexOf(',') + 1));
		o.put("CITY_ID", area == null ? "" : area.get("CITY_ID"));
		for (String f : FIELDS) o.put(f, q.get(f));
		o.put("ORDER_SAY", q.get("ORDER_SAY").isEmpty() ? "" : Store.saveFile(q.get("ORDER_SAY"), ".amr"));
		o.put("sayLength", q.get("ORDER_SAY").isEmpty() ? "0" : q.get("sayLength"));
		o.put("ORDER_ORDERTIME", Store.now("yyyy-MM-dd HH:mm:ss"));
		o.put("ORDER_FLAG", "0");
		for (String f : new String[] { "ORDER_NURSENO", "ORDER_BEGINDATE", "ORDER_ENDDATE", "PAYTYPE", "DELETE_REASON" }) o.put(f, "");
		o.put("ORDER_PUSH", toAll ? "1" : "0");
		o.put("CHECK_TYPE", "0");
		o.put("REMARKTYPE", "0");
		Store.t("orders").add(o);
		for (String b : brokers.split(",")) Store.t("pushes").add(Map.of("ORDER_ID", o.get("ORDER_ID"), "FROM_NO", q.get("userId"), "BROKER_NO", b));
		return Json.ok("需求发布成功");
	}

	/** the needs userId published, of one work type ("" = all), newest first, 10 a page (an empty array past the end) */
	static Object orderSearchList(Req q) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> o : Store.t("orders")) {
			if (!q.get("userId").equals(o.get("EMPID")) || !"2".equals(o.get("ORDER_OBJTYPR"))) continue;
			if (!q.get("NURSE_TYPEID").isEmpty() && !q.get("NURSE_TYPEID").equals(o.get("NURSE_TYPEID"))) continue;
			Map<String, Object> row = Json.pick(o, "ORDER_ID", "ORDER_FLAG", "PAYTYPE", "REMARKTYPE", "ORDER_ORDERTIME",
					"ORDER_ADDRESS", "ORDER_DATE", "NURSE_TYPEID", "ORDER_NURSENO");
			row.put("NoRemarkNum", "0");
			list.add(0, row);
		}
		return Store.page(list, q.get("page"), 10);
	}

	/** cancels (closes, ORDER_FLAG "3") a pending need of userId */
	static Object orderDelete(Req q) {
		Map<String, String> o = Store.find("orders", "ORDER_ID", q.get("ORDER_ID"));
		if (o == null || !q.get("userId").equals(o.get("EMPID"))) return Json.fault("未查询到该需求");
		if (!"0".equals(o.get("ORDER_FLAG"))) return Json.fault("该需求已不能取消");
		o.put("ORDER_FLAG", "3");
		o.put("DELETE_REASON", q.get("DELETE_REASON"));
		return Json.ok("取消成功");
	}
}
