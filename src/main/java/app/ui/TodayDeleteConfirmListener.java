package app.ui;

import android.content.DialogInterface;

class TodayDeleteConfirmListener implements DialogInterface.OnClickListener {
    final TodayFragment owner;

    TodayDeleteConfirmListener(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // show ad and delete selected item
        if (owner.interstitialAd.isLoaded()) {
            owner.interstitialAd.show();
            // On this branch the deletion is left to TodayAdClosedListener, so nothing is deleted here
            // directly.
            owner.interstitialAd.setAdListener(new TodayAdClosedListener(this));
        } else {
            // Without an ad the deletion runs at once, so it never waits on an ad.
            owner.deleteSelected();
        }
    }
}
