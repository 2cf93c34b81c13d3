package com.common.util;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers of the ad code: the channel from the manifest, HTTP GET, splitting and parsing.
 */
public final class Utils {

	private Utils() {
	}

	/** The "channel" meta-data of the application in the manifest, "" when absent. */
	public static String getChannel(Activity activity) {
		try {
			ApplicationInfo info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("channel") != null) {
				// The value may be stored as a number; String.valueOf returns its text.
				return String.valueOf(info.metaData.get("channel"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			logError("no package info", e);
		}
		return "";
	}

	/** The body of a GET request to url, decoded with the given encoding. */
	public static String httpGet(String url, String encoding) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// A 4xx or 5xx response makes getInputStream throw, so only successful bodies are
			// returned.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int count;
			// Reads until end of stream and keeps the whole body in memory.
			while ((count = in.read(buf)) != -1) {
				out.write(buf, 0, count);
			}
			in.close();
			return new String(out.toByteArray(), encoding);
		} finally {
			connection.disconnect();
		}
	}

	/** The non-empty pieces of text between literal separators. */
	public static String[] split(String text, String separator) {
		List<String> pieces = new ArrayList<String>();
		int start = 0;
		// The separator must not be empty, or start never moves forward. Example: "a,,b" split on
		// "," gives {"a", "b"}, and "" gives an empty array.
		while (start <= text.length()) {
			int end = text.indexOf(separator, start);
			if (end < 0) {
				end = text.length();
			}
			if (end > start) {
				pieces.add(text.substring(start, end));
			}
			start = end + separator.length();
		}
		return pieces.toArray(new String[pieces.size()]);
	}

	public static int toInt(String text, int defaultValue) {
		try {
			// Surrounding spaces are ignored. " 42 " gives 42, while "4x" gives the default.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public static void logError(String message, Exception e) {
		Log.e("Utils", message, e);
	}
}
