/*
 * Stand-in for the app store's billing library, which can't be had here (see README, "Stand-ins").
 */
package com.store.billing;

public interface BillingListener {
    void onPurchaseComplete();
}
