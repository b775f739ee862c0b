// Stand-in for Google Mobile Ads' InterstitialAd: loads when it has a unit id and a network; show() reports the
// ad opened and, posted afterwards, closed. Nothing is drawn.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final LoadAdError error = MobileAds.loadError(adUnitId);
        final boolean ok = error == null;
        MobileAds.post(() -> {
            loaded = ok;
            if (adListener == null) return;
            if (ok) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(error);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        System.out.println("[ads] interstitial " + adUnitId + " opened");
        MobileAds.post(() -> {
            System.out.println("[ads] interstitial " + adUnitId + " closed");
            if (adListener != null) adListener.onAdClosed();
        });
    }
}
