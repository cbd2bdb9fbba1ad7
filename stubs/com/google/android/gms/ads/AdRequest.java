package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's request (no ad service is reached here): the builder takes the test
 * device ids and the request carries nothing.
 */
public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /**
         * Drops the id; the real builder records it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
