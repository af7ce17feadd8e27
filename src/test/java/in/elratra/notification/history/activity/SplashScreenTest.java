/*
 * Checks where SplashScreen sends the user: route creates it, advances the clock to just before
 * and then exactly one second, and returns the intent it started, so each test only sets access
 * and the stored version. A third test follows PermissionCheckActivity from its settings button
 * back to MainActivity once access appears.
 */
package in.elratra.notification.history.activity;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;

import in.elratra.notification.history.R;
import in.elratra.notification.history.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent route() {
        // Only create is run; that is enough for the timed start to be scheduled.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).create().get();
        // Nothing may start at 999 ms and the splash must be finishing at 1000 ms, pinning the
        // delay to one second.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesToMainAfterOneSecondWithAccessOn() {
        // Access is read from the enabled_notification_listeners secure setting naming
        // NListenerService.
        TestSupport.grantNotificationAccess(RuntimeEnvironment.getApplication());
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void routesToPermissionCheckWhenAccessOffOrUpgraded() {
        Intent intent = route();
        assertEquals(PermissionCheckActivity.class.getName(), intent.getComponent().getClassName());
        // With access off the extra is 1; with access on and stored version 0 it is 0.
        assertEquals(1, intent.getIntExtra("newVersion", -1));

        TestSupport.grantNotificationAccess(RuntimeEnvironment.getApplication());
        // commit writes at once, so the next SplashScreen reads version 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("version", 0).commit();
        intent = route();
        assertEquals(PermissionCheckActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("newVersion", -1));
        // the upgrade is recorded, so the next launch goes on to MainActivity
        assertEquals(MainActivity.class.getName(), route().getComponent().getClassName());
    }

    @Test
    public void permissionCheckSendsToSettingsThenMainOnceGranted() {
        ActivityController<PermissionCheckActivity> controller = Robolectric.buildActivity(PermissionCheckActivity.class).setup();
        PermissionCheckActivity activity = controller.get();
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.btnGrantAccess).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        TestSupport.grantNotificationAccess(activity);
        // Pause then resume reruns the access check, now passing, so the activity starts
        // MainActivity and finishes.
        controller.pause().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
