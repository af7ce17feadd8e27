/*
 * Two views of stored notifications: a query typed into NotificationSearchActivity must list
 * matching rows from every app through its NotificationAdapter, and FullImageViewActivity, opened
 * with a row id, must show the picture saved in that row. Native graphics mode makes Bitmap
 * compress and decode work on real pixels.
 */
package in.elratra.notification.history.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;

import in.elratra.notification.history.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static in.elratra.notification.history.TestSupport.saveNotification;
import static org.junit.Assert.*;

/** Searching all notifications, and a notification's full picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAndPictureTest {

    @Test
    public void searchListsMatchesOfAllAppsNewestFirst() {
        // Worked case: "bus" matches the title "Bus at 9" despite the capital and the text "the
        // bus", but not "train"; ordered by time, 3000 comes before 1000.
        saveNotification("a.one", "Bus at 9", "x", 1000);
        saveNotification("b.two", "y", "the bus", 3000);
        saveNotification("c.three", "train", "x", 2000);
        NotificationSearchActivity activity = Robolectric.buildActivity(NotificationSearchActivity.class).setup().get();

        ((SearchView) activity.findViewById(R.id.searchViewNotifications)).setQuery("bus", true);

        // The query was submitted with true and the asserts follow with no looper idle, so the
        // results must already be in the adapter.
        NotificationAdapter adapter = (NotificationAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerViewSearch)).getAdapter();
        assertEquals(2, adapter.getItemCount());
        assertEquals("the bus", adapter.items.get(0).getText());
        assertEquals("Bus at 9", adapter.items.get(1).getTitle());
        assertEquals(View.GONE, activity.progressBar.getVisibility());
    }

    @Test
    public void fullImageViewShowsTheStoredPicture() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG, Base64-encoded into the row's last field, gives a width that can only come
        // from the stored picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Notification notification = new Notification("a.one", "t", "x", "1000", null, null, 0, null, null,
                Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        notification.save();

        // The activity finds the row by the "id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullImageViewActivity.class)
                .putExtra("id", notification.getId());
        FullImageViewActivity activity = Robolectric.buildActivity(FullImageViewActivity.class, intent).setup().get();

        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageViewFull)).getDrawable();
        assertEquals(4, shown.getBitmap().getWidth());
    }
}
