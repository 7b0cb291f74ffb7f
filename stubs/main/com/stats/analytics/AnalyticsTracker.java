/*
 * Stand-in for the analytics service, which can't be had here (see README, "Stand-ins").
 * It takes the game's calls and sends nothing.
 */
package com.stats.analytics;

import android.content.Context;

public final class AnalyticsTracker {

    private AnalyticsTracker() {}

    public static void init(Context context) {
    }

    public static void setChannel(String id) {
    }

    public static void pauseTracking() {
    }

    public static void resumeTracking() {
    }
}
