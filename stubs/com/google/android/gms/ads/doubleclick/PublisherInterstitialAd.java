// A stand-in for the ad SDK, whose ad service no machine here reaches: an ad loads at once, and
// show uses it up and closes it at once, as a person dismissing it would.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class PublisherInterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Marks the ad loaded at once, with no request and no onAdLoaded call, whereas the SDK loads
     * in the background.
     */
    public void loadAd(PublisherAdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Calls onAdClosed inside show itself, whereas the SDK displays a full-screen ad and reports
     * the close only after the user dismisses it; a show before loadAd does nothing.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdClosed();
        }
    }
}
