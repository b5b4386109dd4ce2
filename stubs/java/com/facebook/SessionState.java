// Stand-in for the Facebook SDK 3: the states a Session reports.
package com.facebook;

public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED
}
