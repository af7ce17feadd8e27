// Stand-in for Google Mobile Ads' InterstitialAd: never loads, so it is never shown and callers
// go on at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    /**
     * Sets the ad unit id.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loads an ad: there is none to load, so nothing happens.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Sets the listener.
     */
    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Whether an ad has loaded: never.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the ad: there is none, so nothing happens.
     */
    public void show() {
    }
}
