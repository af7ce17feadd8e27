package app.ui;

import android.content.DialogInterface;

class DeleteConfirmListener3 implements DialogInterface.OnClickListener {
    final YesterdayFragment fragment;

    DeleteConfirmListener3(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When isLoaded() is true, deletion is left to AdClosedListener2. Otherwise deleteSelected runs
        // immediately.
        if (fragment.interstitialAd.isLoaded()) {
            fragment.interstitialAd.show();
            fragment.interstitialAd.setAdListener(new AdClosedListener2(this));
        } else {
            fragment.deleteSelected();
        }
    }
}
