/*
 * Robolectric tests of choosing which apps are recorded. Each test saves App rows, shows
 * AppTabsFragment through TestSupport.show, and ticks boxes in the tab lists or in
 * AppSearchActivity. It then reads the FILTER column straight from the table and the action-bar
 * subtitle, and checks that both agree. The static helpers find a tab by type and read a laid-out
 * cell, and the cell helper comes from DashboardTest.
 */
package app.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;

import app.db.model.App;
import app.db.model.AppTable;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import in.elratra.notification.history.R;
import in.elratra.notification.history.activity.AppSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static in.elratra.notification.history.TestSupport.saveApp;
import static in.elratra.notification.history.TestSupport.show;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Choosing the recorded apps in the tabs and through the app search. */
@RunWith(RobolectricTestRunner.class)
public class AppTabsTest {

    /**
     * Goes through DashboardTest.cell, which measures and lays out the list first; without that no
     * holder is bound, and the lookup here would fail on null.
     */
    static CheckBox box(View root, int list, int position) {
        return DashboardTest.cell(root, list, position).itemView.findViewById(R.id.checkboxApp);
    }

    /**
     * Reads the stored FILTER value rather than the checkbox, so it proves the click was written
     * to the table. It assumes a row for the package was saved.
     */
    static boolean filter(String packageName) {
        return SQLite.select().from(App.class).where(AppTable.PACKAGE_NAME.eq(packageName)).querySingle().getFilter();
    }

    /**
     * Returns the first child fragment of the requested type. Failing with an AssertionError that
     * names the type turns a missing tab into a clear failure instead of a later null pointer.
     */
    static Fragment tab(AppTabsFragment tabs, Class<?> type) {
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type);
    }

    /**
     * String.valueOf turns an absent subtitle into "null", so it fails the equality check instead
     * of throwing.
     */
    static String subtitle(Activity activity) {
        return String.valueOf(((AppCompatActivity) activity).getSupportActionBar().getSubtitle());
    }

    @Test
    public void tickingAndCheckAllWriteFilterAndSubtitleCounts() {
        saveApp("a.alpha", "Alpha", false, false);
        saveApp("b.beta", "Beta", false, false);
        // The only system app; it must appear in the second tab and stay out of the check-all on
        // the first.
        saveApp("s.sys", "Sys", false, true);
        AppTabsFragment tabs = show(new AppTabsFragment());
        Activity activity = tabs.getActivity();
        assertEquals(2, tabs.viewPager.getAdapter().getCount());
        assertEquals("Installed Apps", tabs.viewPager.getAdapter().getPageTitle(0));
        View installed = tab(tabs, InstalledAppsFragment.class).getView();
        assertEquals("No App selected", subtitle(activity));

        // Position 0 of the installed tab is Alpha, so this ticks a.alpha alone and the count goes
        // from none to one.
        box(installed, R.id.recyclerViewApps, 0).performClick();
        assertTrue(filter("a.alpha"));
        assertFalse(filter("b.beta"));
        assertEquals("1 App selected", subtitle(activity));

        View checkAll = installed.findViewById(R.id.cardViewCheckAll);
        // Check-all on the installed tab ticks Beta as well but leaves the system app alone, so
        // the count is 2, not 3.
        checkAll.performClick();
        assertTrue(filter("b.beta"));
        assertFalse(filter("s.sys"));
        assertEquals("2 Apps selected", subtitle(activity));
        // A second tap unticks every installed app, taking the count back to none.
        checkAll.performClick();
        assertFalse(filter("a.alpha") || filter("b.beta"));
        assertEquals("No App selected", subtitle(activity));

        // The subtitle counts across both tabs: with the installed tab cleared, the one system app
        // gives 1.
        box(tab(tabs, SystemAppsFragment.class).getView(), R.id.recyclerViewApps, 0).performClick();
        assertTrue(filter("s.sys"));
        assertEquals("1 App selected", subtitle(activity));
    }

    @Test
    public void appSearchFiltersAndTicksThenTabsReload() throws Exception {
        saveApp("a.alpha", "Alpha", false, false);
        saveApp("b.beta", "Beta", false, false);
        AppTabsFragment tabs = show(new AppTabsFragment());
        ShadowActivity activity = shadowOf(tabs.getActivity());

        activity.clickMenuItem(R.id.search);
        ShadowActivity.IntentForResult started = activity.getNextStartedActivityForResult();
        assertEquals(AppSearchActivity.class.getName(), started.intent.getComponent().getClassName());
        // For a request started from a fragment, the support library packs the fragment's index
        // into the upper 16 bits, so the mask recovers the fragment's own code, 100.
        assertEquals(100, started.requestCode & 0xffff);

        AppSearchActivity search = Robolectric.buildActivity(AppSearchActivity.class, started.intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchViewApps)).setQuery("BET", false);
        // The search list updates off the main thread. This loop polls up to 200 times, 10 ms
        // apart, running queued main-thread work each time, until the upper-case query has
        // narrowed the list to Beta.
        RecyclerView list = search.findViewById(R.id.recyclerViewSearchApps);
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() != 1; i++) {
            Thread.sleep(10);
            idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        box(search.getWindow().getDecorView(), R.id.recyclerViewSearchApps, 0).performClick();
        assertTrue(filter("b.beta"));
        assertFalse(filter("a.alpha"));

        // The result is handed straight to the fragment. The tabs must reload from the table,
        // showing the new count and Beta (position 1) ticked.
        tabs.onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals("1 App selected", subtitle(tabs.getActivity()));
        assertTrue(box(tab(tabs, InstalledAppsFragment.class).getView(), R.id.recyclerViewApps, 1).isChecked());
    }
}
