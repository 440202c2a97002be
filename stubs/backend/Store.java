package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The backend stand-in's data: named collections of JSON objects, kept in memory, starting from
 * the catalogue in data.json (the file beside this one). Objects carry the field names of the
 * app's beans, so an answer is a filtered slice of a collection. Pictures are kept as the full
 * addresses the app loads them from, as its server answers them.
 */
class Store {
	private final Map<String, List<JSONObject>> collections = new LinkedHashMap<>();
	private long nextId = 1000;

	/** The catalogue of data.json; its pictures and files (paths under /img/ and /files/) as full addresses under base. */
	Store(String base) throws IOException {
		try (InputStream in = Store.class.getResourceAsStream("data.json");
				Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			StringBuilder text = new StringBuilder();
			char[] buf = new char[8192];
			for (int n; (n = reader.read(buf)) > 0; ) {
				text.append(buf, 0, n);
			}
			JSONObject data = JSON.parseObject(text.toString().replaceAll("\"/(img|files)/", "\"" + base + "/$1/"), Feature.OrderedField);
			for (String name : data.keySet()) {
				Object value = data.get(name);
				List<JSONObject> items = new ArrayList<>();
				if (value instanceof JSONArray) {
					for (Object o : (JSONArray) value) {
						items.add((JSONObject) o);
					}
				} else {
					items.add((JSONObject) value);
				}
				collections.put(name, items);
			}
		}
	}

	/** The collection of that name (made empty when it doesn't exist yet). */
	List<JSONObject> all(String name) {
		return collections.computeIfAbsent(name, k -> new ArrayList<>());
	}

	/** The single settings object of that name in data.json. */
	JSONObject one(String name) {
		return all(name).get(0);
	}

	List<JSONObject> where(String name, Predicate<JSONObject> test) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : all(name)) {
			if (test.test(o)) {
				found.add(o);
			}
		}
		return found;
	}

	/** The first object whose key equals the value, or null. */
	JSONObject find(String name, String key, String value) {
		for (JSONObject o : all(name)) {
			if (value != null && value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	/** Adds an object, giving it a new id under idKey (when idKey isn't null); newest first. */
	JSONObject add(String name, String idKey, JSONObject o) {
		if (idKey != null) {
			o.put(idKey, newId());
		}
		all(name).add(0, o);
		return o;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A number given as text, NaN when it isn't one. */
	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NullPointerException | NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Metres between two points on the earth (NaN when one isn't known). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
