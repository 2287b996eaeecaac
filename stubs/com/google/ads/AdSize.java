// Stand-in for the Google Ads SDK (com.google.ads): banner sizes.
package com.google.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
