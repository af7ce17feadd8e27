/*
 * Cancels the dialog and takes the owning fragment out of selection mode, clearing both its own
 * and its adapter's selected items, then rebuilds the menu and redraws the list.
 */
package app.ui;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final WeekFragment owner;

    DeleteCancelListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.selectionMode = false;
        owner.activity.invalidateOptionsMenu();
        owner.selectedItems.clear();

        owner.adapter.selectionMode = false;
        owner.adapter.selectedItems.clear();
        owner.adapter.notifyDataSetChanged();
    }
}
