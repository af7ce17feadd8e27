package app.ui;

import com.google.android.gms.ads.AdListener;

/**
 * Finishes the deletion that DeleteConfirmListener3 deferred to this listener.
 */
class AdClosedListener2 extends AdListener {
    final DeleteConfirmListener3 dialogListener;

    AdClosedListener2(DeleteConfirmListener3 dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        dialogListener.fragment.deleteSelected();
    }
}
