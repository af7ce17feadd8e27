/*
 * Robolectric tests of TodayFragment. They cover paging today's notifications 25 at a time, newest
 * first, the search that runs only on submit and its close, swipe and selection-mode deletes with
 * their snackbars, the refresh broadcast, and the prompt to bulk delete when old rows pile up. The
 * static helpers at the end are shared across this package. midnight builds local day bounds, save
 * writes a row for package "p", and the others drive the list and toolbar as a user would. They
 * run the main looper so that queued work is done before any assertion.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import app.db.model.Notification;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import in.elratra.notification.history.R;
import in.elratra.notification.history.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {

    @Test
    public void listsTodayInPagesOfTwentyFiveUntilAPageComesBackEmpty() {
        // 49 rows at one-second steps from 00:00, plus "last" at 23:59:59, make 50 for today.
        // "yesterday" sits one second before midnight and must be left out.
        long d = midnight(0);
        save("yesterday", d - 1000);
        for (int i = 0; i < 49; i++) save("n" + i, d + i * 1000L); // n0 at 00:00:00
        save("last", midnight(1) - 1000); // 23:59:59
        TodayFragment f = TestSupport.show(new TodayFragment());
        Toolbar bar = f.getActivity().findViewById(R.id.toolbar);
        assertEquals("Today's Notifications", bar.getTitle().toString());
        assertEquals(new SimpleDateFormat("dd-MMM-yyyy").format(d), bar.getSubtitle().toString());
        assertEquals(25, f.notifications.size());
        // The first page is "last", then n48 down to n25.
        assertEquals("last", f.notifications.get(0).getTitle());

        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewToday);
        scrollToEnd(rv);
        assertEquals(50, f.notifications.size());
        // The second page holds n24 down to n0, 25 rows, so it ends at index 49.
        assertEquals("n24", f.notifications.get(25).getTitle());
        assertEquals("n0", f.notifications.get(49).getTitle());
        // A full page does not mark the end; only a page that comes back empty does.
        assertFalse(f.endReached);
        scrollToEnd(rv);
        assertEquals(50, f.notifications.size());
        assertTrue(f.endReached);
        int page = f.currentPage;
        scrollToEnd(rv);
        // Once the end is reached, further scrolling does not advance the page counter.
        assertEquals(page, f.currentPage);
    }

    @Test
    public void searchOnSubmitMatchesTitleOrTextAndCloseRestoresTheFirstPage() {
        long d = midnight(0);
        // "Alpha" matches by title and "Gamma" by its text, regardless of case. Both are newer
        // than the 30 rows at 0 to 29 s.
        TestSupport.saveNotification("p", "Alpha", "b", d + 100000);
        TestSupport.saveNotification("p", "Gamma", "xalphax", d + 200000);
        for (int i = 0; i < 30; i++) save("row", d + i * 1000L);
        TodayFragment f = TestSupport.show(new TodayFragment());
        scrollToEnd(f.getView().findViewById(R.id.recyclerViewToday));
        // One scroll loads the 7 rows left after the first 25.
        assertEquals(32, f.notifications.size());

        SearchView sv = openSearch(f);
        sv.setQuery("alpha", false);
        assertEquals(32, f.notifications.size()); // typing alone does not search
        sv.setQuery("alpha", true);
        assertEquals(2, f.notifications.size());
        // Gamma at +200 s is newer than Alpha at +100 s.
        assertEquals("Gamma", f.notifications.get(0).getTitle());
        // endReached is set, so the search results are not paged.
        assertTrue(f.endReached);

        closeSearch(sv);
        assertEquals(25, f.notifications.size());
        // Closing reloads from the newest and resets paging to page 1.
        assertEquals(1, f.currentPage);
        assertFalse(f.endReached);
        // Back at the top, two rows swiped away: the next page starts right after the 23 left.
        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewToday);
        rv.scrollToPosition(0);
        f.onItemMoved(holder(rv, 0), 4, 0);
        f.onItemMoved(holder(rv, 0), 4, 0);
        scrollToEnd(rv);
        // With 23 rows left, a page from offset 23 adds the 7 after them: 30, the same as stored.
        assertEquals(30, f.notifications.size());
        assertEquals(30, SQLite.select().from(Notification.class).queryList().size());
    }

    @Test
    public void menuFollowsSelectionAndDeleteAsksThenDeletesTheTickedRows() {
        long d = midnight(0);
        save("A", d + 3000);
        save("B", d + 2000);
        save("C", d + 1000);
        TodayFragment f = TestSupport.show(new TodayFragment());
        Menu menu = menu(f);
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        // Delete stays hidden until selection mode has at least one ticked row.
        assertFalse(menu.findItem(R.id.action_delete).isVisible());

        f.deleteFab.performClick();
        menu = menu(f);
        // Selection mode with nothing ticked hides search as well.
        assertFalse(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewToday);
        // Ticks A (position 0) and C (position 2), leaving B.
        holder(rv, 0).itemView.performClick();
        holder(rv, 2).itemView.performClick();
        menu = menu(f);
        assertTrue(menu.findItem(R.id.action_delete).isVisible());

        menu.performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, SQLite.select().from(Notification.class).queryList().size());
        assertEquals(1, f.notifications.size());
        assertEquals("B", f.notifications.get(0).getTitle());
        // The snackbar after a selection delete starts with a space.
        assertEquals(" Deleted!", snack(f));
        menu = menu(f);
        assertTrue(menu.findItem(R.id.action_search).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    @Test
    public void swipeDeletesOneRowAndABroadcastRefreshesTheList() {
        long d = midnight(0);
        save("Hello", d + 2000);
        save("", d + 1000);
        TodayFragment f = TestSupport.show(new TodayFragment());
        RecyclerView rv = f.getView().findViewById(R.id.recyclerViewToday);
        // The snackbar names the swiped row's title. The empty-titled row below gives just
        // "Deleted!".
        f.onItemMoved(holder(rv, 0), 4, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Hello Deleted!", snack(f));
        // This swipe passes 8 rather than 4 as the second argument, and it also deletes.
        f.onItemMoved(holder(rv, 0), 8, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("Deleted!", snack(f));
        assertTrue(SQLite.select().from(Notification.class).queryList().isEmpty());
        assertEquals(View.VISIBLE, f.emptyView.getVisibility());
        // With no rows left, the empty view shows and the delete FAB hides.
        assertEquals(View.GONE, f.deleteFab.getVisibility());

        save("News", d + 5000);
        // The fragment reloads on this action.
        f.getActivity().sendBroadcast(new Intent("in.elratra.readnotification.todayFragment"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, f.notifications.size());
        assertEquals(View.GONE, f.emptyView.getVisibility());
        assertEquals(View.VISIBLE, f.deleteFab.getVisibility());

        // A refresh that lists 30 rows, then a scroll to the end: no row is added twice.
        for (int i = 0; i < 29; i++) save("more", d + 6000 + i);
        // The reload lists all 30 rows at once, more than one page, and the scroll that follows
        // must not fetch rows already shown.
        f.getActivity().sendBroadcast(new Intent("in.elratra.readnotification.todayFragment"));
        ShadowLooper.idleMainLooper();
        assertEquals(30, f.notifications.size());
        scrollToEnd(rv);
        assertEquals(30, f.notifications.size());
    }

    @Test
    public void offersBulkDeleteWhenOverTwentyFiveRowsAreTwoWeeksOld() {
        // 25 rows from 15 days back is not over the limit, so no dialog opens.
        for (int i = 0; i < 25; i++) save("old", midnight(-15) + i);
        TodayFragment f = TestSupport.show(new TodayFragment());
        assertNull(ShadowDialog.getLatestDialog());
        // Nothing is stored for today, so search is hidden.
        assertFalse(menu(f).findItem(R.id.action_search).isVisible()); // empty list

        save("old", midnight(-15) + 99);
        // With 26 old rows, a new fragment opens the dialog at once.
        f = TestSupport.show(new TodayFragment());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Fragment shown = f.getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(shown instanceof DeleteBulkFragment);
        assertEquals("Bulk Delete", ((Toolbar) f.getActivity().findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView nav = f.getActivity().findViewById(R.id.nav_view);
        // Accepting the dialog swaps the content frame to bulk delete and checks that item in the
        // drawer.
        assertTrue(nav.getMenu().findItem(R.id.nav_bulkDelete).isChecked());
    }

    /**
     * Local midnight today, moved by days. The clock is zeroed before adding, so the result lands
     * on 00:00 of the target day.
     */
    static long midnight(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTimeInMillis();
    }

    /**
     * Every row goes to package "p" with empty text, so only titles can match a search on these
     * rows.
     */
    static void save(String title, long time) {
        TestSupport.saveNotification("p", title, "", time);
    }

    static Menu menu(Fragment f) {
        // Runs queued work first, so a menu invalidated by the last action is rebuilt before it is
        // read.
        ShadowLooper.idleMainLooper();
        return ((Toolbar) f.getActivity().findViewById(R.id.toolbar)).getMenu();
    }

    /**
     * Finds the snackbar's text view under the fragment's view.
     */
    static String snack(Fragment f) {
        return ((TextView) f.getView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    /**
     * Lets pending adapter updates run, then applies the same fixed 480 by 800 layout as
     * DashboardTest.cell.
     */
    static void layout(RecyclerView rv) {
        ShadowLooper.idleMainLooper();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        layout(rv);
        // Returns null when the position is not laid out within the 800-pixel height.
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** Taps the search icon in the toolbar, as the user opens the search. */
    static SearchView openSearch(Fragment f) {
        // Takes the action view from a freshly built menu; clicking its search button expands it
        // as a tap would.
        SearchView sv = (SearchView) menu(f).findItem(R.id.action_search).getActionView();
        sv.findViewById(android.support.v7.appcompat.R.id.search_button).performClick();
        return sv;
    }

    /** Clears the query and taps the close button, which the user must be able to see. */
    static void closeSearch(SearchView sv) {
        // Clears the query without submitting it, so no search runs for the empty query before the
        // close tap.
        sv.setQuery("", false);
        View close = sv.findViewById(android.support.v7.appcompat.R.id.search_close_btn);
        // Fails the test if the close button is hidden, since a user could not tap it.
        assertTrue(close.isShown());
        close.performClick();
    }

    /** The user scrolls to the bottom; the page appears a second later. */
    static void scrollToEnd(RecyclerView rv) {
        layout(rv);
        // Scrolls far past the length of any list here, so the last item comes into view.
        rv.scrollBy(0, 100000);
        // Advances the looper's clock by one second, so the delayed page load runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
