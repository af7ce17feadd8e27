package in.elratra.notification.history.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.db.model.App;
import app.db.model.AppTable;

import com.raizlabs.android.dbflow.sql.language.SQLite;

// broadcast when package install or delete
class PackageChangeReceiver extends BroadcastReceiver {
    final MyService service;

    PackageChangeReceiver(MyService myService) {
        service = myService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Example: data "package:com.example" gives "com.example".
        String packageName = intent.getData()
                .getEncodedSchemeSpecificPart();
        // An app update broadcasts REMOVED and then ADDED, both marked replacing; neither runs for
        // it, so the app keeps its row and its setting.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            try {
                App app = new App(packageName,
                        service.getAppName(packageName, context), true, false);
                // Save errors are only logged; nothing is retried.
                app.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            try {
                // Any exception from the lookup or the delete is only logged.
                App app = SQLite.select().from(App.class).where(AppTable.PACKAGE_NAME.eq(packageName)).querySingle();
                app.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
