/*
 * Runs CustomHistoryFragment.searchItems when a query is submitted; typing does nothing, and both
 * callbacks return false so SearchView's default handling still runs.
 */
package app.ui;

import android.support.v7.widget.SearchView;

class CustomSearchQueryListener implements SearchView.OnQueryTextListener {
    final CustomHistoryFragment fragment;

    CustomSearchQueryListener(CustomHistoryFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        fragment.searchItems(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
