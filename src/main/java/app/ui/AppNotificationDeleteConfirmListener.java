package app.ui;

import android.content.DialogInterface;

/**
 * Delete confirmation listener. If the ad is ready, show it before deleting items.
 * Otherwise delete items right away.
 */

class AppNotificationDeleteConfirmListener implements DialogInterface.OnClickListener {

    final AppNotificationFragment fragment;

    AppNotificationDeleteConfirmListener(AppNotificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only on this branch is deletion handed to AppNotificationAdClosedListener. On the other branch it runs
        // immediately.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            fragment.interstitialAd.setAdListener(new AppNotificationAdClosedListener(this));
        } else {
            fragment.deleteSelected();
        }

    }

}
