/*
 * Initializes the Mobile Ads SDK with the app ID string resource when constructed, then loads a
 * plain ad request into whatever banner view initAdMobRequest receives.
 */
package com.ixrato.valvehp;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class AdMobInit {
    private Context mContext;

    AdMobInit(Context context){
        this.mContext = context;
        MobileAds.initialize(mContext, mContext.getString(R.string.ADMOB_ID_VALVE));
    }

    //initiate adView request with AdMob
    public void initAdMobRequest(AdView adView){
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }
}
