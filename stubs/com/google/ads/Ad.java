// Stand-in for the Google Ads SDK (com.google.ads), which no registry serves: an ad, as handed to AdListener.
package com.google.ads;

public interface Ad {
}
