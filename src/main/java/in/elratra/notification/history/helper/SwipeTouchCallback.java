/*
 * Connects ItemTouchHelper to the notification rows. A completed swipe is reported to a
 * SwipeListener with its direction and adapter position. While a row is dragged, only its
 * foreground layout is moved, so the delete view behind it shows through. The drawing callbacks
 * cast every holder to NotificationAdapter.NotificationViewHolder, so any other holder type throws
 * a ClassCastException.
 */
package in.elratra.notification.history.helper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import app.adapter.NotificationAdapter;

public class SwipeTouchCallback extends ItemTouchHelper.SimpleCallback {

    private SwipeListener swipeListener;

    public SwipeTouchCallback(int dragDirs, int swipeDirs, SwipeListener callback) {
        super(dragDirs, swipeDirs);
        swipeListener = callback;
    }

    /**
     * Always accepts a move; whether drags happen at all depends on the drag directions given to
     * the constructor.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return true;
    }


    /**
     * The row is not removed here; what happens to it is left to the listener.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // viewHolder.getAdapterPosition() is passed as the position argument.
        swipeListener.onItemMoved(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes a null holder when an interaction ends, so the foreground is
        // marked selected only while a row is active.
        if (viewHolder != null) {
            RelativeLayout foregroundLayout = ((NotificationAdapter.NotificationViewHolder) viewHolder).foregroundLayout;
            ItemTouchHelper.Callback.getDefaultUIUtil().onSelected(foregroundLayout);
        }
    }

    // shows the delete view on the side the row is swiped towards
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundLayout = ((NotificationAdapter.NotificationViewHolder) viewHolder).foregroundLayout;
        NotificationAdapter.NotificationViewHolder holder = (NotificationAdapter.NotificationViewHolder) viewHolder;

        // With dX = 40 (moving right), the left delete view shows and the right one hides; dX =
        // -40 does the reverse. At dX = 0 neither branch runs, so the last visibility stays.
        if (dX > 0) {
            holder.deleteLeftView.setVisibility(View.VISIBLE);
            holder.deleteRightView.setVisibility(View.GONE);
        }
        if (dX < 0) {
            holder.deleteLeftView.setVisibility(View.GONE);
            holder.deleteRightView.setVisibility(View.VISIBLE);
        }
        // Translates only the foreground layout by dX, leaving the background and its delete views
        // in place.
        ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        RelativeLayout foregroundLayout = ((NotificationAdapter.NotificationViewHolder) viewHolder).foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().onDrawOver(c, recyclerView, foregroundLayout, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the foreground's offset when the swipe ends or is cancelled, so a reused row is
        // not drawn shifted.
        RelativeLayout foregroundLayout = ((NotificationAdapter.NotificationViewHolder) viewHolder).foregroundLayout;
        ItemTouchHelper.Callback.getDefaultUIUtil().clearView(foregroundLayout);

    }

    /**
     * position comes from getAdapterPosition and can be RecyclerView.NO_POSITION if the row is no
     * longer bound.
     */
    public interface SwipeListener {
        void onItemMoved(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
