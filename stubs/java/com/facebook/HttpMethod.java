// Stand-in for the Facebook SDK 3: the HTTP methods a Request can use.
package com.facebook;

public enum HttpMethod {
	GET, POST
}
