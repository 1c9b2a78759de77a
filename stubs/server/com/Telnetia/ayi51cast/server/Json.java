// Stands in for the backend's reply building: the shapes the app's managers parse.
package com.Telnetia.ayi51cast.server;

import java.util.LinkedHashMap;
import java.util.Map;

public class Json {
	/** {"result":"0","message":msg}: success for the parsers that test getString("result").equals("0") */
	public static Map<String, Object> ok(String msg) { return obj("result", "0", "message", msg); }

	/** {"result":"1","message":msg}: fault for every parser (result not "0", and the body contains "result") */
	public static Map<String, Object> fault(String msg) { return obj("result", "1", "message", msg); }

	/** an object from key, value, key, value ... */
	public static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1]);
		return m;
	}

	/** the named keys of a row, in that order (an absent key goes out as null) */
	public static Map<String, Object> pick(Map<String, String> row, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys) m.put(k, row.get(k));
		return m;
	}
}
