/*
 * Runs YesterdayFragment's search only when a query is submitted. Text changes do nothing, and
 * both callbacks return false so the SearchView keeps its default handling.
 */
package app.ui;

import android.support.v7.widget.SearchView;

class YesterdaySearchQueryListener implements SearchView.OnQueryTextListener {
    final YesterdayFragment fragment;

    YesterdaySearchQueryListener(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        fragment.searchNotifications(s);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
