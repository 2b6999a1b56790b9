// Stand-in for the Bugtags SDK's JsonObject: a JSON object whose missing members read as 0, "" or {}.
package com.bugtags.library.utils;

import org.json.JSONObject;

public class JsonObject {
	private final JSONObject json;

	public JsonObject(JSONObject json) {
		this.json = json;
	}

	public int getInt(String name) {
		return json.optInt(name);
	}

	public String getString(String name) {
		return json.optString(name);
	}

	public JsonObject getJsonObject(String name) {
		JSONObject member = json.optJSONObject(name);
		return new JsonObject(member == null ? new JSONObject() : member);
	}

	public int length() {
		return json.length();
	}
}
