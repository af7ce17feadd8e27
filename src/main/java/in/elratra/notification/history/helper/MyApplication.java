/*
 * Holds process-wide state: a static instance set in onCreate, the icon bitmaps of the latest
 * notification, and the swipe-delete logic for the notification list. getInstance returns null
 * until onCreate has run, which also sets up the database and the ads SDK.
 */
package in.elratra.notification.history.helper;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import app.adapter.NotificationAdapter;
import app.db.model.Notification;

import com.google.android.gms.ads.MobileAds;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import in.elratra.notification.history.R;

public class MyApplication extends Application {
    private static MyApplication instance;

    /**
     * Both icons are written by the listener service for each forwarded notification and read by
     * its receiver, so only the latest pair is held.
     */
    public Bitmap largeIcon;
    public Bitmap smallIcon;

    private Notification selectedItem;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(new FlowConfig.Builder(this).build());
        MobileAds.initialize(this, getString(R.string.app_id));
    }

    // deletes the notification at the position and, once deleted, takes it out of the adapter
    public boolean toggleItem(RecyclerView.ViewHolder selectedHolder, final int position, final NotificationAdapter adapter, boolean removeFromList) {
        // Only notification rows are handled; any other holder returns false without deleting.
        // After a successful database delete, both branches call removeItem, and removeFromList
        // also removes the item from items by equality, ends selection mode and redraws the whole
        // list. If an exception is thrown, the trace is printed and the value deleted held at that
        // point is returned.
        boolean deleted = false;
        if (selectedHolder instanceof NotificationAdapter.NotificationViewHolder) {
            try {
                selectedItem = adapter.items.get(position);
                deleted = selectedItem.delete();
                if (!deleted) {
                    return deleted;
                }

                if (!removeFromList) {
                    adapter.removeItem(position);
                } else {
                    adapter.removeItem(position);
                    adapter.items.remove(selectedItem);
                    adapter.selectionMode = false;
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deleted;
    }
}
