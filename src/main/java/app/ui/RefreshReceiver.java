/*
 * Reloads the owner's notifications for the startOfDay to endOfDay window whenever a broadcast
 * arrives, then takes both the adapter and the fragment out of selection mode.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import app.db.model.Notification;
import app.db.model.NotificationTable;

class RefreshReceiver extends BroadcastReceiver {
    final TodayFragment owner;

    RefreshReceiver(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clears and refills the list the adapter shows in place; only the six listed columns are
        // read from each row.
        owner.notifications.clear();
        Where query = SQLite.select(NotificationTable.ID, NotificationTable.TITLE, NotificationTable.TEXT, NotificationTable.TIME,
                        NotificationTable.EXTRA_LARGE, NotificationTable.PACKAGE_NAME)
                .from(Notification.class)
                .where(NotificationTable.TIME.between(String.valueOf(owner.startOfDay)).and(String.valueOf(owner.endOfDay)));
        // newest first
        query.orderBy(NotificationTable.TIME, false);
        owner.notifications.addAll(query.queryList());
        // Turned off before notifyDataSetChanged, so the redraw happens with selection mode
        // already off.
        owner.adapter.selectionMode = false;
        owner.adapter.notifyDataSetChanged();
        // With no rows, emptyView is shown and deleteFab hidden. Both branches reset
        // inSelectionMode and rebuild the options menu.
        if (owner.adapter.getItemCount() == 0) {
            owner.emptyView.setVisibility(View.VISIBLE);
            owner.deleteFab.setVisibility(View.GONE);
            owner.inSelectionMode = false;
            owner.activity.invalidateOptionsMenu();
        } else {
            owner.emptyView.setVisibility(View.GONE);
            owner.deleteFab.setVisibility(View.VISIBLE);
            owner.inSelectionMode = false;
            owner.activity.invalidateOptionsMenu();
        }
    }
}
