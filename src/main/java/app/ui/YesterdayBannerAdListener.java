package app.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the YesterdayFragment banner when an ad fails to load, and shows it again from onAdLoaded().
 */
class YesterdayBannerAdListener extends AdListener {
    final YesterdayFragment fragment;

    YesterdayBannerAdListener(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        fragment.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        fragment.adView.setVisibility(View.VISIBLE);
    }
}
