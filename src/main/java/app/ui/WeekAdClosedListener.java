package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Deletion waits until onAdClosed() is called on this listener.
 */
class WeekAdClosedListener extends AdListener {
    final WeekDeleteConfirmListener owner;

    WeekAdClosedListener(WeekDeleteConfirmListener interstitialClickListener) {
        this.owner = interstitialClickListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.owner.deleteSelected();
    }
}
