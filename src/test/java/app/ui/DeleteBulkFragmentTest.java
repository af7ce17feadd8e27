/*
 * A Robolectric test of DeleteBulkFragment. Each date field is filled by tapping it and then
 * calling onDateSet. The delete button first checks that both dates are set and that the range
 * holds rows. It then asks for confirmation and removes the notifications from the start day's
 * 00:00 through the end of the end day.
 */
package app.ui;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import app.db.model.Notification;

import in.elratra.notification.history.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.GregorianCalendar;
import java.util.List;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static in.elratra.notification.history.TestSupport.saveNotification;
import static in.elratra.notification.history.TestSupport.show;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Bulk delete between two picked days, both included. */
@RunWith(RobolectricTestRunner.class)
public class DeleteBulkFragmentTest {

    /**
     * The month index 2 is zero-based, the same convention onDateSet uses below, so at(d, h) and
     * onDateSet(null, 2020, 2, d) name the same day.
     */
    static long at(int day, int hour) {
        return new GregorianCalendar(2020, 2, day, hour, 0).getTimeInMillis();
    }

    @Test
    public void needsBothDatesFindsNothingOrDeletesTheRange() {
        saveNotification("a.one", "early", "x", at(10, 0));
        saveNotification("a.one", "late", "x", at(11, 23));
        saveNotification("a.one", "after", "x", at(12, 1));
        saveNotification("a.one", "before", "x", at(9, 23));
        DeleteBulkFragment fragment = show(new DeleteBulkFragment());
        View root = fragment.getView();
        View delete = root.findViewById(R.id.btnBulkDelete);

        delete.performClick();
        assertEquals("Please select date", getTextOfLatestToast());
        // Tapping a field before each onDateSet is how the test chooses which field that call
        // fills.
        root.findViewById(R.id.etStartDate).performClick();
        fragment.onDateSet(null, 2020, 2, 1);
        delete.performClick();
        assertEquals("Please select date", getTextOfLatestToast());

        root.findViewById(R.id.etEndDate).performClick();
        // No row falls between days 1 and 5, so the range check stops before any dialog opens.
        fragment.onDateSet(null, 2020, 2, 5);
        delete.performClick();
        assertEquals("Sorry, No Data found!", getTextOfLatestToast());

        root.findViewById(R.id.etStartDate).performClick();
        fragment.onDateSet(null, 2020, 2, 10);
        root.findViewById(R.id.etEndDate).performClick();
        // Days 10 to 11 take in "early" (day 10 at 00:00) and "late" (day 11 at 23:00), but not
        // "before" on day 9 or "after" on day 12.
        fragment.onDateSet(null, 2020, 2, 11);
        // The field shows the day, the one-based month and the year, separated by dashes.
        assertEquals("11-3-2020", ((EditText) root.findViewById(R.id.etEndDate)).getText().toString());
        delete.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
        idleMainLooper();

        assertEquals("Deleted!", getTextOfLatestToast());
        List<Notification> left = DashboardTest.rows();
        assertEquals(2, left.size());
        assertEquals("after", left.get(0).getTitle());
        assertEquals("before", left.get(1).getTitle());
        // After the delete the start field is cleared.
        assertEquals("", ((EditText) root.findViewById(R.id.etStartDate)).getText().toString());
    }
}
