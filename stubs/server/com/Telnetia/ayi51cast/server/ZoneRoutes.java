// Stands in for the backend's personal-centre methods (home page, store, notices, remarks, advice).
// New orders are the broker's orders still 受理中 (ORDER_FLAG "0"); new remarks those not yet listed
// (REMARK_READ not "1"); unread notices have NOTICE_STATUS "0". Listing marks remarks and notices read.
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZoneRoutes {
	static void register(Map<String, Route> r) {
		r.put("broker/brokerHomePage.json", ZoneRoutes::brokerHomePage);
		r.put("broker/brokerDetail.json", ZoneRoutes::brokerDetail);
		r.put("broker/brokerEditdate.json", ZoneRoutes::brokerEditdate);
		r.put("broker/btokerRemarkList.json", ZoneRoutes::btokerRemarkList);
		r.put("user/userNoticeList.json", ZoneRoutes::userNoticeList);
		r.put("user/userNoticeClear.json", ZoneRoutes::userNoticeClear);
		r.put("employer/empAdvice.json", ZoneRoutes::empAdvice);
	}

	/** adds a notice for a user (type "1" income, "5" a bill to pay, "7" a new order); for the routes whose work tells someone */
	public static void notice(String userId, String type, String content, String nurseType) {
		Map<String, String> n = new LinkedHashMap<>();
		n.put("NOTICE_ID", Store.nextId("notices", "NOTICE_ID"));
		n.put("EMP_ID", userId);
		n.put("NOTICE_CONTENT", content);
		n.put("NOTICE_DATE", Store.now("yyyy-MM-dd HH:mm:ss"));
		n.put("NOTICE_STATUS", "0");
		n.put("NOTICE_TYPE", type);
		n.put("NURSE_TYPEID", nurseType);
		Store.t("notices").add(n);
	}

	/** the rows of a table whose key is value */
	static List<Map<String, String>> rows(String table, String key, String value) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> row : Store.t(table)) if (value.equals(row.get(key))) list.add(row);
		return list;
	}

	static Object brokerHomePage(Req q) {
		String id = q.get("userId");
		Map<String, String> u = Store.find("users", "userId", id);
		if (u == null) return Json.fault("用户不存在");
		List<Map<String, String>> orders = rows("orders", "BROKER_NO", id), remarks = rows("remarks", "BROKER_NO", id);
		int fresh = 0, unread = 0, good = 0, notices = 0;
		double income = 0;
		for (Map<String, String> o : orders) if ("0".equals(o.get("ORDER_FLAG"))) fresh++;
		for (Map<String, String> m : remarks) {
			if (!"1".equals(m.get("REMARK_READ"))) unread++;
			if ("1".equals(m.get("REMARK_STAR"))) good++;
		}
		for (Map<String, String> n : rows("notices", "EMP_ID", id)) if ("0".equals(n.get("NOTICE_STATUS"))) notices++;
		for (Map<String, String> b : rows("bills", "RECEIVE_ID", id))
			try { if ("1".equals(b.get("PAYSTATUS"))) income += Double.parseDouble(b.get("PAY_AMT")); } catch (Exception e) { }
		return Json.obj("BROKER_TRUENAME", u.get("EMP_TRUENAME"), "ORDER_NUM", "" + fresh, "REMARK_NUM", "" + unread,
				"REMARK_COUNT", "" + good, "ORDER_COUNT", "" + orders.size(), "NOTICE_NUM", "" + notices,
				"COMPANY_TRUENAME", u.get("COMPANY_TRUENAME"), "BROKER_PHONE", id, "COMPANY_FACADE", u.get("COMPANY_FACADE"),
				"INCOME_NUM", "" + Math.round(income), "brokerOrderNum", "" + orders.size());
	}

	static Object brokerDetail(Req q) {
		String id = q.get("BROKER_NO");
		Map<String, String> u = Store.find("users", "userId", id);
		if (u == null) return Json.fault("未查询到经纪人信息");
		Map<String, Object> d = Json.obj("BROKER_PHOTOID", u.get("EMP_image"), "broker_NO", id,
				"BROKER_TRUENAME", u.get("EMP_TRUENAME"), "BROKER_PHONE", id, "ORDERNUM", "" + rows("orders", "BROKER_NO", id).size(),
				"BROKERREMARK", "" + rows("remarks", "BROKER_NO", id).size());
		d.putAll(Json.pick(u, "BROKER_FRONTCARD", "BROKER_BACKCARD", "COMPANY_TRUENAME", "COMPANY_NICK_NAME", "COMPANY_ADDR",
				"COMPANY_FACADE", "COMPANY_DESC", "COMPANY_BUSINESS", "COMPANY_LICENSE"));
		return d;
	}

	/** saves name and store; a new photo (Base64) and coordinates only when sent */
	static Object brokerEditdate(Req q) {
		Map<String, String> u = Store.find("users", "userId", q.get("userId"));
		if (u == null) return Json.fault("用户不存在");
		u.put("EMP_TRUENAME", q.get("EMP_TRUENAME"));
		for (String k : new String[] {"COMPANY_NICK_NAME", "COMPANY_ADDR", "COMPANY_DESC", "COMPANY_BUSINESS"}) u.put(k, q.get(k));
		if (!q.get("COMPANY_LATITUDE").isEmpty()) u.put("COMPANY_LATITUDE", q.get("COMPANY_LATITUDE"));
		String name = q.get("BROKER_PHOTOName");
		if (!q.get("BROKER_PHOTOID").isEmpty())
			u.put("EMP_image", Store.saveFile(q.get("BROKER_PHOTOID"), name.substring(Math.max(0, name.lastIndexOf('.')))));
		return Json.ok("修改成功");
	}

	/** the remarks the broker received, newest first, 10 a page, each with the total; listing marks them read */
	static Object btokerRemarkList(Req q) {
		String id = q.get("userId");
		if (Store.find("users", "userId", id) == null) return Json.fault("用户不存在");
		List<Map<String, String>> all = rows("remarks", "BROKER_NO", id);
		all.sort(Comparator.comparingLong((Map<String, String> m) -> Long.parseLong(m.get("REMARK_ID"))).reversed());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> m : Store.page(all, q.get("page"), 10)) {
			Map<String, Object> row = Json.pick(m, "ORDER_ID", "ORDER_ORDERTIME", "EMP_MOBILE", "REMARK_ID", "REMARK_STAR",
					"REMARK_CONTENT", "REMARK_IMAGE1", "REMARK_IMAGE2", "REMARK_IMAGE3", "NURSE_TYPEID");
			row.put("RemarkSum", "" + all.size());
			list.add(row);
			m.put("REMARK_READ", "1");
		}
		return list;
	}

	/** the user's notices, newest first, 10 a page, as they were before this read marks them read */
	static Object userNoticeList(Req q) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		List<Map<String, String>> all = rows("notices", "EMP_ID", q.get("EMP_ID"));
		all.sort(Comparator.comparing((Map<String, String> n) -> n.get("NOTICE_DATE")).reversed());
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, String> n : Store.page(all, q.get("page"), 10)) {
			list.add(Json.pick(n, "NOTICE_ID", "NOTICE_CONTENT", "NOTICE_DATE", "NOTICE_STATUS", "NOTICE_TYPE", "NURSE_TYPEID"));
			n.put("NOTICE_STATUS", "1");
		}
		return list;
	}

	static Object userNoticeClear(Req q) {
		String id = q.get("userId");
		if (Store.find("users", "userId", id) == null) return Json.fault("用户不存在");
		Store.t("notices").removeIf(n -> id.equals(n.get("EMP_ID")));
		return Json.ok("消息已清空");
	}

	static Object empAdvice(Req q) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		if (q.get("ADVICE_CONTENT").trim().isEmpty()) return Json.fault("反馈内容不能为空");
		Map<String, String> a = new LinkedHashMap<>();
		a.put("ADVICE_ID", Store.nextId("advices", "ADVICE_ID"));
		a.put("EMP_ID", q.get("EMP_ID"));
		a.put("ADVICE_CONTENT", q.get("ADVICE_CONTENT"));
		a.put("ADVICE_DATE", Store.now("yyyy-MM-dd HH:mm:ss"));
		Store.t("advices").add(a);
		return Json.ok("提交成功，感谢您的反馈");
	}
}
