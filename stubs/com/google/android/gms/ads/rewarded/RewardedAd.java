// Stand-in for Google Mobile Ads' RewardedAd: loads when it has a unit id and a network; show() reports, posted
// on the main thread, the ad opened, a reward of 1, then closed. Nothing is drawn.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(android.content.Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        final LoadAdError error = MobileAds.loadError(adUnitId);
        final boolean ok = error == null;
        MobileAds.post(() -> {
            loaded = ok;
            if (ok) callback.onRewardedAdLoaded();
            else callback.onRewardedAdFailedToLoad(error);
        });
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) {
            MobileAds.post(() -> callback.onRewardedAdFailedToShow(new AdError("The ad is not loaded or already shown")));
            return;
        }
        loaded = false;
        MobileAds.post(() -> {
            System.out.println("[ads] rewarded " + adUnitId + " opened");
            callback.onRewardedAdOpened();
            MobileAds.post(() -> {
                callback.onUserEarnedReward(new RewardItem(1));
                MobileAds.post(() -> {
                    System.out.println("[ads] rewarded " + adUnitId + " closed");
                    callback.onRewardedAdClosed();
                });
            });
        });
    }
}
