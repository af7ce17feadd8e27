package app.ui;

import com.google.android.gms.ads.b_2;

/**
 * Deletion waits until a() is called on this listener.
 */
class AdReloadListener extends b_2 {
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
