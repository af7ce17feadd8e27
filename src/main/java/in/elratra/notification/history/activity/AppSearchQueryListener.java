package in.elratra.notification.history.activity;

import android.support.v7.widget.SearchView;

/**
 * Filters the adapter on every keystroke and on submit with the same query.
 */
class AppSearchQueryListener implements SearchView.OnQueryTextListener {
    final AppSearchActivity activity;

    AppSearchQueryListener(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // this is your adapter that will be filtered
        activity.adapter.getFilter().filter(query);
        // Returning false leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // this is your adapter that will be filtered
        activity.adapter.getFilter().filter(query);
        return false;
    }
}
