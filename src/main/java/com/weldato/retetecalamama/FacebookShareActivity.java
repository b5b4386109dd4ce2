/*
 * Uploads a photo file to the signed-in user's Facebook photos with a caption, then reports the
 * new image's URL and the user's name to the app's backend and finishes with RESULT_OK. The
 * Facebook session is driven through UiLifecycleHelper, so the lifecycle methods forward to it.
 * Session changes and the login button's user-info callback both run updateUI, which starts
 * publishing on its own once the session is open and the user is known. Publishing runs through
 * performPublish, handlePendingAction and postPhoto into uploadPhoto, and then through the
 * asynchronous steps AddPost and UpdatePost. pendingAction is the shared state that carries a
 * wanted post across a permission request and across recreation through the saved bundle.
 */
package com.weldato.retetecalamama;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.weldato.retetecalamama.websevices.WSPas3;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookShareActivity extends Activity {

	/**
	 * Created by initLoadingDialog when an upload starts; updateUI treats a non-null value as an
	 * upload already begun, and PublishFailed and GetResponse dismiss it.
	 */
	Dialog dialog_loading = null;

	/**
	 * Typed view of a graph object that exposes only its id.
	 */
	private interface GraphObjectWithId extends GraphObject {
		String getId();
	}

	/**
	 * Requested in performPublish when the open session lacks it; hasPublishPermission checks for
	 * the same literal.
	 */
	private static final String PERMISSION = "publish_actions";

	/**
	 * Path of the image file to upload, read from the launching intent's "poza" extra; uploadPhoto
	 * decodes it.
	 */
	String mCurrentPhotoPath = null;
	ByteArrayOutputStream photoStream;

	/**
	 * Caption for the photo, read from the "DenumireProdus" extra and sent as the "message"
	 * parameter of the upload.
	 */
	public String DenumireProdus = "";

	/**
	 * What to publish once permissions allow it; NONE means nothing is waiting.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	private UiLifecycleHelper uiHelper;

	/**
	 * Set by the login button once the profile is fetched; updateUI waits for it, and AddPost
	 * joins its first and last name with one space.
	 */
	private GraphUser user;

	private boolean canPresentShareDialogWithPhotos;

	private Button postStatusUpdateButton;
	private LoginButton loginButton;

	/**
	 * Survives recreation through onSaveInstanceState, and survives a permission request because
	 * handlePendingAction runs again when the token is updated.
	 */
	private PendingAction pendingAction = PendingAction.NONE;

	private final String PENDING_ACTION_BUNDLE_KEY = "com.weldato.retetecalamama:PendingAction";

	/**
	 * Passed to uiHelper.onActivityResult so the results of Facebook dialogs are only logged;
	 * neither outcome finishes the screen.
	 */
	private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
		@Override
		public void onError(FacebookDialog.PendingCall pendingCall,
				Exception error, Bundle data) {
			Log.d("HelloFacebook",
					String.format("Error: %s", error.toString()));
		}

		@Override
		public void onComplete(FacebookDialog.PendingCall pendingCall,
				Bundle data) {
			Log.d("HelloFacebook", "Success!");
		}
	};

	/**
	 * Routes every session state change to onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper has to be created and given onCreate before the session is used, because it
		// restores or opens the session from savedInstanceState.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);

		// onSaveInstanceState always stores the name, so a restored bundle carries it and valueOf
		// turns it back, for example "POST_PHOTO" into POST_PHOTO.
		if (savedInstanceState != null) {
			String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
			pendingAction = PendingAction.valueOf(name);
		}

		mCurrentPhotoPath = getIntent().getStringExtra("poza");

		DenumireProdus = getIntent().getStringExtra("DenumireProdus");

		setContentView(R.layout.facebook_publishing);

		loginButton = (LoginButton) findViewById(R.id.authButton);
		loginButton
				.setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
					@Override
					public void onUserInfoFetched(GraphUser user) {
						// Storing the user before updateUI matters, because updateUI only starts
						// publishing when user is non-null.
						FacebookShareActivity.this.user = user;
						updateUI();
						// It's possible that we were waiting for this.user to
						// be populated in order to post a
						// status update.
						handlePendingAction();
					}
				});

		postStatusUpdateButton = (Button) findViewById(R.id.postStatusUpdateButton);
		postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onClickPostStatusUpdate();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		uiHelper.onResume();

		// Call the 'activateApp' method to log an app event for use in
		// analytics and advertising reporting.
		AppEventsLogger.activateApp(this);

		// On resume an already open session with a known user starts the upload through updateUI.
		updateUI();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);

		outState.putString(PENDING_ACTION_BUNDLE_KEY, pendingAction.name());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is needed so the results of the login and permission screens reach the
		// session and trigger callback.
		uiHelper.onActivityResult(requestCode, resultCode, data, dialogCallback);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
	}

	/**
	 * A cancelled or refused login or permission request drops the waiting action so it is not
	 * retried. A token update, such as the one after a granted publish permission request, runs
	 * the waiting action. updateUI runs in every case.
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (pendingAction != PendingAction.NONE
				&& (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
			pendingAction = PendingAction.NONE;
		} else if (state == SessionState.OPENED_TOKEN_UPDATED) {
			handlePendingAction();
		}
		updateUI();
	}

	/**
	 * Always asks for POST_PHOTO; both the button and the automatic start in updateUI come here.
	 */
	private void onClickPostStatusUpdate() {
		performPublish(PendingAction.POST_PHOTO,
				canPresentShareDialogWithPhotos);
	}

	/**
	 * The action is cleared before it runs, so a step that is still blocked can set it again; for
	 * example postPhoto without permission puts back POST_PHOTO.
	 */
	private void handlePendingAction() {
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case NONE:
			break;
		case POST_PHOTO:
			postPhoto();
			break;
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		}
	}

	/**
	 * With permission already held, the action runs now. With an open session that lacks
	 * permission, the action waits while the permission is requested. With no active session, or
	 * one that is neither permitted nor open, it runs only when allowNoSession is true, and
	 * otherwise nothing happens.
	 */
	private void performPublish(PendingAction action,
			boolean allowNoSession) {
		Session session = Session.getActiveSession();
		if (session != null) {
			pendingAction = action;
			if (hasPublishPermission()) {
				/*
				 * User already granted publish permissions
				 */
				handlePendingAction();
				return;
			} else if (session.isOpened()) {
				/*
				 * Permission not granted, request them now
				 */
				session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
						this, PERMISSION));
				return;
			}
		}

		if (allowNoSession) {
			/*
			 * No session, but post anyway
			 */
			pendingAction = action;
			handlePendingAction();
		}
	}

	/**
	 * False when there is no active session; otherwise checks the session's granted permission
	 * list.
	 */
	private boolean hasPublishPermission() {
		Session session = Session.getActiveSession();
		return session != null
				&& session.getPermissions().contains("publish_actions");
	}

	private void updateUI() {
		Session session = Session.getActiveSession();
		// Only an existing and opened session counts as logged in.
		boolean enableButtons = (session != null && session.isOpened());

		// Publishing starts here on its own once the session is open and the user's profile has
		// been fetched; the login button is then hidden, which marks the start, and an upload
		// already begun (its loading dialog made) is not started again, so the photo is published
		// once.
		if (enableButtons && user != null) {

			if (loginButton.getVisibility() != View.GONE && dialog_loading == null)
				onClickPostStatusUpdate();
			loginButton.setVisibility(View.GONE);
		} else {
			// Without an open session or a fetched user, the login button is shown again so the
			// user can sign in.
			loginButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Uploads at once when publish permission is held; otherwise leaves POST_PHOTO waiting so a
	 * later token update retries it.
	 */
	private void postPhoto() {
		Log.d("ReteteCaLaMamaLog", "Incerc upload");
		BitmapFactory.decodeResource(getResources(), R.drawable.timer);
		if (hasPublishPermission()) {
			uploadPhoto(Session.getActiveSession());
		} else {
			pendingAction = PendingAction.POST_PHOTO;
		}
	}

	private void showPublishResult(String message, GraphObject result,
			FacebookRequestError error) {
		Log.d("ReteteCaLaMamaLog", "Am pus");
	}

	private void postStatusUpdate() {
		Log.d("ReteteCaLaMamaLog", "Incerc upload");
	}

	/**
	 * Shows a non-cancelable dialog that stays up until GetResponse dismisses it, or a failed step
	 * closes it and finishes the screen. The chain is:
	 * upload bytes, read back the new photo's id, fetch its "source" URL, then post that URL to
	 * the backend.
	 */
	private void uploadPhoto(final Session session) {

		initLoadingDialog();

		BitmapFactory.Options bmOptions = new BitmapFactory.Options();

		// by setting this field as true, the actual bitmap pixels are not
		// loaded in the memory. Just the bounds are loaded. If
		// you try the use the bitmap here, you will get null.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

		Bitmap bmp = BitmapFactory.decodeFile(mCurrentPhotoPath);

		// A full-size copy with no matrix keeps the image's dimensions; it is then compressed as
		// JPEG at quality 100, the highest, into photoStream.
		Bitmap bitmap1 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), null, true);

		photoStream = new ByteArrayOutputStream();
		bitmap1.compress(Bitmap.CompressFormat.JPEG, 100,
				photoStream);
		byte[] datas = photoStream.toByteArray();

		final Bundle params = new Bundle();
		// The photo upload endpoint takes the image bytes as "source" and the caption as
		// "message".
		params.putByteArray("source", datas);
		params.putString("message", DenumireProdus);

		// The POST to me/photos runs asynchronously, and its callback continues the chain.
		Request req = new Request(session, "me/photos", params,
				HttpMethod.POST, new Request.Callback() {
					@Override
					public void onCompleted(Response response) {
						GraphObject graphObject = response.getGraphObject();
						// A null graph object means the upload failed: the loading dialog closes
						// and the screen finishes without RESULT_OK.
						if (graphObject != null) {
							JSONObject jsonObject = graphObject
									.getInnerJSONObject();

							try {
								Log.d("ReteteCaLaMamaLog",
										"Am pus poza pe net si id-ul este: "
												+ jsonObject.getString("id"));

								// The new photo's id goes to AddPost, which reads back the image
								// URL.
								AddPost(session, jsonObject.getString("id"));

							} catch (JSONException e) {
								Log.d("ReteteCaLaMamaLog",
										"Eroare de la Facebook: "
												+ e.getMessage());
								e.printStackTrace();
								PublishFailed();
							}

						} else {
							PublishFailed();
						}
					}
				});
		req.executeAsync();

	}

	/**
	 * Reads the uploaded photo back with a GET on "/" plus its id. The reply's "source" URL and
	 * the user's full name go to UpdatePost, and a null reply ends in PublishFailed.
	 */
	private void AddPost(final Session session, String Id) {

		Request req = new Request(session, "/" + Id, null, HttpMethod.GET,
				new Request.Callback() {
					@Override
					public void onCompleted(Response response) {

						Log.d("ShoppyLog", "Raspuns poza: "
								+ response.toString());
						GraphObject graphObject = response.getGraphObject();
						if (graphObject != null) {
							Log.d("ShoppyLog", "Am intrat in graph object");
							JSONObject jsonObject = graphObject
									.getInnerJSONObject();

							try {
								// getString throws when "picture" is absent, so a reply without it
								// also ends in PublishFailed, even though the value is only
								// logged.
								Log.d("ShoppyLog", "Poza: "
										+ jsonObject.getString("picture"));

								UpdatePost(jsonObject.getString("source"),
										user.getFirstName() + " "
												+ user.getLastName());

							} catch (JSONException e) {
								e.printStackTrace();
								PublishFailed();
							}
						} else {
							PublishFailed();
						}

					}
				});

		req.executeAsync();

	}

	/**
	 * Sends action "add_photo" with the user's name and the photo URL to the backend address in
	 * R.string.url, handing this activity to the task.
	 */
	private void UpdatePost(String poza, String nume) {

		WSPas3 webServiceTask = new WSPas3();
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("action", "add_photo"));
		nameValuePairs.add(new BasicNameValuePair("user", nume));
		nameValuePairs.add(new BasicNameValuePair("photo_url", poza));
		webServiceTask.execute(getResources().getString(R.string.url), this,
				nameValuePairs);

	}

	/**
	 * Closes the loading dialog and returns RESULT_OK with an empty intent whatever the response
	 * text is, which is only logged.
	 */
	public void GetResponse(String response) {
		Log.d("ReteteCaLaMamaLog", "Raspuns:" + response);
		dialog_loading.dismiss();

		Intent dataIntent = new Intent();
		setResult(RESULT_OK, dataIntent);
		finish();

	}

	/** A failed upload or read-back: the dialog closes and the screen finishes without RESULT_OK. */
	private void PublishFailed() {
		dialog_loading.dismiss();
		finish();
	}

	/**
	 * A full-screen translucent dialog without a title; because it is not cancelable, Back cannot
	 * close it while the upload chain runs.
	 */
	private void initLoadingDialog() {
		dialog_loading = new Dialog(FacebookShareActivity.this,
				android.R.style.Theme_Translucent);
		dialog_loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_loading.setCancelable(false);
		dialog_loading.setContentView(R.layout.loading_simple_text);

		TextView textView1 = (TextView) dialog_loading
				.findViewById(R.id.textView1);
		textView1.setText("Va rugam asteptati. Publicam poza pe Facebook");

		ApplyFont(textView1);

		dialog_loading.show();
	}

	/**
	 * Loads the Helvetica typeface from the assets folder on each call and applies it to the given
	 * view.
	 */
	public void ApplyFont(TextView textview) {

		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/Helvetica.ttf");
		textview.setTypeface(myTypeface);

	}

}
