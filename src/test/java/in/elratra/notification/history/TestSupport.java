package in.elratra.notification.history;

import android.content.Context;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import app.db.model.App;
import app.db.model.Notification;

import in.elratra.notification.history.activity.MainActivity;
import in.elratra.notification.history.service.NListenerService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * Steps the tests share: rows in the app's database, notification access, and a screen shown in
 * MainActivity's content frame as the drawer shows it.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Notification saveNotification(String packageName, String title, String text, long time) {
        Notification notification = new Notification(packageName, title, text, String.valueOf(time), null, null, 0, null, null, null);
        notification.save();
        return notification;
    }

    public static App saveApp(String packageName, String appName, boolean filter, boolean systemApp) {
        App app = new App(packageName, appName, filter, systemApp);
        app.save();
        return app;
    }

    public static void grantNotificationAccess(Context context) {
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                context.getPackageName() + "/" + NListenerService.class.getName());
    }

    /**
     * Starts MainActivity, puts the fragment in content_frame and lets the main looper run.
     */
    public static <F extends Fragment> F show(F fragment) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }
}
