package app.ui;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final CustomHistoryFragment fragment;

    DeleteConfirmListener2(CustomHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the interstitialAd check passes, deletion is not run here; a PagingAdClosedListener
        // wrapping this listener is registered instead.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            fragment.interstitialAd.setAdListener(new PagingAdClosedListener(this));
        } else {
            fragment.deleteSelected();
        }
    }
}
