// A stand-in for the ad SDK, whose ad service no machine here reaches. Test devices change nothing.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /**
         * The real builder keeps the ID so that requests from that device get test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        /**
         * Returns an empty request that carries nothing from the builder.
         */
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
