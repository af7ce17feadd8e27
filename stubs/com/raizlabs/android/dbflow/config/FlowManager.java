// Stand-in for DBFlow's FlowManager: a small working replacement over android.database.sqlite that
// opens the app's database and gives the adapter of each model class.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {

    /**
     * The app's database class, loaded by name as DBFlow loads its generated holder.
     */
    static final String DATABASE_CLASS = "app.db.model.AppDatabase";

    static DatabaseDefinition database;
    static DatabaseWrapper wrapper;

    /**
     * Opens the app's database for the config's context (its file is the name plus ".db"),
     * creating the tables when the file is new. Each call opens it afresh.
     */
    public static void init(FlowConfig config) {
        final DatabaseDefinition definition;
        try {
            definition = (DatabaseDefinition) Class.forName(DATABASE_CLASS)
                    .getConstructor(DatabaseHolder.class).newInstance(new DatabaseHolder());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SQLiteOpenHelper helper = new SQLiteOpenHelper(config.context, definition.name + ".db", null, definition.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : definition.modelAdapters.values()) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // There is only version 1.
            }
        };
        database = definition;
        wrapper = new DatabaseWrapper(helper.getWritableDatabase());
    }

    /**
     * As init, when that is not yet done.
     */
    public static void init(Context context) {
        if (database == null) {
            init(new FlowConfig.Builder(context).build());
        }
    }

    /**
     * The adapter of a model class.
     */
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) database.modelAdapters.get(modelClass);
    }

    /**
     * The open database.
     */
    public static DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }
}
