package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Listener set on the interstitial ad after it is shown.
 * Deletes the selected items on its callback.
 */

class AppNotificationAdClosedListener extends AdListener {

    final AppNotificationDeleteConfirmListener parent;

    AppNotificationAdClosedListener(AppNotificationDeleteConfirmListener parent) {
        this.parent = parent;
    }

    /**
     * Deletion is deferred to this callback, so the selected items remain until the ad calls it.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        parent.fragment.deleteSelected();
    }

}
