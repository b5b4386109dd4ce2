package com.weldato.retetecalamama;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Runs the backend replacement (stubs/backend/server.py) as its own process on the port that
 * R.string.url names, and reads or drives it the way the app does.
 */
public class Backend {

	static Process process;
	static String url;

	public static void start(String appUrl) throws Exception {
		url = appUrl;
		int port = new URL(appUrl).getPort();
		process = new ProcessBuilder("python3", new File("stubs/backend/server.py").getAbsolutePath(),
				"--port", String.valueOf(port)).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line = out.readLine();
		if (line == null || !line.startsWith("listening"))
			throw new IllegalStateException("backend did not start: " + line);
	}

	public static void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
			process = null;
		}
	}

	/** The backend's mutable state: devices, favorites, lists, photos. */
	public static JSONObject state() throws Exception {
		URL stateUrl = new URL(new URL(url), "/state");
		try (Scanner s = new Scanner(stateUrl.openStream(), "UTF-8")) {
			return new JSONObject(s.useDelimiter("\\A").next());
		}
	}

	/** Posts a form as the app does, e.g. post("action", "add_in_list", "produs", "sare"). */
	public static String post(String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2)
			body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
					.append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}
}
