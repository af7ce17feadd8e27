/*
 * Checks MainActivity's navigation drawer: the app opens on TodayFragment, and each drawer item,
 * picked while the drawer is open, leaves the old fragment in content_frame with the frame
 * invisible until the drawer has finished closing, then shows the item's fragment.
 */
package in.elratra.notification.history.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.ui.AppTabsFragment;
import app.ui.CustomHistoryFragment;
import app.ui.DashboardFragment;
import app.ui.DeleteBulkFragment;
import app.ui.TodayFragment;
import app.ui.WeekFragment;
import app.ui.YesterdayFragment;

import in.elratra.notification.history.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerItemsOpenEachScreenAfterTheDrawerCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Today's Notifications", toolbar.getTitle().toString());
        assertTrue(frame(activity) instanceof TodayFragment);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // ids and screens are parallel, so item i must bring up fragment class i; nav_today comes
        // last so every pick changes the screen, starting from Today.
        int[] ids = {R.id.nav_yesterday, R.id.nav_week, R.id.nav_custom, R.id.nav_dashboard,
                R.id.nav_apps, R.id.nav_bulkDelete, R.id.nav_today};
        Class<?>[] screens = {YesterdayFragment.class, WeekFragment.class, CustomHistoryFragment.class,
                DashboardFragment.class, AppTabsFragment.class, DeleteBulkFragment.class, TodayFragment.class};
        for (int i = 0; i < ids.length; i++) {
            Object before = frame(activity);
            // false skips the open animation, so the drawer is open at once.
            drawer.openDrawer(GravityCompat.START, false);
            ShadowLooper.idleMainLooper();
            // True means the menu found the id and something handled it.
            assertTrue(nav.getMenu().performIdentifierAction(ids[i], 0));
            // the swap waits for the drawer to close; meanwhile the old screen stays, hidden
            assertSame(before, frame(activity));
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
            // The first idle lets the close animation's time pass, computeScroll settles the
            // drawer, and the second idle runs what the close posts, so the checks below see the
            // finished swap.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            drawer.computeScroll(); // the frame that ends the close animation
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            assertEquals(screens[i], frame(activity).getClass());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
        }
    }

    /**
     * Null when content_frame holds no fragment, which would make the getClass check throw.
     */
    private static Object frame(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
