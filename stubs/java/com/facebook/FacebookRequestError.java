// Stand-in for the Facebook SDK 3: the error of a failed request (only named by the app).
package com.facebook;

public class FacebookRequestError {
}
