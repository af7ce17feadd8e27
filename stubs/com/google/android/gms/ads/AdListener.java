// Stand-in for Google Mobile Ads' AdListener: callbacks that do nothing until overridden.
package com.google.android.gms.ads;

public class AdListener {

    /**
     * Called when an ad is closed.
     */
    public void onAdClosed() {
    }

    /**
     * Called when an ad could not be loaded, with the error code.
     */
    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Called when an ad has loaded.
     */
    public void onAdLoaded() {
    }
}
