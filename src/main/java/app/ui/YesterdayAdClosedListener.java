/*
 * Deletes YesterdayFragment's selection once the interstitial ad closes, reaching the fragment
 * through the confirm listener it holds.
 */
package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Finishes the deletion that YesterdayDeleteConfirmListener deferred to this listener.
 */
class YesterdayAdClosedListener extends AdListener {
    final YesterdayDeleteConfirmListener dialogListener;

    YesterdayAdClosedListener(YesterdayDeleteConfirmListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        dialogListener.fragment.deleteSelected();
    }
}
