package app.ui;

import android.content.DialogInterface;

class WeekDeleteConfirmListener implements DialogInterface.OnClickListener {
    final WeekFragment owner;

    WeekDeleteConfirmListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }

    /**
     * If isLoaded() is true, show() is called and deletion is deferred to WeekAdClosedListener. Otherwise the
     * selection is deleted at once.
     */
    public void onClick(DialogInterface dialogInterface, int i) {
        if (owner.interstitialAd.isLoaded()) {
            owner.interstitialAd.show();

            owner.interstitialAd.setAdListener(new WeekAdClosedListener(this));
        } else {
            owner.deleteSelected();
        }
    }

}
