package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Deletion waits until onAdClosed() is called on this listener.
 */
class AdReloadListener extends AdListener {
    final InterstitialClickListener owner;

    AdReloadListener(InterstitialClickListener interstitialClickListener) {
        this.owner = interstitialClickListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.owner.deleteSelected();
    }
}
