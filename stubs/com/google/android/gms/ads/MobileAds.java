// Stand-in for Google Mobile Ads' MobileAds: initialising does nothing; no ad is ever served.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /**
     * Does nothing: there is no ad service to start.
     */
    public static void initialize(Context context, String appId) {
    }
}
