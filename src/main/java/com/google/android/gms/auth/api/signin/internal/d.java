/*
 * Loader callbacks for SignInHubActivity. They create the sign-in loader, and when it finishes
 * they end the activity with the result data the activity already holds.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import com.google.android.gms.common.api.n;

final class d implements LoaderManager.LoaderCallbacks {
  final SignInHubActivity activity;

  private d(SignInHubActivity activity) {
    this.activity = activity;
  }

  /**
   * The marker byte is ignored; this constructor only forwards to the private one.
   */
  d(SignInHubActivity activity, byte marker) {
    this(activity);
  }

  @Override
  public final Loader onCreateLoader(int id, Bundle args) {
    return new zzb(activity, n.l());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object data) {
    // The loaded data is not used; the result comes from the activity's own h_3 and i fields.
    activity.setResult(activity.h_3, activity.i);
    activity.finish();
  }

  @Override
  public final void onLoaderReset(Loader loader) {
  }
}
