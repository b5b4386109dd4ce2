// Stand-in for the Facebook SDK 3: a button whose tap signs in a stand-in user named by the
// string resource "facebook_user_name" ("First Last"; "Utilizator Test" when there is none). It
// opens a new active Session (reported OPENED), then reports the user on the main thread.
package com.facebook.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.model.JsonGraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		if (TextUtils.isEmpty(getText())) {
			setText("Log in with Facebook");
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logIn();
			}
		});
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		this.userInfoChangedCallback = callback;
	}

	private void logIn() {
		final GraphUser user = standInUser();
		Session.openNewActiveSession(getContext());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (userInfoChangedCallback != null) {
					userInfoChangedCallback.onUserInfoFetched(user);
				}
			}
		});
	}

	private GraphUser standInUser() {
		Context context = getContext();
		int id = context.getResources().getIdentifier("facebook_user_name", "string",
				context.getPackageName());
		String name = id != 0 ? context.getString(id).trim() : "";
		if (name.length() == 0) {
			name = "Utilizator Test";
		}
		String[] parts = name.split("\\s+", 2);
		JSONObject json = new JSONObject();
		try {
			json.put("id", Integer.toString(name.hashCode() & Integer.MAX_VALUE));
			json.put("first_name", parts[0]);
			json.put("last_name", parts.length > 1 ? parts[1] : "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return new JsonGraphObject(json);
	}
}
