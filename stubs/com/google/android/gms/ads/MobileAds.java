// Stand-in for Google Mobile Ads' MobileAds (the ad SDK is not available here).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    private static Context context;

    /** Nothing to set up but the context: ads here need no account, only a network to load. */
    public static void initialize(Context context) {
        MobileAds.context = context.getApplicationContext();
    }

    /** Why a load fails: no ad unit id, or no connected network (taken as connected before initialize); null when it loads. */
    public static LoadAdError loadError(String adUnitId) {
        if (adUnitId == null || adUnitId.isEmpty()) return new LoadAdError("Invalid request: empty ad unit id");
        ConnectivityManager cm = context == null ? null : context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return context == null || info != null && info.isConnected() ? null : new LoadAdError("Network error");
    }

    /** Posts a task to the main thread, as the SDK reports its events there. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
