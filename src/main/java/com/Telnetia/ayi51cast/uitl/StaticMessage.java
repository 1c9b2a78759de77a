package com.Telnetia.ayi51cast.uitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Fixed tables of the app: work types, price ranges, live-in and self-care, and the choice
 * lists of the nurse form. Each *value method maps a code to its text and each *code method
 * maps the text back; an unknown code or text gives "".
 */
public class StaticMessage {
	/** Work-type codes (NURSE_TYPEID); NOLIMIT is the empty filter. */
	public static final String NOLIMIT = "";
	public static final String FORPOINTZERO = "1";
	public static final String LONGTIMEWORKER = "2";
	public static final String MILKTEACHER = "3";
	public static final String NURSINGWORKERS = "4";
	public static final String WASTELANDCLEANING = "5";
	public static final String NURSERYTEACHER = "6";
	public static final String MONTHNURSE = "7";
	/** Live-in (NURSE_WORKFLAG) and duty (NURSE_STATUS) codes. */
	public static final String INHOME = "1";
	public static final String NOINHOME = "2";
	public static final String ONDUTYFREE = "0";
	public static final String ONDUTYBUSY = "1";

	/**
	 * WORK_CODES and WORK_NAMES are parallel arrays: the code at index i pairs with the name at
	 * index i. A new type must go in at the same position in both.
	 */
	private static final String[] WORK_CODES = { FORPOINTZERO, LONGTIMEWORKER, MILKTEACHER,
			NURSINGWORKERS, WASTELANDCLEANING, NURSERYTEACHER, MONTHNURSE };
	private static final String[] WORK_NAMES = { "临时保洁", "长期钟点工", "催乳师", "护理工人",
			"开荒保洁", "育婴师", "月嫂" };

	/** Price ranges of 月嫂 (1-4), 育婴师 (5-8), 催乳师 (9-10), 护理工人 (11-13); "0" for the others. */
	private static final String[] MONEY_CODES = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13" };
	/**
	 * The name of code "n" sits at index n, so getMoney can read MONEY_NAMES[n] straight from the
	 * code. For example, MONEY_NAMES[5] is the name of code "5".
	 */
	private static final String[] MONEY_NAMES = { "其他收费标准",
			"6001-7000元/月", "7001-8000元/月", "8001-9000元/月", "高于9001元",
			"3500-4500元/月", "4501-5500元/月", "5501-6500元/月", "高于6501元/月",
			"300元/次", "300-500元/次",
			"150-200元/天", "200-300元/天", "高于300元/天" };

	private static final String[] HOME_CODES = { INHOME, NOINHOME };
	private static final String[] HOME_NAMES = { "住家", "不住家" };

	private static final String[] CARE_CODES = { "1", "2", "3" };
	private static final String[] CARE_NAMES = { "能自理", "半自理", "不能自理" };

	/**
	 * This is a linear search, and the first match wins, so a name listed twice maps to its first
	 * code. A null key matches nothing and gives "". A null from or to array throws.
	 */
	private static String map(String[] from, String[] to, String key) {
		for (int i = 0; i < from.length; i++) {
			if (from[i].equals(key)) {
				return to[i];
			}
		}
		return "";
	}

	private static List<HashMap<String, Object>> list(String... names) {
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		for (String name : names) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("type", name);
			list.add(item);
		}
		return list;
	}

	public static String getWorkTypevalue(String code) {
		return map(WORK_CODES, WORK_NAMES, code);
	}

	public static String getWorkTypecode(String name) {
		return map(WORK_NAMES, WORK_CODES, name);
	}

	public static String getMoneyvlaue(String code) {
		return map(MONEY_CODES, MONEY_NAMES, code);
	}

	public static String getMoneyCode(String name) {
		return map(MONEY_NAMES, MONEY_CODES, name);
	}

	public static String isHomevalue(String code) {
		return map(HOME_CODES, HOME_NAMES, code);
	}

	public static String takeCarevalue(String code) {
		return map(CARE_CODES, CARE_NAMES, code);
	}

	public static String takeCarecode(String name) {
		return map(CARE_NAMES, CARE_CODES, name);
	}

	/** Work types a nurse can have, under key "type". */
	public static List<HashMap<String, Object>> getWorktype() {
		// Only six of the seven work types are offered here; 临时保洁 (code "1") is not in this list.
		return list("月嫂", "育婴师", "催乳师", "护理工人", "长期钟点工", "开荒保洁");
	}

	/** Price ranges of one work type (by name); empty for a type without ranges. */
	public static List<HashMap<String, Object>> getMoney(String workType) {
		// workType must not be null. Any name other than the four below falls through to an empty
		// list.
		if (workType.equals("月嫂")) {
			return list(MONEY_NAMES[1], MONEY_NAMES[2], MONEY_NAMES[3], MONEY_NAMES[4]);
		} else if (workType.equals("育婴师")) {
			return list(MONEY_NAMES[5], MONEY_NAMES[6], MONEY_NAMES[7], MONEY_NAMES[8]);
		} else if (workType.equals("催乳师")) {
			return list(MONEY_NAMES[9], MONEY_NAMES[10]);
		} else if (workType.equals("护理工人")) {
			return list(MONEY_NAMES[11], MONEY_NAMES[12], MONEY_NAMES[13]);
		}
		return list();
	}

	public static List<HashMap<String, Object>> getOnduty() {
		return list("空闲", "不空闲");
	}

	public static List<HashMap<String, Object>> getIshome() {
		// HOME_NAMES is passed as the varargs array, so the items keep the HOME_CODES order.
		return list(HOME_NAMES);
	}

	public static List<HashMap<String, Object>> getSex() {
		return list("男", "女");
	}

	public static List<HashMap<String, Object>> getShuxiang() {
		return list("鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪");
	}

	public static List<HashMap<String, Object>> getStudyrank() {
		return list("小学", "初中", "高中", "中专", "大专", "本科及以上");
	}

	public static List<HashMap<String, Object>> getXuexing() {
		return list("A型", "B型", "AB型", "O型");
	}

	public static List<HashMap<String, Object>> getMarraystutas() {
		return list("已婚", "未婚");
	}

	/**
	 * The district of an address: the part that ends in "区" or "县", after the city or
	 * province; "" when the text names none.
	 */
	public static String getArea(String address, LatLng point) {
		// "区" is tried before "县", and indexOf takes the first occurrence. A mark at index 0 does
		// not count. A null address throws.
		for (String mark : new String[] { "区", "县" }) {
			int end = address.indexOf(mark);
			if (end > 0) {
				// lastIndexOf gives -1 when there is no city or province, so the start becomes 0.
				// For example, in "湖北省武汉市洪山区珞喻路" 区 is at 8 and 市 is at 5, which yields "洪山区".
				int start = Math.max(address.lastIndexOf("市", end), address.lastIndexOf("省", end)) + 1;
				return address.substring(start, end + 1);
			}
		}
		return "";
	}
}
