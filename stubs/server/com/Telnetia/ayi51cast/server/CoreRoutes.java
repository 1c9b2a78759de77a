// Stands in for the backend's login/ and user/ account methods (version, SMS code, register, reset,
// login, user profiles, provinces and cities).
package com.Telnetia.ayi51cast.server;

import com.Telnetia.ayi51cast.server.StubServer.Req;
import com.Telnetia.ayi51cast.server.StubServer.Route;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoreRoutes {
	static void register(Map<String, Route> r) {
		r.put("user/newApkDown.json", CoreRoutes::newApkDown);
		r.put("login/userIntcode.json", CoreRoutes::userIntcode);
		r.put("user/userRegist.json", CoreRoutes::userRegist);
		r.put("user/resetPassword.json", CoreRoutes::resetPassword);
		r.put("login/login.json", CoreRoutes::login);
		r.put("user/userInformationList.json", CoreRoutes::userInformationList);
		r.put("user/userProvince.json", CoreRoutes::userProvince);
		r.put("user/userCity.json", CoreRoutes::userCity);
	}

	/** the newest version of the asked kind (downType) */
	static Object newApkDown(Req q) {
		Map<String, String> v = null;
		for (Map<String, String> row : Store.t("versions"))
			if (row.get("downType").equals(q.get("downType"))
					&& (v == null || Long.parseLong(row.get("VERSION_NUM")) > Long.parseLong(v.get("VERSION_NUM")))) v = row;
		if (v == null) return Json.fault("暂无版本信息");
		return Json.pick(v, "VERSION_NUM", "VERSION_ID", "VERSION_URL", "VERSION_CONTENT");
	}

	/** issues a new SMS code for the phone; the reply carries it, as the app checks it itself */
	static Object userIntcode(Req q) {
		String mobile = q.get("EMP_MOBILE");
		if (!mobile.matches("\\d{11}")) return Json.fault("请输入正确的手机号码");
		String code = String.format("%06d", Store.RANDOM.nextInt(1000000));
		Store.codes.put(mobile, code);
		return Json.obj("EMP_INTCODE", code);
	}

	static Object userRegist(Req q) {
		String mobile = q.get("EMP_MOBILE");
		if (!mobile.matches("\\d{11}")) return Json.fault("请输入正确的手机号码");
		if (Store.find("users", "userId", mobile) != null) return Json.fault("该手机号已注册");
		if (!q.get("EMP_INTCODE").equals(Store.codes.get(mobile))) return Json.fault("短信验证码不正确");
		Map<String, String> u = new LinkedHashMap<>();
		u.put("userId", mobile);
		u.put("password", q.get("EMP_PASSWORD"));
		u.put("USER_TYPE", "3");
		u.put("EMP_TRUENAME", "");
		u.put("EMP_image", "");
		u.put("EMP_INTCODE", Store.nextId("users", "EMP_INTCODE"));
		u.put("BILL_TYPE", "0");
		for (String k : new String[] {"COMPANY_TRUENAME", "COMPANY_NICK_NAME", "COMPANY_ADDR", "COMPANY_FACADE", "COMPANY_DESC",
				"COMPANY_BUSINESS", "COMPANY_LICENSE", "COMPANY_LATITUDE", "BROKER_FRONTCARD", "BROKER_BACKCARD", "BROKERSERTYPE",
				"BROKER_SETAREAID"}) u.put(k, "");
		u.put("BROKER_WORKTYPE", "0");
		Store.t("users").add(u);
		Store.codes.remove(mobile);
		return Json.ok("注册成功");
	}

	/** needs a code issued to that phone (the app compares it itself and does not send it) */
	static Object resetPassword(Req q) {
		String phone = q.get("Phone");
		Map<String, String> u = Store.find("users", "userId", phone);
		if (u == null) return Json.fault("该手机号未注册");
		if (!Store.codes.containsKey(phone)) return Json.fault("请先获取验证码");
		u.put("password", q.get("Password"));
		Store.codes.remove(phone);
		return Json.ok("密码重置成功");
	}

	static Object login(Req q) {
		Map<String, String> u = Store.find("users", "userId", q.get("mobile"));
		if (u == null || !u.get("password").equals(q.get("password"))) return Json.fault("手机号或密码错误");
		return Json.pick(u, "userId", "EMP_INTCODE", "EMP_TRUENAME", "EMP_image", "BILL_TYPE");
	}

	/** profiles of the users in userId (one id or a comma list), as seen by myselfId */
	static Object userInformationList(Req q) {
		List<Object> list = new ArrayList<>();
		for (String id : q.get("userId").split(",")) {
			Map<String, String> u = Store.find("users", "userId", id.trim());
			if (u == null) continue;
			int remarks = 0;
			for (Map<String, String> r : Store.t("remarks")) if (id.trim().equals(r.get("BROKER_NO"))) remarks++;
			boolean collected = false;
			for (Map<String, String> c : Store.t("collects"))
				collected |= q.get("myselfId").equals(c.get("userId")) && "2".equals(c.get("COLLECT_TYPE")) && u.get("userId").equals(c.get("COLLECT_OBJID"));
			list.add(Json.obj("user_id", u.get("userId"), "user_name", u.get("EMP_TRUENAME"), "USER_TYPE", u.get("USER_TYPE"),
					"image", u.get("EMP_image"), "compNiceName", u.getOrDefault("COMPANY_NICK_NAME", ""),
					"userRemark", String.valueOf(remarks), "IsCollect", collected ? "1" : "0"));
		}
		return list.isEmpty() ? Json.fault("未查询到用户信息") : list;
	}

	static Object userProvince(Req q) {
		List<Object> list = new ArrayList<>();
		for (Map<String, String> p : Store.t("provinces")) list.add(Json.pick(p, "ID", "CITY_NAME"));
		return list;
	}

	static Object userCity(Req q) {
		if (Store.find("provinces", "ID", q.get("provinceId")) == null) return Json.fault("未查询到该省份");
		List<Object> list = new ArrayList<>();
		for (Map<String, String> c : Store.t("cities"))
			if (q.get("provinceId").equals(c.get("PROVINCE_ID"))) list.add(Json.pick(c, "ID", "CITY_NAME"));
		return list;
	}
}
