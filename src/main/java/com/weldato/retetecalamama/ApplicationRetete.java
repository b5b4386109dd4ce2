/*
 * Lazily builds one analytics Tracker per TrackerName and hands back that same instance on every
 * later call; getTracker is synchronized, so two first calls at once cannot both build one.
 */
package com.weldato.retetecalamama;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Keeps one analytics Tracker for each TrackerName, made on first use.
 */
public class ApplicationRetete extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	/**
	 * Filled only inside getTracker.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1"));
		}
		return mTrackers.get(trackerId);
	}
}
