package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import com.google.android.gms.common.api.n;

final class d implements LoaderManager.LoaderCallbacks {
  final SignInHubActivity a;

  private d(SignInHubActivity activity) {
    a = activity;
  }

  /**
   * The byte parameter only tells this constructor apart from the private one.
   */
  d(SignInHubActivity activity, byte b) {
    this(activity);
  }

  @Override
  public final Loader onCreateLoader(int i, Bundle bundle) {
    return new zzb(a, n.l());
  }

  @Override
  public final void onLoadFinished(Loader loader, Object obj) {
    // The loaded data is ignored; the activity just returns its stored result and closes.
    a.setResult(a.h_3, a.i);
    a.finish();
  }

  @Override
  public final void onLoaderReset(Loader loader) {
  }
}
