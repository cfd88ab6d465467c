// Stand-in for the Firebase Analytics SDK, which is not served here: events go to logcat only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The analytics service as the app calls it: one instance per process and logEvent. Nothing is
 * sent anywhere; each event is written to the debug log under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";

  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {
  }

  /**
   * Returns the process's single instance, creating it on the first call. The context is not kept.
   */
  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  /**
   * Writes the event name and its parameters to the debug log.
   */
  public void logEvent(String name, Bundle params) {
    // Any name is logged here, unlike Firebase Analytics, which rejects event names that break its
    // naming rules.
    Log.d(TAG, name + " " + params);
  }
}
