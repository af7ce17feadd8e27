/*
 * Starts a notification search only when the query is submitted: it shows the activity's progress
 * bar and passes the text to searchNotifications, while typing alone does nothing. Both callbacks
 * return false, so the SearchView still runs its default handling.
 */
package in.elratra.notification.history.activity;

import android.support.v7.widget.SearchView;
import android.view.View;

class NotificationSearchQueryListener implements SearchView.OnQueryTextListener {
    final NotificationSearchActivity activity;

    NotificationSearchQueryListener(NotificationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.searchNotifications(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
