// Stand-in for Google Mobile Ads (an ad service, not rebuilt here): it shows no ad and reaches
// no network.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** The real SDK starts its ad service with the app id; the stand-in has nothing to start. */
    public static void initialize(Context context, String applicationCode) {
    }
}
