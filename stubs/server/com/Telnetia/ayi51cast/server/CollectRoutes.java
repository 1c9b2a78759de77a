// Stands in for the backend's user/userCollect* methods: a user's collection of brokers (COLLECT_TYPE "2")
// and of orders ("3").
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CollectRoutes {
	static void register(Map<String, Route> r) {
		r.put("user/userCollectList.json", CollectRoutes::userCollectList);
		r.put("user/userCollectAdd.json", CollectRoutes::userCollectAdd);
		r.put("user/userCollectDelete.json", CollectRoutes::userCollectDelete);
	}

	/** whether userId has collected the object of that type */
	public static boolean collected(String userId, String type, String objId) {
		for (Map<String, String> c : Store.t("collects"))
			if (c.get("userId").equals(userId) && c.get("COLLECT_TYPE").equals(type) && c.get("COLLECT_OBJID").equals(objId)) return true;
		return false;
	}

	/** the brokers userId collected, filtered by a part of the name, 10 a page; a fault when none match */
	static Object userCollectList(Req q) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> c : Store.t("collects")) {
			if (!c.get("userId").equals(q.get("userId")) || !c.get("COLLECT_TYPE").equals("2")) continue;
			Map<String, String> b = Store.find("users", "userId", c.get("COLLECT_OBJID"));
			if (b == null || !b.get("EMP_TRUENAME").contains(q.get("Broker_Name"))) continue;
			int orders = 0, remarks = 0;
			for (Map<String, String> o : Store.t("orders")) if (b.get("userId").equals(o.get("BROKER_NO"))) orders++;
			for (Map<String, String> m : Store.t("remarks")) if (b.get("userId").equals(m.get("BROKER_NO"))) remarks++;
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("BROKER_PHOTOID", b.get("EMP_image"));
			row.put("broker_NO", b.get("userId"));
			row.put("BROKER_TRUENAME", b.get("EMP_TRUENAME"));
			row.put("BROKER_PHONE", b.get("userId"));
			row.put("ORDER_COUNT", String.valueOf(orders));
			row.put("REMARK_COUNT", String.valueOf(remarks));
			row.putAll(Json.pick(b, "COMPANY_TRUENAME", "COMPANY_ADDR", "COMPANY_DESC", "BROKERSERTYPE"));
			row.put("IsCollect", "1");
			list.add(row);
		}
		return list.isEmpty() ? Json.fault("未查询到数据信息") : Store.page(list, q.get("page"), 10);
	}

	static Object userCollectAdd(Req q) {
		if (collected(q.get("userId"), q.get("COLLECT_TYPE"), q.get("COLLECT_OBJID"))) return Json.fault("已收藏");
		Map<String, String> c = new LinkedHashMap<>();
		c.put("userId", q.get("userId"));
		c.put("COLLECT_TYPE", q.get("COLLECT_TYPE"));
		c.put("COLLECT_OBJID", q.get("COLLECT_OBJID"));
		Store.t("collects").add(c);
		return Json.ok("收藏成功");
	}

	static Object userCollectDelete(Req q) {
		String type = q.get("Order_ID").isEmpty() ? "2" : "3";
		String obj = type.equals("2") ? q.get("Borker_ID") : q.get("Order_ID");
		boolean removed = Store.t("collects").removeIf(c -> c.get("userId").equals(q.get("userId"))
				&& c.get("COLLECT_TYPE").equals(type) && c.get("COLLECT_OBJID").equals(obj));
		return removed ? Json.ok("取消收藏成功") : Json.fault("未收藏");
	}
}
