/*
 * Stand-in for the sign-in service's client registry, which can't be had here (see README, "Stand-ins").
 */
package com.google.android.gms.common.api;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class n {

    private static final Set<Object> CLIENTS = Collections.synchronizedSet(new HashSet<Object>());

    private n() {}

    /** The API clients that are open now. */
    public static Set<Object> l() {
        return CLIENTS;
    }
}
