// Stand-in for the Facebook SDK 3: only the callback types the app hands to UiLifecycleHelper;
// no dialog is ever shown, so the callback is never called.
package com.facebook.widget;

import android.os.Bundle;

public class FacebookDialog {

	private FacebookDialog() {
	}

	public interface Callback {
		void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
	}
}
