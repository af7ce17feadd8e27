/*
 * Loads the owner's next page once the last item is in view, unless owner.endReached is set, by
 * bumping owner.currentPage before calling loadNextPage.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

class EndlessScrollListener extends RecyclerView.OnScrollListener {
    final TodayFragment owner;

    EndlessScrollListener(TodayFragment todayFragment) {
        owner = todayFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (owner.endReached) return;

        int visibleItemCount = owner.layoutManager.getChildCount();
        int totalItemCount = owner.layoutManager.getItemCount();
        int pastVisibleItem = owner.layoutManager.findFirstVisibleItemPosition();
        // With threshold 0, five visible children starting at position 15 of 20 items give 20 >=
        // 20 and trigger a load.
        int visibleThreshold = 0;

        // scrolled to down
        if ((visibleItemCount + pastVisibleItem) >= (totalItemCount - visibleThreshold)) {
            owner.currentPage++;
            owner.loadNextPage();
        }
    }
}
