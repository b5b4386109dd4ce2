// Stand-in for the Facebook SDK 3: a request's answer, a graph object or an error message.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;
	private final String error;

	Response(GraphObject graphObject, String error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	@Override
	public String toString() {
		String body = graphObject != null ? graphObject.getInnerJSONObject().toString() : "null";
		return "{Response: graphObject: " + body + ", error: " + error + "}";
	}
}
