package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Holds back deleteSelected on the fragment until this listener's onAdClosed() callback fires.
 */
class TodayAdClosedListener extends AdListener {
    final TodayDeleteConfirmListener owner;

    TodayAdClosedListener(TodayDeleteConfirmListener exitDialogListener) {
        owner = exitDialogListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.owner.deleteSelected();
    }
}
