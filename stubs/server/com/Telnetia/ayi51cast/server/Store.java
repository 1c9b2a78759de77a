// Stands in for the backend's database: the tables of seed.json (beside this class) held in memory.
package com.Telnetia.ayi51cast.server;

import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
	/** table name -> rows; every value is a String, as the app reads them with getString. */
	public static Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
	/** stored uploads by path ("upload/f1.png"), served by a GET of that path */
	public static final Map<String, byte[]> files = new HashMap<>();
	/** the SMS code last issued for each phone */
	public static final Map<String, String> codes = new HashMap<>();
	static final Random RANDOM = new Random();

	static void load() throws java.io.IOException {
		try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
			tables = StubServer.GSON.fromJson(r, new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>(){}.getType());
		}
		files.clear();
		codes.clear();
		for (Map<String, String> f : t("files")) files.put(f.get("path"), Base64.getMimeDecoder().decode(f.get("data")));
	}

	/** the rows of a table (an empty table is made on first use) */
	public static List<Map<String, String>> t(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** the first row whose key equals value, or null */
	public static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> row : t(table)) if (value != null && value.equals(row.get(key))) return row;
		return null;
	}

	/** one more than the largest number under key in the table */
	public static String nextId(String table, String key) {
		long max = 0;
		for (Map<String, String> row : t(table)) {
			try { max = Math.max(max, Long.parseLong(row.get(key))); } catch (Exception e) { }
		}
		return String.valueOf(max + 1);
	}

	/** page (1-based, as the screens send it) of size rows; a bad page number reads as 1 */
	public static <T> List<T> page(List<T> list, String page, int size) {
		int p;
		try { p = Math.max(1, Integer.parseInt(page.trim())); } catch (Exception e) { p = 1; }
		int from = Math.min(list.size(), (p - 1) * size);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
	}

	/** stores Base64 content and returns the path it is served at, e.g. "upload/f3.jpg" */
	public static String saveFile(String base64, String ext) {
		String path = "upload/f" + (files.size() + 1) + ext;
		files.put(path, Base64.getMimeDecoder().decode(base64));
		return path;
	}

	public static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }
}
