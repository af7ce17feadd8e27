package app.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Keeps owner.adView hidden after the callback that carries an error code, and visible after onAdLoaded().
 */
class TodayBannerAdListener extends AdListener {
    final TodayFragment owner;

    TodayBannerAdListener(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        owner.adView.setVisibility(View.VISIBLE);
    }
}
