/*
 * Robolectric tests of the yesterday, last-seven-days and custom-range history screens, using
 * TodayFragmentTest's helpers. Each test saves rows just inside and just outside the range, then
 * checks the list, newest first, and the toolbar's title and subtitle. Each then runs one shared
 * scenario: search, close, swipe two rows away and page on.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import app.db.model.Notification;

import in.elratra.notification.history.R;
import in.elratra.notification.history.TestSupport;
import in.elratra.notification.history.helper.SwipeTouchCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static app.ui.TodayFragmentTest.closeSearch;
import static app.ui.TodayFragmentTest.holder;
import static app.ui.TodayFragmentTest.midnight;
import static app.ui.TodayFragmentTest.openSearch;
import static app.ui.TodayFragmentTest.save;
import static app.ui.TodayFragmentTest.scrollToEnd;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    @Test
    public void yesterdayListsOnlyYesterday() {
        // The range runs from yesterday's 00:00 up to one second before today's midnight.
        saveAround(midnight(-1), midnight(0));
        YesterdayFragment f = TestSupport.show(new YesterdayFragment());
        assertTitles(f.adapter.items, "end", "start");
        assertBar(f, "Yesterday's Notifications", day(midnight(-1)));
        searchCloseAndPageAfterDeletes(f, f.adapter.items, R.id.recyclerViewYesterday, midnight(-1) + 1);
    }

    @Test
    public void weekCoversSixDaysBackToTheEndOfToday() {
        // The range runs from 00:00 six days back through the end of today, seven days in all.
        saveAround(midnight(-6), midnight(1));
        WeekFragment f = TestSupport.show(new WeekFragment());
        assertTitles(f.adapter.items, "end", "start");
        assertBar(f, "Last 7 Day's Notifications", day(midnight(-6)) + " to " + day(midnight(0)));
        searchCloseAndPageAfterDeletes(f, f.adapter.items, R.id.recyclerViewWeek, midnight(-6) + 1);
    }

    @Test
    public void customListsTheRangePickedInTheDialog() {
        saveAround(midnight(-3), midnight(0));
        CustomHistoryFragment f = TestSupport.show(new CustomHistoryFragment());
        // Before a range is picked, the list is empty and the subtitle says so.
        assertBar(f, "Custom", "No Date Selected");
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.linearLayoutEmpty).getVisibility());

        // The fragment shows its picker under this tag; the test looks it up in the framework
        // FragmentManager, not the support one.
        DialogFragment picker = (DialogFragment) f.getActivity().getFragmentManager().findFragmentByTag("smoothDateRangePicker");
        pick(picker, midnight(-3), midnight(-1));
        assertTitles(f.adapter.items, "end", "start");
        SimpleDateFormat ddMmm = new SimpleDateFormat("dd MMM");
        // Both ends of the range are shown as day and short month.
        assertBar(f, "Custom", ddMmm.format(midnight(-3)) + " - " + ddMmm.format(midnight(-1)));
        assertEquals(View.GONE, f.getView().findViewById(R.id.linearLayoutEmpty).getVisibility());
        searchCloseAndPageAfterDeletes(f, f.adapter.items, R.id.recyclerViewCustom, midnight(-3) + 1);

        // A new range picked after paging lists its first 25 of 26 rows, from the newest.
        picker.show(f.getActivity().getFragmentManager(), "smoothDateRangePicker");
        // Runs the pending show at once, so the dialog exists before pick reads it.
        f.getActivity().getFragmentManager().executePendingTransactions();
        pick(picker, midnight(-3), midnight(-2));
        // In days -3 to -2, "end" and the newest "row" have been swiped away, leaving "start" and
        // 25 rows. That makes 26 rows, of which the first page holds 25.
        assertEquals(25, f.adapter.items.size());
    }

    private static void pick(DialogFragment picker, long from, long to) {
        // The two DatePickers are taken in view-tree order: the first sets the start and the
        // second the end.
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        List<DatePicker> pickers = new ArrayList<>();
        find(dialog.getWindow().getDecorView(), pickers);
        set(pickers.get(0), from);
        set(pickers.get(1), to);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's result is applied on the main looper.
        ShadowLooper.idleMainLooper();
    }

    /**
     * A search for "end" lists one of the two rows. With 26 more rows stored, closing it lists the
     * first 25 of 28; two swiped away, a scroll to the end adds the three after them.
     */
    private static void searchCloseAndPageAfterDeletes(Fragment f, List<Notification> items, int listId, long inRange) {
        SearchView sv = openSearch(f);
        // Only the title "end" contains the query; "start" does not.
        sv.setQuery("end", true);
        assertTitles(items, "end");
        // Rows from inRange onward are newer than "start" but older than "end", so every one lies
        // inside the range.
        for (int i = 0; i < 26; i++) save("row", inRange + i);
        closeSearch(sv);
        assertEquals(25, items.size());
        RecyclerView rv = f.getView().findViewById(listId);
        ((SwipeTouchCallback.SwipeListener) f).onItemMoved(holder(rv, 0), 4, 0);
        ((SwipeTouchCallback.SwipeListener) f).onItemMoved(holder(rv, 0), 4, 0);
        scrollToEnd(rv);
        assertEquals(26, items.size());
    }

    /** Rows just inside and just outside [from 00:00:00, to - 1 s]. */
    private static void saveAround(long from, long to) {
        // "before" is one second before the start; "after" sits exactly on the exclusive end.
        save("before", from - 1000);
        save("start", from);
        save("end", to - 1000);
        save("after", to);
    }

    /**
     * Checking the size first means an extra row fails the test as well as a wrong one.
     */
    private static void assertTitles(List<Notification> items, String... titles) {
        assertEquals(titles.length, items.size());
        for (int i = 0; i < titles.length; i++) assertEquals(titles[i], items.get(i).getTitle());
    }

    private static void assertBar(Fragment f, String title, String subtitle) {
        // Reads the activity's toolbar, which the fragment sets.
        Toolbar bar = f.getActivity().findViewById(R.id.toolbar);
        assertEquals(title, bar.getTitle().toString());
        assertEquals(subtitle, bar.getSubtitle().toString());
    }

    /**
     * Formats in the default locale, so the expected subtitles follow the locale the test runs in.
     */
    private static String day(long time) {
        return new SimpleDateFormat("dd-MMM-yyyy").format(time);
    }

    /**
     * Calendar's zero-based month is what updateDate takes.
     */
    private static void set(DatePicker picker, long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Walks depth-first, parents before children, so pickers come out in layout order.
     */
    private static void find(View v, List<DatePicker> out) {
        if (v instanceof DatePicker) out.add((DatePicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), out);
    }
}
