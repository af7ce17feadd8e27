package app.ui;

import com.google.android.gms.ads.b_2;

/**
 * Holds back deleteSelected on the fragment until this listener's a() callback fires.
 */
class AdCloseListener extends b_2 {
    final ExitDialogListener owner;

    AdCloseListener(ExitDialogListener exitDialogListener) {
        owner = exitDialogListener;
    }

    @Override
    public void a() {
        super.a();
        owner.owner.deleteSelected();
    }
}
