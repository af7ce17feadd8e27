/*
 * Robolectric tests of the dashboard grid, which shows one cell per package with its notification
 * count, and of AppNotificationFragment, which pages one package's notifications. Notifications
 * are saved through TestSupport. When a test needs a label or a launch intent, it registers a fake
 * installed app with the shadow package manager. The tests then drive taps, swipes, search and the
 * selection-mode delete, and check both the adapters and the stored rows. cell, text and rows are
 * shared with the other tests in this package.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import app.db.model.Notification;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.NotificationSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static in.elratra.notification.history.TestSupport.saveNotification;
import static in.elratra.notification.history.TestSupport.show;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The dashboard grid and one app's notifications. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Measures and lays out the list at a fixed 480 by 800 so its holders get bound. Without a
     * layout pass, findViewHolderForAdapterPosition returns null; it also returns null for a
     * position that does not fit in that height.
     */
    static RecyclerView.ViewHolder cell(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.findViewHolderForAdapterPosition(position);
    }

    static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * All stored notifications, with no order clause; a test that indexes into the result relies
     * on the order the query returns.
     */
    static List<Notification> rows() {
        return SQLite.select().from(Notification.class).queryList();
    }

    /** A package "com.fake" labelled "Fake" with a launcher activity. */
    static void installFake() throws Exception {
        // Registers the package with the shadow package manager, so label lookups give "Fake"
        // instead of the package name.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.fake";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.fake";
        info.applicationInfo.nonLocalizedLabel = "Fake";
        pm.installPackage(info);
        // A MAIN/LAUNCHER filter on com.fake.Main lets the app's launch intent resolve, which the
        // "Open Fake" menu item needs.
        ComponentName main = new ComponentName("com.fake", "com.fake.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * The fragment takes its package from the "packageName" argument, so the argument is set
     * before the fragment is shown.
     */
    static AppNotificationFragment showApp(String packageName) {
        AppNotificationFragment fragment = new AppNotificationFragment();
        Bundle args = new Bundle();
        args.putString("packageName", packageName);
        fragment.setArguments(args);
        return show(fragment);
    }

    @Test
    public void dashboardCountsAppsTapOpensAppAndSearchOpensSearch() throws Exception {
        installFake();
        for (int i = 0; i < 3; i++) {
            saveNotification("com.fake", "t" + i, "x", 1000 + i);
        }
        // org.gone is never installed, so its cell has no label and shows the package name
        // instead.
        saveNotification("org.gone", "o", "x", 2000);
        DashboardFragment dashboard = show(new DashboardFragment());
        FragmentActivity activity = dashboard.getActivity();

        // Fake sits at position 0 and org.gone at 1, with counts of 3 and 1.
        RecyclerView.ViewHolder fake = cell(dashboard.getView(), R.id.rvDashboard, 0);
        assertEquals("Fake", text(fake, R.id.textViewAppName));
        assertEquals("3", text(fake, R.id.textViewCount));
        RecyclerView.ViewHolder gone = cell(dashboard.getView(), R.id.rvDashboard, 1);
        assertEquals("org.gone", text(gone, R.id.textViewAppName));
        assertEquals("1", text(gone, R.id.textViewCount));

        shadowOf(activity).clickMenuItem(R.id.search);
        assertEquals(NotificationSearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The tap swaps the content frame only once the main looper runs the queued transaction.
        fake.itemView.performClick();
        idleMainLooper();
        AppNotificationFragment app = (AppNotificationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("com.fake", app.packageName);
        // All three com.fake rows fit in the first page, and org.gone's row is not among them.
        assertEquals(3, app.adapter.getItemCount());
    }

    @Test
    public void dashboardDeleteRemovesEveryNotificationOfTickedApps() {
        // Runs each AsyncTask inline, so the delete has finished before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        saveNotification("a.one", "a", "x", 1000);
        saveNotification("a.one", "b", "x", 1001);
        saveNotification("b.two", "c", "x", 1002);
        saveNotification("c.three", "d", "x", 1003);
        DashboardFragment dashboard = show(new DashboardFragment());
        ShadowActivity activity = shadowOf(dashboard.getActivity());

        // The FAB turns on selection mode; deleting with nothing ticked only shows a toast.
        dashboard.getView().findViewById(R.id.fabDelete).performClick();
        idleMainLooper();
        activity.clickMenuItem(R.id.action_delete);
        assertEquals("Please select any app first", getTextOfLatestToast());

        // Positions 0 and 2 are a.one and c.three. Both of a.one's rows go, which leaves only
        // b.two's row.
        cell(dashboard.getView(), R.id.rvDashboard, 0).itemView.performClick();
        cell(dashboard.getView(), R.id.rvDashboard, 2).itemView.performClick();
        activity.clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idleMainLooper();

        assertEquals("Deleted", getTextOfLatestToast());
        assertEquals(1, rows().size());
        assertEquals("b.two", rows().get(0).getPackageName());
        assertEquals(1, dashboard.adapter.getItemCount());
        // After the delete the grid holds one cell and selection mode is off again.
        assertFalse(dashboard.inSelectionMode);
    }

    @Test
    public void appListPagesSearchesDeletesAndOpensTheApp() throws Exception {
        installFake();
        // With the two "bus" rows this makes 32 rows for com.fake, plus one for org.other: 33
        // stored.
        for (int i = 0; i < 30; i++) {
            saveNotification("com.fake", "t" + i, "x", 1000 + i);
        }
        saveNotification("com.fake", "bus", "x", 2000);
        saveNotification("com.fake", "y", "a bus", 2001);
        saveNotification("org.other", "bus", "bus", 2002);
        AppNotificationFragment fragment = showApp("com.fake");
        FragmentActivity activity = fragment.getActivity();
        Toolbar bar = activity.findViewById(R.id.toolbar);
        assertEquals("Fake", bar.getTitle().toString());
        assertEquals(25, fragment.adapter.getItemCount());
        // Newest first: "a bus" at 2001, then "bus" at 2000, then t29.
        assertEquals("a bus", fragment.adapter.items.get(0).getText());

        // t29 swiped away before the next page: that page starts right after the 24 left.
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerViewApp);
        // Position 2 is t29. Removing it leaves 24 rows in the adapter and 32 stored.
        fragment.onItemMoved(cell(fragment.getView(), R.id.recyclerViewApp, 2), 0, 2);
        assertEquals(32, rows().size());
        TodayFragmentTest.scrollToEnd(list);
        // The page after the 24 left adds 7, giving all 31 com.fake rows; an offset of 25 would
        // have skipped one and stopped at 30.
        assertEquals(31, fragment.adapter.getItemCount());

        // The search keeps to this app: text or title matches, and the package; it pages no further.
        SearchView search = TodayFragmentTest.openSearch(fragment);
        search.setQuery("bus", true);
        // The title "bus" and the text "a bus" match within com.fake. org.other's row matches too
        // but belongs to another package.
        assertEquals(2, fragment.adapter.getItemCount());
        TodayFragmentTest.scrollToEnd(list);
        // Search results are not paged, so the scroll adds nothing.
        assertEquals(2, fragment.adapter.getItemCount());
        // Closing it lists the app's rows as stored now, and paging goes on.
        TodayFragmentTest.closeSearch(search);
        assertEquals(25, fragment.adapter.getItemCount());
        // The reload starts again from the newest: "a bus", "bus", then t28, since t29 is gone.
        assertEquals("t28", fragment.adapter.items.get(2).getTitle());
        TodayFragmentTest.scrollToEnd(list);
        assertEquals(31, fragment.adapter.getItemCount());

        // Back at the top so that position 0, "a bus", is bound for the tick.
        list.scrollToPosition(0);
        fragment.getView().findViewById(R.id.fabDelete).performClick();
        cell(fragment.getView(), R.id.recyclerViewApp, 0).itemView.performClick();
        shadowOf(activity).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals(31, rows().size());
        // One row deleted: 31 stored and 30 listed.
        assertEquals(30, fragment.adapter.getItemCount());
        // The menu item with id 0 is titled after the app's label and starts the app's launcher
        // activity.
        assertEquals("Open Fake", bar.getMenu().findItem(0).getTitle());
        shadowOf(activity).clickMenuItem(0);
        assertEquals("com.fake.Main", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openingAnAppNoLongerInstalledDoesNothing() {
        saveNotification("org.gone", "t", "x", 1000);
        AppNotificationFragment fragment = showApp("org.gone");
        assertEquals(1, fragment.adapter.getItemCount());
        shadowOf(fragment.getActivity()).clickMenuItem(0);
        // An uninstalled package has no launch intent, so the item starts nothing.
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
    }
}
