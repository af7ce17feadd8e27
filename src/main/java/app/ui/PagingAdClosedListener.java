package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Listener set on the interstitial ad after it is shown.
 * Deletes the selected items on its callback.
 */
class PagingAdClosedListener extends AdListener {

    final DeleteConfirmListener2 fragment;

    PagingAdClosedListener(DeleteConfirmListener2 fragment) {
        this.fragment = fragment;
    }

    /**
     * Deletion waits for this callback. The field holds the confirm listener, whose fragment
     * performs the delete.
     */
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        fragment.fragment.deleteSelected();
    }

}
