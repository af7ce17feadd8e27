/*
 * Covers both services. NListenerService receives StatusBarNotifications through post and must
 * save a Notification row only for apps whose App row has filter set, refreshing a TodayFragment
 * already on screen; MyService fills the App table from the package manager when it is empty and
 * follows package added and removed broadcasts. install, broadcast and apps give the tests a fake
 * package list, package events and a view of the App table; post and broadcast idle the main
 * looper so posted work is done before the asserts. The last test checks the ad banner and
 * Crashlytics logging.
 */
package in.elratra.notification.history.service;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;

import app.db.model.App;
import app.db.model.AppTable;
import app.db.model.Notification;
import app.ui.AppNotificationFragment;
import app.ui.TodayFragment;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import in.elratra.notification.history.R;
import in.elratra.notification.history.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the notification by setting extras directly, the bare case next to the Builder-made
     * ones below.
     */
    private void post(NListenerService service, String packageName, long time) {
        android.app.Notification notification = new android.app.Notification();
        notification.extras.putString(android.app.Notification.EXTRA_TITLE, "Hi");
        notification.extras.putString(android.app.Notification.EXTRA_TEXT, "There");
        post(service, packageName, notification, time);
    }

    private void post(NListenerService service, String packageName, android.app.Notification notification, long time) {
        // The time passed becomes the post time, which the service stores as the row's time
        // string.
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0,
                notification, Process.myUserHandle(), time));
        ShadowLooper.idleMainLooper();
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel lets the package manager return the label without resources; flags 0
        // makes a user app, FLAG_SYSTEM a system app.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static List<String> apps(SQLOperator... conditions) {
        List<String> names = new ArrayList<>();
        // With no conditions, as in fillsAppListOnlyWhenEmpty, every App row is listed.
        for (App row : SQLite.select().from(App.class).where(conditions).queryList()) {
            names.add(row.getPackageName());
        }
        return names;
    }

    private void broadcast(String action, String packageName) {
        // Package broadcasts name the package in a package: data URI.
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + packageName)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordsTickedAppsNotificationAndRefreshesToday() {
        TestSupport.saveApp("com.chat", "Chat", true, false);
        // Shown before posting, so the later item count proves the fragment refreshes itself.
        TodayFragment today = TestSupport.show(new TodayFragment());
        RecyclerView list = today.getView().findViewById(R.id.recyclerViewToday);
        assertEquals(0, list.getAdapter().getItemCount());

        // Posting at the current time keeps the row within today for TodayFragment.
        long now = System.currentTimeMillis();
        NListenerService service = Robolectric.buildService(NListenerService.class).create().get();
        post(service, "com.chat", now);
        List<Notification> rows = SQLite.select().from(Notification.class).queryList();
        assertEquals(1, rows.size());
        assertEquals("com.chat", rows.get(0).getPackageName());
        assertEquals("Hi", rows.get(0).getTitle());
        assertEquals("There", rows.get(0).getText());
        assertEquals(String.valueOf(now), rows.get(0).getTime());
        assertEquals(1, list.getAdapter().getItemCount());

        // As apps build them: a styled title, then a large icon, then neither.
        TestSupport.saveApp("com.mail", "Mail", true, false);
        SpannableString dana = new SpannableString("Dana (2 messages)");
        // Bold over "Dana"; the check on row 1 later shows the title kept as plain text.
        dana.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        post(service, "com.chat", new android.app.Notification.Builder(app, "c").setContentTitle(dana)
                .setContentText("See you at 6").build(), now);
        post(service, "com.mail", new android.app.Notification.Builder(app, "c").setContentTitle("Eve")
                .setContentText("Lunch?").setLargeIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)).build(), now);
        // No title and no large icon: the row keeps a null title and a null picture.
        post(service, "com.chat", new android.app.Notification.Builder(app, "c").setContentText("No title").build(), now);
        post(service, "com.chat", new android.app.Notification.Builder(app, "c").setContentTitle("Carla is typing").build(), now);
        rows = SQLite.select().from(Notification.class).queryList();
        // One row from the first post plus four: rows 1 to 4 follow the order posted, and all five
        // show in Today since both apps are ticked.
        assertEquals(5, rows.size());
        assertEquals("Carla is typing", rows.get(4).getTitle());
        assertNull(rows.get(4).getText());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Dana (2 messages)", rows.get(1).getTitle());
        assertEquals("See you at 6", rows.get(1).getText());
        assertEquals("Eve", rows.get(2).getTitle());
        assertNotNull(rows.get(2).getExtraLarge());
        assertNull(rows.get(3).getTitle());
        assertNull(rows.get(3).getExtraLarge());
    }

    @Test
    public void dropsNotificationsOfAppsNotTicked() {
        TestSupport.saveApp("com.muted", "Muted", false, false);
        NListenerService service = Robolectric.buildService(NListenerService.class).create().get();
        // A filter of false drops the first, and com.stranger has no App row at all.
        post(service, "com.muted", 1L);
        post(service, "com.stranger", 1L);
        assertTrue(SQLite.select().from(Notification.class).queryList().isEmpty());
    }

    @Test
    public void keepsAppListInStepWithInstalledPackages() {
        install("com.user", "User", 0);
        install("com.sys", "Sys", ApplicationInfo.FLAG_SYSTEM);
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // New rows start ticked, system apps included; containsAll leaves room for other installed
        // packages, while only com.sys carries FLAG_SYSTEM.
        assertTrue(apps(AppTable.FILTER.eq(true)).containsAll(Arrays.asList("com.user", "com.sys")));
        assertEquals(Arrays.asList("com.sys"), apps(AppTable.SYSTEM_APP.eq(true)));

        // Installed before the broadcast so the label "Added" can be looked up.
        install("com.added", "Added", 0);
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.added");
        App added = SQLite.select().from(App.class).where(AppTable.PACKAGE_NAME.eq("com.added")).querySingle();
        assertEquals("Added", added.getAppName());
        assertTrue(added.getFilter());

        // Removing a known package deletes its one row; an unknown one changes nothing, so the
        // count drops by exactly one.
        int count = SQLite.select().from(App.class).queryList().size();
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.user");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.unknown");
        assertTrue(apps(AppTable.PACKAGE_NAME.eq("com.user")).isEmpty());
        assertEquals(count - 1, SQLite.select().from(App.class).queryList().size());

        // An update sends REMOVED then ADDED, both replacing: the unticked app stays unticked.
        TestSupport.saveApp("com.kept", "Kept", false, false);
        // Both broadcasts are sent before one idle, so they are handled in order in one pass.
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            app.sendBroadcast(new Intent(action, Uri.parse("package:com.kept")).putExtra(Intent.EXTRA_REPLACING, true));
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("com.kept"), apps(AppTable.PACKAGE_NAME.eq("com.kept"), AppTable.FILTER.eq(false)));

        // getAppName gives the label of an installed package and an empty string for one not
        // installed.
        assertEquals("Added", service.getAppName("com.added", app));
        assertEquals("", service.getAppName("com.unknown", app));
    }

    @Test
    public void fillsAppListOnlyWhenEmpty() {
        install("com.user", "User", 0);
        TestSupport.saveApp("com.kept", "Kept", false, false);
        // The App table already has com.kept, so creating the service adds nothing, not even the
        // installed com.user.
        Robolectric.buildService(MyService.class).create();
        assertEquals(Arrays.asList("com.kept"), apps());
    }

    @Test
    public void noAdIsServedAndCrashLogsGoToLog() {
        TodayFragment today = TestSupport.show(new TodayFragment());
        // TestSupport.show idled the main looper, so any AdView.loadAd failure, which is posted
        // there, has already been delivered.
        assertEquals(View.GONE, today.getView().findViewById(R.id.adViewBanner).getVisibility());

        // Installed without any activity, so no launch intent resolves for it.
        install("com.nolaunch", "No launch", 0);
        AppNotificationFragment fragment = new AppNotificationFragment();
        Bundle args = new Bundle();
        args.putString("packageName", "com.nolaunch");
        fragment.setArguments(args);
        // Menu item id 0; Crashlytics.log and logException write to android.util.Log under the tag
        // Crashlytics, where ShadowLog keeps them for the scan below.
        TestSupport.show(fragment).onOptionsItemSelected(new RoboMenuItem(0));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Any one item with that tag naming the package is enough.
            logged |= item.tag.equals("Crashlytics") && item.msg.contains("com.nolaunch");
        }
        assertTrue(logged);
    }
}
