package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Deletion waits until a() is called on this listener.
 */
class AdReloadListener extends AdListener {
    final InterstitialClickListener owner;

    AdReloadListener(InterstitialClickListener interstitialClickListener) {
        this.owner = interstitialClickListener;
    }

    @Override
    public void a() {
        super.a();
        owner.owner.deleteSelected();
    }
}
