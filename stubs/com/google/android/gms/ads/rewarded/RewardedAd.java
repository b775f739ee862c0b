// Stand-in for Google Mobile Ads' RewardedAd: loads when it has a unit id and a network; show() reports, posted
// on the main thread, the ad opened, a reward of 1, then closed. Nothing is drawn.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(android.content.Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        final LoadAdError error = com.google.android.gms.ads.MobileAds.loadError(adUnitId);
        final boolean ok = error == null;
        post(() -> {
            loaded = ok;
            if (ok) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(error);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            post(() -> callback.onRewardedAdFailedToShow(new AdError(4, "The ad is not loaded or already shown")));
            return;
        }
        loaded = false;
        post(() -> {
            System.out.println("[ads] rewarded " + adUnitId + " opened");
            callback.onRewardedAdOpened();
            post(() -> {
                callback.onUserEarnedReward(new RewardItem("reward", 1));
                post(() -> {
                    System.out.println("[ads] rewarded " + adUnitId + " closed");
                    callback.onRewardedAdClosed();
                });
            });
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
