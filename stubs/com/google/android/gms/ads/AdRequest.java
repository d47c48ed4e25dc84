/*
 * Stand-in for Google's ad library (not served by any reachable registry): a request for an ad,
 * and the error code of a load that could not reach the ad network.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
