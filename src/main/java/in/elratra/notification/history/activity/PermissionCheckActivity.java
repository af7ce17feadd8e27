package in.elratra.notification.history.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import in.elratra.notification.history.R;

/**
 * Sends the user to the notification-access settings and moves on to MainActivity once access is
 * on for this package.
 */
public class PermissionCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_check);

        Button grantButton = (Button) findViewById(R.id.btnGrantAccess);
        grantButton.setOnClickListener(v ->
                startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")));
    }

    /**
     * Runs on first show and on return from the settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Same substring test as SplashScreen; null means no listener is enabled.
        String notificationListeners = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        if (notificationListeners != null && notificationListeners.contains(getPackageName())) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
