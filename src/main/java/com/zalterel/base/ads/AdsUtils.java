package com.zalterel.base.ads;

import android.content.Context;

import com.google.android.gms.ads.AdView;

/**
 * Holds the banner view, tagged -1 until a banner has loaded and 1 after.
 */
public class AdsUtils {
    private final AdView adView;

    AdsUtils(Context context) {
        adView = new AdView(context.getApplicationContext());
        adView.setTag(-1);
    }

    public AdView getAdView() {
        return adView;
    }

    public void requestBannerAds() {
        adView.loadAd(() -> adView.setTag(1));
    }

    /**
     * A sudden ad may show while the settings in force turn it on.
     */
    public boolean permitShowAdsSuddenly() {
        return LipConst.getCurrentPackage() != null && LipConst.getCurrentPackage().getShowAdsSudden() > 0;
    }
}
