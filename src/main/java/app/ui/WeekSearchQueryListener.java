/*
 * Runs owner.searchItems only when a query is submitted; typing does nothing, and both callbacks
 * return false so SearchView keeps its default handling.
 */
package app.ui;

import android.support.v7.widget.SearchView;

class WeekSearchQueryListener implements SearchView.OnQueryTextListener {
    final WeekFragment owner;

    WeekSearchQueryListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.searchItems(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        return false;
    }
}
