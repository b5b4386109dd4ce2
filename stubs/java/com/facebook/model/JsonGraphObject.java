// Stand-in for the Facebook SDK 3: the one implementation of its graph objects, over a JSONObject
// (users read "first_name" and "last_name").
package com.facebook.model;

import org.json.JSONObject;

public class JsonGraphObject implements GraphUser {

	private final JSONObject json;

	public JsonGraphObject(JSONObject json) {
		this.json = json;
	}

	@Override
	public JSONObject getInnerJSONObject() {
		return json;
	}

	@Override
	public String getFirstName() {
		return json.optString("first_name", null);
	}

	@Override
	public String getLastName() {
		return json.optString("last_name", null);
	}
}
