/*
 * Handles the delete confirmation for YesterdayFragment: it either shows the loaded interstitial
 * or deletes the selection at once.
 */
package app.ui;

import android.content.DialogInterface;

class YesterdayDeleteConfirmListener implements DialogInterface.OnClickListener {
    final YesterdayFragment fragment;

    YesterdayDeleteConfirmListener(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When isLoaded() is true, deletion is left to YesterdayAdClosedListener. Otherwise deleteSelected runs
        // immediately.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            // This replaces any listener the ad already had, so the close callback from this
            // confirm is the one that runs.
            fragment.interstitialAd.setAdListener(new YesterdayAdClosedListener(this));
        } else {
            fragment.deleteSelected();
        }
    }
}
