/*
 * On each scroll, unless owner.noMoreData is set, loads another page once the last visible row
 * reaches the end: 10 rows visible from position 15 of 25 gives 25 >= 25, so page is incremented
 * and loadPage runs.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

class WeekPagingScrollListener extends RecyclerView.OnScrollListener{
    final WeekFragment owner;

    WeekPagingScrollListener(WeekFragment weekFragment) {
        this.owner = weekFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(owner.noMoreData)
            return;
        int visibleItemCount = owner.layoutManager.getChildCount();
        int totalItemCount = owner.layoutManager.getItemCount();
        int firstVisibleItemPosition = owner.layoutManager.findFirstVisibleItemPosition();

        if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
            owner.page++;
            owner.loadPage();
        }
    }
}
