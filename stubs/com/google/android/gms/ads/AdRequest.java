// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it shows no ad and reaches
// no network.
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
