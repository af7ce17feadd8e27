package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Listener set on the interstitial ad after it is shown.
 * Deletes the selected items on its callback.
 */
class CustomAdClosedListener extends AdListener {

    final CustomDeleteConfirmListener confirmListener;

    CustomAdClosedListener(CustomDeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Deletion waits for this callback. The field holds the confirm listener, whose fragment
     * performs the delete.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        confirmListener.fragment.deleteSelected();
    }

}
