package app.ui;

import android.view.View;

import com.google.android.gms.ads.b_2;

/**
 * Keeps owner.adView hidden after the callback that carries an error code, and visible after d().
 */
class AdLoadListener extends b_2 {
    final TodayFragment owner;

    AdLoadListener(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public void a(int errorCode) {
        super.a(errorCode);
        owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void d() {
        super.d();
        owner.adView.setVisibility(View.VISIBLE);
    }
}
