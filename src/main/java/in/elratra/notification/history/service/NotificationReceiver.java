/*
 * Turns the listener service's local broadcast into a saved Notification row. It reads text fields
 * from the intent and icons from the application object, and encodes any present icon as Base64
 * PNG through the service. The post time is stored as a decimal string. Only a successful save
 * sends a further broadcast for the today screen, limited to this app's package.
 */
package in.elratra.notification.history.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.notification.history.core.Constants;
import app.db.model.Notification;

import in.elratra.notification.history.helper.MyApplication;

class NotificationReceiver extends BroadcastReceiver {
    final NListenerService service;

    NotificationReceiver(NListenerService nListenerService) {
        service = nListenerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * Receives the notification details from the notification listener service,
         * saves them and, once saved, tells the today screen about it.
         */

        String packageName = intent.getStringExtra("packageName");

        String title = intent.getStringExtra(Constants.TITLE);
        String text = intent.getStringExtra("text");
        String subText = intent.getStringExtra("subText");
        String textLines = intent.getStringExtra("template");
        // The sender fills "icon" with String.valueOf of an int, so it parses; this line runs
        // outside the try below.
        int icon = Integer.parseInt(intent.getStringExtra("icon"));

        // Reflects the last notification the service handled at the moment this broadcast is
        // processed.
        Bitmap largeIcon = MyApplication.getInstance().largeIcon;
        Bitmap smallIcon = MyApplication.getInstance().smallIcon;


        String largeIconStr = null;
        String smallIconStr = null;

        if (largeIcon != null)
            largeIconStr = service.encodeBitmap(largeIcon);

        if (smallIcon != null)
            smallIconStr = service.encodeBitmap(smallIcon);

        // A missing time becomes 0.
        long time = intent.getLongExtra("time", 0);

        try {
            // The time is kept as text, for example 1234 becomes "1234"; the last constructor
            // argument is always null here.
            Notification list = new Notification(packageName, title, text, String.valueOf(time), subText, textLines, icon, largeIconStr, smallIconStr, null);
            if (list.save()) {
                Intent message = new Intent("in.elratra.readnotification.todayFragment");
                // setPackage limits delivery to receivers in this app.
                message.setPackage(service.getPackageName());
                service.sendBroadcast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
