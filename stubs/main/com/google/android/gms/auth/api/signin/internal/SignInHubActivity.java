/*
 * Stand-in for the sign-in service's hub activity, which can't be had here (see README, "Stand-ins").
 * It keeps the result it was started for and runs one loader with d as its callbacks; when the load
 * finishes, d hands that result back and closes the hub.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;
import android.support.v4.content.Loader;

public class SignInHubActivity extends Activity {

    /** The result code handed back. */
    int h_3 = RESULT_CANCELED;
    /** The result data handed back. */
    Intent i;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i = getIntent();
        h_3 = i.getIntExtra("result", RESULT_CANCELED);
        final d callbacks = new d(this, (byte) 0);
        Loader loader = callbacks.onCreateLoader(0, null);
        loader.registerListener(0, new Loader.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(Loader l, Object data) {
                callbacks.onLoadFinished(l, data);
            }
        });
        loader.startLoading();
    }
}
