/*
 * Builds SignInHubActivity with a start intent whose "result" extra is RESULT_OK and runs it
 * through setup. Its Robolectric shadow then shows that the activity has finished itself with that
 * code as its result.
 */
package com.google.android.gms.auth.api.signin.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInCallbackTest {

    @Test
    public void finishedLoadHandsBackTheHubsResultAndClosesIt() {
        Intent start = new Intent().putExtra("result", Activity.RESULT_OK);
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, start).setup().get();

        ShadowActivity shadow = shadowOf(hub);
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent must be the very object held in the hub's field i, not just an equal
        // one.
        assertSame(hub.i, shadow.getResultIntent());
    }
}
