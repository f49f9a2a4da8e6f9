package com.google.android.gms.ads;

/**
 * Stand-in for an ad request of Google Mobile Ads (not served here).
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
