/*
 * Recursive converter from JSON to collections: parseJson tokenizes one value and hands objects to
 * convert, which walks objects and arrays depth first into JsonMap and JsonList.
 */
package com.garnozo.release.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Objects become mutable maps and arrays ArrayLists; scalars become their text (JSON null gives
 * ""). Nested maps and lists print as JSON again, since callers re-parse their toString(). Empty or
 * bad input gives null.
 */
public class DataServiceImpl implements DataService {

	@Override
	public Map parseJson(String json) {
		try {
			Object value = new JSONTokener(json).nextValue();
			// A top-level array or scalar gives null, just like a parse error.
			return value instanceof JSONObject ? (Map) convert(value) : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Object convert(Object value) throws Exception {
		if (value instanceof JSONObject) {
			JSONObject obj = (JSONObject) value;
			JsonMap map = new JsonMap();
			Iterator<String> keys = obj.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, convert(obj.get(key)));
			}
			return map;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			JsonList list = new JsonList();
			for (int i = 0; i < array.length(); i++) {
				list.add(convert(array.get(i)));
			}
			return list;
		}
		// Numbers and booleans become text: 3 turns into "3" and true into "true".
		return value == JSONObject.NULL ? "" : String.valueOf(value);
	}

	/**
	 * Backed by HashMap, so the key order of the source is not kept. Scalars print back quoted, so
	 * {"n":3} reprints as {"n":"3"}.
	 */
	static class JsonMap extends HashMap<String, Object> {
		@Override
		public String toString() {
			return new JSONObject(this).toString();
		}
	}

	static class JsonList extends ArrayList<Object> {
		@Override
		public String toString() {
			return new JSONArray(this).toString();
		}
	}
}
