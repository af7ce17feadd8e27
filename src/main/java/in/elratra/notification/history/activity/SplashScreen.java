/*
 * Picks the first screen after a one-second splash. If the stored version code is below the
 * installed one, it saves the new code and opens the permission check. Otherwise it opens the
 * permission check when this package is absent from the enabled notification listeners, and the
 * main screen when it is present. Both permission-check routes pass the old version code as the
 * "newVersion" extra.
 */
package in.elratra.notification.history.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import in.elratra.notification.history.R;

public class SplashScreen extends AppCompatActivity {
    private static int splashDelay = 1000;
    private PackageInfo packageInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Read once, before the delay starts, so the check uses the setting as it stood when the
        // splash opened.
        String notificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");

        final String packageName = getPackageName();
        final SplashScreen splashScreen = SplashScreen.this;

        new Handler().postDelayed(() -> {
            try {
                packageInfo = splashScreen.getPackageManager().getPackageInfo(getPackageName(),0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splashScreen);
            // The default of 1 makes a first run with versionCode 2 or more count as an upgrade.
            // For example, stored 1 and current 5 gives 5 > 1, so 5 is saved and the permission
            // screen opens with extra 1.
            int oldVersionCode = prefs.getInt("version", 1);
            int currentVersionCode = packageInfo.versionCode;
            if (currentVersionCode > oldVersionCode) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("version", packageInfo.versionCode);
                editor.commit();

                Intent intent = new Intent(splashScreen, PermissionCheckActivity.class);
                intent.putExtra("newVersion",oldVersionCode);
                startActivity(intent);
                // finish() in each branch keeps the splash off the back stack.
                finish();
            } else {
                // A plain substring test on the setting's text, which is null when no listener is
                // enabled.
                if (notificationListeners == null || !notificationListeners.contains(packageName)) {
                    Intent intent = new Intent(splashScreen, PermissionCheckActivity.class);
                    intent.putExtra("newVersion",oldVersionCode);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(splashScreen, MainActivity.class));
                    finish();
                }
            }

        }, splashDelay);
    }
}
