/*
 * Stand-in for the analytics service, which can't be had here (see README, "Stand-ins").
 * It only keeps whether tracking is paused.
 */
package com.stats.analytics;

import android.content.Context;

public final class AnalyticsTracker {

    private static String channel;
    private static boolean paused;

    private AnalyticsTracker() {}

    public static void init(Context context) {
        paused = false;
    }

    public static void setChannel(String id) {
        channel = id;
    }

    public static void pauseTracking() {
        paused = true;
    }

    public static void resumeTracking() {
        paused = false;
    }

    public static boolean isPaused() {
        return paused;
    }
}
