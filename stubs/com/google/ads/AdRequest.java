// Stand-in for the Google Ads SDK (com.google.ads): an ad request; no ad is ever fetched.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

    public AdRequest setTesting(boolean testing) {
        return this;
    }
}
