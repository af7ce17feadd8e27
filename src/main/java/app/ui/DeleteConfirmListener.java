package app.ui;

import android.content.DialogInterface;

/**
 * Delete confirmation listener. If the ad is ready, show it before deleting items.
 * Otherwise delete items right away.
 */

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final AppNotificationFragment fragment;

    DeleteConfirmListener(AppNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only on this branch is deletion handed to AdClosedListener. On the other branch it runs
        // immediately.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            fragment.interstitialAd.setAdListener(new AdClosedListener(this));
        } else {
            fragment.deleteSelected();
        }

    }

}
