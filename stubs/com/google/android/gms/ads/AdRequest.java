/* Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry here serves: the ad service is not rebuilt. */
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
