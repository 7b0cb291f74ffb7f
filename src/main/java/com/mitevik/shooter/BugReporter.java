package com.mitevik.shooter;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception under the report title, then hands it to the handler that was
 * installed before.
 */
public final class BugReporter implements Thread.UncaughtExceptionHandler {
    private final String title;
    private final Thread.UncaughtExceptionHandler previous;

    private BugReporter(String title, Thread.UncaughtExceptionHandler previous) {
        this.title = title;
        this.previous = previous;
    }

    /** Installs the reporter once per process; a later call keeps the first one. */
    public static void install(Activity activity, String title) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof BugReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new BugReporter(title, current));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e(title, "Uncaught exception in thread " + thread.getName(), error);
        if (previous != null) previous.uncaughtException(thread, error);
    }
}
