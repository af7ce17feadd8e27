package app.db.model;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The app's database, "AppDatabase" version 1, with the App and Notification tables.
 * FlowManager loads this class by name.
 */
public final class AppDatabase extends DatabaseDefinition {

    public AppDatabase(DatabaseHolder holder) {
        super("AppDatabase", 1);
        addModelAdapter(new AppTable(holder, this));
        addModelAdapter(new NotificationTable(this));
    }
}
