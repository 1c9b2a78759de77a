// Stands in for the backend's order and answer methods (orders, answer settings, pushes).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderRoutes {
	static void register(Map<String, Route> r) {
		r.put("order/orderDetail.json", OrderRoutes::orderDetail);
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
				"ORDER_PUSH", "ORDER_BEGINDATE", "ORDER_ENDDATE");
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
}
