package com.brilano.newstart;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object as a map, to compare whatever its key order. */
public class JsonMap {
	public static Map<String, Object> of(String text) throws JSONException {
		JSONObject json = new JSONObject(text);
		Map<String, Object> map = new HashMap<String, Object>();
		for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
			String key = keys.next();
			map.put(key, json.get(key));
		}
		return map;
	}
}
