/*
 * Stand-in for the Google Mobile Ads request (see AdView): built empty, as the app builds it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
