package app.ui;

import android.support.v7.widget.SearchView;

class SearchQueryListener4 implements SearchView.OnQueryTextListener {
    final YesterdayFragment fragment;

    SearchQueryListener4(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        fragment.searchNotifications(s);
        // Only submitting a query triggers a search. Typing alone changes nothing.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        return false;
    }
}
