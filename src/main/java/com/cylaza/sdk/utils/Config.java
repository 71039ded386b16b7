package com.cylaza.sdk.utils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, a JSON text, read by path: get(".", "config.ability.fee").
 */
public class Config {

	private final JSONObject root;

	public Config(String jsonText) throws JSONException {
		root = new JSONObject(jsonText);
	}

	/**
	 * The value at path, split on sep taken literally; an object comes back as its JSON text and a
	 * missing value as "".
	 */
	public String get(String sep, String path) {
		Object node = root;
		// Quoted, so "." splits on dots rather than acting as a regex that matches every
		// character.
		for (String key : path.split(Pattern.quote(sep))) {
			if (!(node instanceof JSONObject)) {
				return "";
			}
			node = ((JSONObject) node).opt(key);
		}
		// A JSON null is JSONObject.NULL, not Java null, so it comes back as "null".
		return node == null ? "" : node.toString();
	}
}
