/*
 * Loads the next YesterdayFragment page while scrolling. Unless noMoreItems is set, it increments
 * page and calls loadNotifications once the visible child count plus the first visible position
 * reaches the item count.
 */
package app.ui;

import android.support.v7.widget.RecyclerView;

class YesterdayPagingScrollListener extends RecyclerView.OnScrollListener {
    final YesterdayFragment fragment;

    YesterdayPagingScrollListener(YesterdayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(fragment.noMoreItems){
            return;
        }
        int firstVisibleItem = fragment.layoutManager.getChildCount();
        int totalItemCount = fragment.layoutManager.getItemCount();

        if(firstVisibleItem + fragment.layoutManager.findFirstVisibleItemPosition() >= totalItemCount){

            fragment.page++;
            fragment.loadNotifications();
        }
    }
}
