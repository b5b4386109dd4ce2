// Stand-in for the Facebook SDK 3: Graph API requests answered on the device, on the main thread
// after executeAsync() returns. A POST to "me/photos" keeps the "source" bytes in the cache dir
// and answers a new id; a GET of "/{id}" answers that photo's "source" and "picture" (a small
// thumbnail) as file:// URIs. Anything else answers no graph object.
package com.facebook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.model.JsonGraphObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private static final String TAG = "Facebook";
	private static final int THUMBNAIL_SIZE = 130;
	private static final Random random = new Random();

	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
		this.callback = callback;
	}

	/**
	 * The SDK's executeAsync returns a RequestAsyncTask and sends the request over the network off
	 * the main thread. This one returns nothing, and the file writes and bitmap decoding in
	 * execute run on the main thread inside the posted runnable.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = execute();
				Log.d(TAG, httpMethod + " " + graphPath + ": " + response);
				if (callback != null) {
					callback.onCompleted(response);
				}
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened()) {
			return failure("No open session");
		}
		String path = graphPath;
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		try {
			if (httpMethod == HttpMethod.POST && path.equals("me/photos")) {
				return uploadPhoto();
			}
			if (httpMethod == HttpMethod.GET && path.matches("[0-9]+")) {
				return readPhoto(path);
			}
			return failure("Unknown path: " + graphPath);
		} catch (IOException e) {
			return failure(e.toString());
		} catch (JSONException e) {
			return failure(e.toString());
		}
	}

	private Response uploadPhoto() throws IOException, JSONException {
		if (!session.getPermissions().contains("publish_actions")) {
			return failure("Publishing needs the publish_actions permission");
		}
		byte[] bytes = parameters.getByteArray("source");
		if (bytes == null || bytes.length == 0) {
			return failure("No photo in \"source\"");
		}
		File dir = photosDir();
		String id;
		do {
			id = Long.toString(random.nextLong() & Long.MAX_VALUE);
		} while (new File(dir, id + ".jpg").exists());
		FileOutputStream out = new FileOutputStream(new File(dir, id + ".jpg"));
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
		writeThumbnail(bytes, new File(dir, id + "_s.jpg"));
		return success(new JSONObject().put("id", id));
	}

	private Response readPhoto(String id) throws IOException, JSONException {
		File dir = photosDir();
		File photo = new File(dir, id + ".jpg");
		if (!photo.isFile()) {
			return failure("Unknown object: " + id);
		}
		File thumbnail = new File(dir, id + "_s.jpg");
		JSONObject answer = new JSONObject();
		answer.put("id", id);
		answer.put("source", Uri.fromFile(photo).toString());
		answer.put("picture", Uri.fromFile(thumbnail.isFile() ? thumbnail : photo).toString());
		return success(answer);
	}

	private File photosDir() throws IOException {
		File dir = new File(session.getContext().getCacheDir(), "facebook_stand_in");
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("Cannot create " + dir);
		}
		return dir;
	}

	/** Leaves no thumbnail when the bytes are no picture; "picture" then names the photo. */
	private static void writeThumbnail(byte[] bytes, File file) {
		Bitmap full = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		if (full == null || full.getWidth() <= 0 || full.getHeight() <= 0) {
			return;
		}
		float scale = Math.min(1f,
				(float) THUMBNAIL_SIZE / Math.max(full.getWidth(), full.getHeight()));
		int width = Math.max(1, Math.round(full.getWidth() * scale));
		int height = Math.max(1, Math.round(full.getHeight() * scale));
		Bitmap small = Bitmap.createScaledBitmap(full, width, height, true);
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				small.compress(Bitmap.CompressFormat.JPEG, 85, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.w(TAG, "No thumbnail: " + e);
			file.delete();
		}
	}

	private static Response success(JSONObject answer) {
		return new Response(new JsonGraphObject(answer), null);
	}

	private static Response failure(String message) {
		return new Response(null, message);
	}
}
