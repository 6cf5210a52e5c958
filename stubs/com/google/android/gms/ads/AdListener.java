// A stand-in for the ad SDK, whose ad service no machine here reaches.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdListener, only onAdClosed exists here, with no load or failure callbacks.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
