// Stands in for the backend's nurse/ methods (the nurses of a broker).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NurseRoutes {
	static void register(Map<String, Route> r) {
		r.put("nurse/nurseList.json", NurseRoutes::nurseList);
		r.put("nurse/getNurseNum.json", NurseRoutes::getNurseNum);
		r.put("nurse/nurseEditDetail.json", NurseRoutes::nurseEditDetail);
		r.put("nurse/saveNurse.json", q -> save(q, true));
		r.put("nurse/nurseEdit.json", q -> save(q, false));
		r.put("nurse/nurseDelete.json", NurseRoutes::nurseDelete);
		r.put("nurse/nurseWorkType.json", NurseRoutes::nurseWorkType);
		r.put("nurse/nurseShare.json", NurseRoutes::nurseShare);
	}

	/** the form's fields, stored as sent */
	static final String[] FORM = { "NURSE_TYPEID", "NURSE_STATUS", "NURSE_WORKFLAG", "NURSE_TRUENAME", "NURSE_CARD",
			"NURSE_PHONE", "NURSE_PROVINCE", "NURSE_PLACE", "NURSE_WORKTIME", "NURSE_PRICE", "SEX", "NURSE_ZODIAC",
			"NURSE_BLOOD", "NURSE_MARRIED", "NURSE_EDU", "NURSE_HEIGHT", "NURSE_WEIGHT", "NURSE_BRITHDAY" };

	/** the nurse NURSE_NO of the broker userId, or null */
	static Map<String, String> mine(Req q) {
		Map<String, String> n = Store.find("nurses", "NURSE_NO", q.get("NURSE_NO"));
		return n != null && n.get("userId").equals(q.get("userId")) ? n : null;
	}

	/** a list row, the photo path under the key the list's parser reads */
	static Map<String, Object> row(Map<String, String> n, String photoKey) {
		Map<String, Object> m = Json.pick(n, "NURSE_NO", "NURSE_TRUENAME", "NURSE_AGE", "NURSE_WORKTIME", "NURSE_REMARK",
				"NURSE_STATUS", "NURSE_PHONE", "NURSE_TYPEID", "NURSE_PRICE");
		m.put(photoKey, n.get("NURSE_HEADPHOTO"));
		return m;
	}

	/** the broker's nurses, newest first, by work type, live-in and status ("" = any) and a part of the name; 10 a page */
	static Object nurseList(Req q) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		List<Object> list = new ArrayList<>();
		List<Map<String, String>> all = Store.t("nurses");
		for (int i = all.size() - 1; i >= 0; i--) {
			Map<String, String> n = all.get(i);
			boolean ok = n.get("userId").equals(q.get("userId")) && n.get("NURSE_TRUENAME").contains(q.get("NURSE_TRUENAME"));
			for (String k : new String[] { "NURSE_TYPEID", "NURSE_WORKFLAG", "NURSE_STATUS" })
				ok &= q.get(k).isEmpty() || q.get(k).equals(n.get(k));
			if (ok) list.add(row(n, "NURSE_HEADPHOTO"));
		}
		return Store.page(list, q.get("page"), 10);
	}

	/** the nurses of an order (its ORDER_NURSENO, comma-joined) */
	static Object getNurseNum(Req q) {
		Map<String, String> o = Store.find("orders", "ORDER_ID", q.get("ORDER_ID"));
		if (o == null) return Json.fault("未查询到该订单");
		List<Object> list = new ArrayList<>();
		for (String no : o.get("ORDER_NURSENO").split(",")) {
			Map<String, String> n = Store.find("nurses", "NURSE_NO", no);
			if (n != null) list.add(row(n, "nurse_image"));
		}
		return list;
	}

	static Object nurseEditDetail(Req q) {
		Map<String, String> n = mine(q);
		if (n == null) return Json.fault("未查询到该阿姨");
		Map<String, Object> m = Json.pick(n, FORM);
		m.putAll(Json.pick(n, "NURSE_HEADPHOTO", "userId", "NURSE_NO", "NURSE_AGE"));
		return m;
	}

	/** adds a nurse or rewrites one; a new photo (Base64) is stored, none keeps the old one; the age follows the birthday */
	static Object save(Req q, boolean add) {
		if (Store.find("users", "userId", q.get("userId")) == null) return Json.fault("用户不存在");
		Map<String, String> n = add ? new LinkedHashMap<>() : mine(q);
		if (n == null) return Json.fault("未查询到该阿姨");
		if (q.get("NURSE_TRUENAME").isEmpty()) return Json.fault("必填项不能为空");
		for (Map<String, String> o : Store.t("nurses"))
			if (o != n && o.get("userId").equals(q.get("userId")) && o.get("NURSE_CARD").equals(q.get("NURSE_CARD")))
				return Json.fault("该身份证号的阿姨已存在");
		if (add) {
			n.put("NURSE_NO", Store.nextId("nurses", "NURSE_NO"));
			n.put("userId", q.get("userId"));
			n.put("NURSE_HEADPHOTO", "");
			n.put("NURSE_REMARK", "0");
		}
		for (String k : FORM) n.put(k, q.get(k));
		if (!q.get("NURSE_HEADPHOTO").isEmpty()) {
			String name = q.get("NURSE_HEADPHOTONAME");
			n.put("NURSE_HEADPHOTO", Store.saveFile(q.get("NURSE_HEADPHOTO"), name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png"));
		}
		try {
			n.put("NURSE_AGE", String.valueOf(Period.between(LocalDate.parse(q.get("NURSE_BRITHDAY")), LocalDate.now()).getYears()));
		} catch (Exception e) {
			n.put("NURSE_AGE", "");
		}
		if (add) Store.t("nurses").add(n);
		return Json.ok(add ? "添加成功" : "修改成功");
	}

	static Object nurseDelete(Req q) {
		Map<String, String> n = mine(q);
		if (n == null) return Json.fault("未查询到该阿姨");
		Store.t("nurses").remove(n);
		return Json.ok("删除成功");
	}

	/** flips the nurse between free ("0") and busy ("1") */
	static Object nurseWorkType(Req q) {
		Map<String, String> n = mine(q);
		if (n == null) return Json.fault("未查询到该阿姨");
		n.put("NURSE_STATUS", n.get("NURSE_STATUS").equals("0") ? "1" : "0");
		return Json.ok("修改成功");
	}

	/** shares the nurse with the chosen brokers (AddType "1", broker_NO comma-joined) or all collected ones ("2") */
	static Object nurseShare(Req q) {
		Map<String, String> n = mine(q);
		if (n == null) return Json.fault("未查询到该阿姨");
		List<String> to = new ArrayList<>();
		if (q.get("AddType").equals("2")) {
			for (Map<String, String> c : Store.t("collects"))
				if (c.get("userId").equals(q.get("userId")) && c.get("COLLECT_TYPE").equals("2")) to.add(c.get("COLLECT_OBJID"));
		} else {
			for (String b : q.get("broker_NO").split(",")) if (!b.isEmpty()) to.add(b);
		}
		if (to.isEmpty()) return Json.fault("请选择经纪人");
		for (String b : to) {
			if (Store.find("users", "userId", b) == null) return Json.fault("经纪人不存在");
		}
		for (String b : to) {
			Map<String, String> s = new LinkedHashMap<>();
			s.put("NURSE_NO", n.get("NURSE_NO"));
			s.put("userId", q.get("userId"));
			s.put("BROKER_NO", b);
			s.put("SHARE_DATE", Store.now("yyyy-MM-dd HH:mm:ss"));
			Store.t("nurseshares").add(s);
		}
		return Json.ok("分享成功");
	}
}
