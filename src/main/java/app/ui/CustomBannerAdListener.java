package app.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Banner ad listener that hides the ad view when loading fails and shows it on the other callback.
 */
class CustomBannerAdListener extends AdListener {

    final CustomHistoryFragment fragment;

    CustomBannerAdListener(CustomHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * GONE rather than INVISIBLE, so a failed ad takes no layout space.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        fragment.adView.setVisibility(View.GONE);
    }

    /**
     * Undoes an earlier GONE, so the banner can reappear after a failed load.
     */
    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        fragment.adView.setVisibility(View.VISIBLE);
    }

}
