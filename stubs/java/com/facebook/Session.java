// Stand-in for the Facebook SDK 3: a signed-in session with its granted permissions. The
// status callbacks registered by UiLifecycleHelper hear of every state change.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, String... permissions) {
			this.permissions = Arrays.asList(permissions);
		}
	}

	private static Session activeSession;
	private static final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	private final Context context;
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.OPENED;

	private Session(Context context) {
		Context app = context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/** Signs in (the stand-in LoginButton calls this): a new active session, no permissions yet. */
	public static Session openNewActiveSession(Context context) {
		activeSession = new Session(context);
		activeSession.report();
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return Collections.unmodifiableList(new ArrayList<String>(permissions));
	}

	/** Granted as asked; the answer comes back later on the main thread, like a dialog's. */
	public void requestNewPublishPermissions(final NewPermissionsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (String permission : request.permissions) {
					if (!permissions.contains(permission)) {
						permissions.add(permission);
					}
				}
				state = SessionState.OPENED_TOKEN_UPDATED;
				report();
			}
		});
	}

	Context getContext() {
		return context;
	}

	static void addStatusCallback(StatusCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	static void removeStatusCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	private void report() {
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}
}
