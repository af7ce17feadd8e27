package app.ui;

import android.content.DialogInterface;

class CustomDeleteConfirmListener implements DialogInterface.OnClickListener {
    final CustomHistoryFragment fragment;

    CustomDeleteConfirmListener(CustomHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When the interstitialAd check passes, deletion is not run here; a CustomAdClosedListener
        // wrapping this listener is registered instead.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            fragment.interstitialAd.setAdListener(new CustomAdClosedListener(this));
        } else {
            fragment.deleteSelected();
        }
    }
}
