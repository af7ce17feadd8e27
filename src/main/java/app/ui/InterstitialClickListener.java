package app.ui;

import android.content.DialogInterface;

class InterstitialClickListener implements DialogInterface.OnClickListener {
    final WeekFragment owner;

    InterstitialClickListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }

    /**
     * If isLoaded() is true, show() is called and deletion is deferred to AdReloadListener. Otherwise the
     * selection is deleted at once.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.interstitialAd.isLoaded()) {
            owner.interstitialAd.show();

            owner.interstitialAd.setAdListener(new AdReloadListener(this));
        } else {
            owner.deleteSelected();
        }
    }

}
