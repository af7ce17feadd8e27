/*
 * Runs owner.searchNotifications on submit and ignores typing; returning false lets the SearchView
 * also apply its default submit handling.
 */
package app.ui;

import android.support.v7.widget.SearchView;

class TodaySearchQueryListener implements SearchView.OnQueryTextListener {
    final TodayFragment owner;

    TodaySearchQueryListener(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        owner.searchNotifications(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }
}
