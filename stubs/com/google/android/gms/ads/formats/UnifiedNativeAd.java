// Stand-in for Google Mobile Ads' UnifiedNativeAd: a native ad with a headline, body, call to
// action, a plain colour icon and media content. A tap on a clickable asset view reports a click.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;

public class UnifiedNativeAd extends NativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    private final String adUnitId;
    private final AdListener clickListener;
    private boolean destroyed;

    public UnifiedNativeAd(String adUnitId, AdListener clickListener) {
        this.adUnitId = adUnitId;
        this.clickListener = clickListener;
    }

    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "A stand-in native ad for unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public NativeAd.Image getIcon() {
        return destroyed ? null : new NativeAd.Image(new ColorDrawable(Color.rgb(255, 152, 0)));
    }

    public MediaContent getMediaContent() {
        return destroyed ? null : new MediaContent(new ColorDrawable(Color.rgb(96, 125, 139)));
    }

    public void destroy() {
        destroyed = true;
    }

    void reportClick() {
        if (!destroyed && clickListener != null) {
            System.out.println("[ads] native " + adUnitId + " clicked");
            clickListener.onAdClicked();
        }
    }
}
