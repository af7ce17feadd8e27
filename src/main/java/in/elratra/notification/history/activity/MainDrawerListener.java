/*
 * Defers work until the navigation drawer has fully closed. The activity stores a runnable in
 * pendingRunnable, and when the drawer finishes closing, this listener posts it to the activity's
 * handler and shows the content frame again. Slide, open and state-change events are ignored.
 */
package in.elratra.notification.history.activity;

import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import in.elratra.notification.history.R;

class MainDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {


    }

    // runs the pending runnable and shows the content frame again shortly after
    @Override
    public void onDrawerClosed(View drawerView) {
        // Clearing the field after posting means a later close with no new runnable does nothing.
        // The frame is made visible 100 ms after the runnable is posted, not at once.
        if (activity.pendingRunnable != null) {
            activity.handler.post(activity.pendingRunnable);
            new Handler().postDelayed(() -> activity.findViewById(R.id.content_frame).setVisibility(View.VISIBLE), 100);
            activity.pendingRunnable = null;
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
