package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Holds back deleteSelected on the fragment until this listener's onAdClosed() callback fires.
 */
class AdCloseListener extends AdListener {
    final ExitDialogListener owner;

    AdCloseListener(ExitDialogListener exitDialogListener) {
        owner = exitDialogListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        owner.owner.deleteSelected();
    }
}
