// Stand-in for the Facebook SDK 3: a Graph API object as JSON.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
