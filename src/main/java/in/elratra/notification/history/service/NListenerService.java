/*
 * Captures posted notifications and forwards those from apps whose database FILTER flag is true.
 * On each post it reloads the flagged package names and reads the title, texts, template and icons
 * from the extras. It stores the icon bitmaps in the application object and sends the rest as a
 * local broadcast. The service registers its own NotificationReceiver for that broadcast in
 * onCreate and unregisters it in onDestroy, and that receiver saves the record.
 */
package in.elratra.notification.history.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;

import app.notification.history.core.Constants;
import app.db.model.App;
import app.db.model.AppTable;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import in.elratra.notification.history.helper.MyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
@SuppressLint("OverrideAbstract")
public class NListenerService extends NotificationListenerService {
    /**
     * Created with the field, so it exists before onCreate registers it.
     */
    public BroadcastReceiver notificationReceiver = new NotificationReceiver(this);// notification receiver

    /**
     * Rebuilt on every posted notification, so a change to an app's flag applies from the next
     * notification on.
     */
    private final List<String> packageNames = new ArrayList<>();

    private void handleNotification(android.service.notification.StatusBarNotification sbn) {
        try {
            String packageName = sbn.getPackageName();
            String ticker = "";
            // tickerText is optional; a missing ticker is sent as an empty string, not null.
            if (sbn.getNotification().tickerText != null) {
                ticker = sbn.getNotification().tickerText.toString();
            }
            Bundle extras = sbn.getNotification().extras;
            // Read as a CharSequence, so styled titles keep their text; no title gives null.
            String title = java.util.Objects.toString(extras.getCharSequence(Notification.EXTRA_TITLE), null);
            // No EXTRA_TEXT gives null, so a notification with only a title is still kept.
            String text = java.util.Objects.toString(extras.getCharSequence(Notification.EXTRA_TEXT), null);
            String subText = java.util.Objects.toString(extras.getCharSequence(Notification.EXTRA_SUB_TEXT), null);
            // A missing EXTRA_TEMPLATE gives null.
            String textLines = extras.getString(Notification.EXTRA_TEMPLATE);
            // getInt gives 0 when the extra is missing or not an int, so this string always holds
            // an integer.
            String icon = String.valueOf(extras.getInt(Notification.EXTRA_SMALL_ICON));
            // Each notification sets both icons, to null when it has none of its own.
            MyApplication.getInstance().largeIcon = iconBitmap(extras.get(Notification.EXTRA_LARGE_ICON));
            // The bitmaps travel through the application object, not the intent, so the receiver
            // reads whichever pair was set last.
            MyApplication.getInstance().smallIcon = iconBitmap(extras.get(Notification.EXTRA_SMALL_ICON));
            long postTime = sbn.getPostTime();
            // This action must match the filter registered in onCreate.
            android.content.Intent msgrcv = new android.content.Intent("in.elratra.readnotification");
            msgrcv.putExtra("packageName", packageName);
            msgrcv.putExtra("ticker", ticker);
            msgrcv.putExtra(Constants.TITLE, title);
            msgrcv.putExtra("text", text);
            msgrcv.putExtra("time", postTime);
            msgrcv.putExtra("subText", subText);
            msgrcv.putExtra("template", textLines);
            msgrcv.putExtra("icon", icon);
            msgrcv.putExtra("custom", true);
            try {
                // Sends once per matching entry. A package listed twice is sent twice, and a
                // package not listed is not sent at all.
                for (int i = 0; i < packageNames.size(); i++) {
                    if (packageName.equals(packageNames.get(i))) {
                        LocalBroadcastManager.getInstance(this).sendBroadcast(msgrcv);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter("in.elratra.readnotification");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver, filter);//to receive notification from service we need this
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications without a package name are ignored entirely.
        if (sbn.getPackageName() != null) {
            // Asks the system to start this same service for every posted notification, on top of
            // its binding as a listener.
            this.startService(new Intent(this, NListenerService.class));
            // Flagged apps are those whose FILTER column is true.
            List<App> apps = SQLite.select().from(App.class).where(AppTable.FILTER.eq(true)).queryList();
            packageNames.clear();
            for (int i = 0; i < apps.size(); i++) {
                App ai = apps.get(i);
                packageNames.add(ai.getPackageName());
            }

            handleNotification(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    // An icon extra is a Bitmap, or from API 23 an Icon: one that draws as a bitmap gives it.
    private Bitmap iconBitmap(Object icon) {
        // On API 23+, an Icon is first loaded as a drawable. A BitmapDrawable yields its bitmap,
        // while an int resource id, a non-bitmap drawable or null all give null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && icon instanceof Icon) {
            icon = ((Icon) icon).loadDrawable(this);
        }
        if (icon instanceof BitmapDrawable) {
            icon = ((BitmapDrawable) icon).getBitmap();
        }
        return icon instanceof Bitmap ? (Bitmap) icon : null;
    }

    // encodes the bitmap as a Base64 PNG
    public String encodeBitmap(android.graphics.Bitmap bitMap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect. Base64.DEFAULT output includes line
        // breaks.
        bitMap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return android.util.Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }
}
