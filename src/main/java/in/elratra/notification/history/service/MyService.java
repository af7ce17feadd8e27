/*
 * A service that listens for package add and remove broadcasts through PackageChangeReceiver for
 * as long as it runs, registering it in onCreate and unregistering it in onDestroy. On creation it
 * also seeds the App table from the installed applications, but only when the table holds no rows.
 * It offers no binding.
 */
package in.elratra.notification.history.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import app.db.model.App;

/**
 * Keeps the App table in step with the installed packages: fills it once when it is empty, then
 * lets PackageChangeReceiver add and remove rows.
 */
public class MyService extends Service {

    private PackageChangeReceiver packageChangeReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        packageChangeReceiver = new PackageChangeReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        registerReceiver(packageChangeReceiver, filter);

        // Any existing row, even one, skips the whole seeding.
        if (SQLite.select().from(App.class).queryList().isEmpty()) {
            saveInstalledApps();
        }
    }

    /**
     * Every app starts with FILTER true, so all of them are recorded until the user unticks them.
     */
    private void saveInstalledApps() {
        PackageManager packageManager = getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            boolean systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            new App(info.packageName, String.valueOf(packageManager.getApplicationLabel(info)), true, systemApp).save();
        }
    }

    /**
     * Looks up the label through the given context; an uninstalled package yields an empty string.
     */
    public String getAppName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            return String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(packageChangeReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
