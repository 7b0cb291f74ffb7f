/*
 * Stand-in for the sign-in service's loader, which can't be had here (see README, "Stand-ins").
 * Loading signs the open clients out and finishes with how many there were.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.support.v4.content.Loader;

import java.util.Set;

final class zzb extends Loader<Integer> {

    private final Set<Object> clients;

    zzb(Context context, Set<Object> clients) {
        super(context);
        this.clients = clients;
    }

    @Override
    protected void onStartLoading() {
        int count = clients.size();
        clients.clear();
        deliverResult(count);
    }
}
