/*
 * Asks CustomHistoryFragment for its next page whenever a scroll leaves the last loaded row on
 * screen, and stops once the fragment's noMoreResults flag is set.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

/**
 * Paging scroll listener. load next set of items when user scroll down
 */
class CustomPagingScrollListener extends RecyclerView.OnScrollListener {


    final CustomHistoryFragment fragment;

    CustomPagingScrollListener(CustomHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (fragment.noMoreResults) return;

        int visibleItemCount = fragment.layoutManager.getChildCount();
        int totalItemCount = fragment.layoutManager.getItemCount();
        int firstVisibleItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();

        // With 10 rows attached, first visible at 40 and 50 loaded, 50 >= 50 triggers a load; it
        // fires again on each scroll event while the end stays in view.
        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {

            fragment.page++;
            fragment.loadNextPage();

        }

    }
}
