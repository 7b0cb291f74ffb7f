/*
 * Stand-in for the app store's billing library, which can't be had here (see README, "Stand-ins").
 * It answers unpaid: a purchase never completes and no activity result is taken, unless a test's
 * own call to setPaid(true) makes the next purchases complete: as the store does, it answers after
 * purchase has returned, on the main thread.
 */
package com.store.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class BillingHelper {

    /** The product pack the next completed purchase grants (set by the caller). */
    public static int productIndex = 0;

    private static Activity activity;
    private static BillingListener listener;
    private static boolean paid = false;
    private static String lastSku;

    private BillingHelper() {}

    public static void attach(Activity a) {
        activity = a;
    }

    public static void detach() {
        activity = null;
        listener = null;
    }

    public static void setListener(BillingListener l) {
        listener = l;
    }

    /** Only a test calls this: it stands for the store charging the player. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The product asked for last, or null. */
    public static String lastSku() {
        return lastSku;
    }

    public static void purchase(String sku) {
        lastSku = sku;
        if (paid && activity != null && listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onPurchaseComplete);
        }
    }

    public static boolean handleResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
