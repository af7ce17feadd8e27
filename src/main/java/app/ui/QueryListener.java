/*
 * Runs AppNotificationFragment.search only when a query is submitted; typing does nothing, and
 * returning false leaves SearchView its default handling.
 */
package app.ui;

import android.support.v7.widget.SearchView;

/**
 * Search query change and submit listener
 */

class QueryListener implements SearchView.OnQueryTextListener {

    final AppNotificationFragment fragment;

    QueryListener(AppNotificationFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.search(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
