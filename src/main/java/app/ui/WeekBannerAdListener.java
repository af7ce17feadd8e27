package app.ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the owner's banner when onAdFailedToLoad(int) is called and shows it when onAdLoaded() is called. The int argument
 * is not used.
 */
class WeekBannerAdListener extends AdListener {
    final WeekFragment owner;

    WeekBannerAdListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        owner.adView.setVisibility(View.VISIBLE);
    }

}
