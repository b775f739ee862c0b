// Stand-in for Google Mobile Ads' MobileAds (the ad SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** Nothing to set up: ads here need no network or account. */
    public static void initialize(Context context) {
    }

    /** Posts a task to the main thread, as the SDK reports its events there. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
