// Stand-in for DBFlow's ModelAdapter: what a table class tells about its table. BaseModel and the
// queries in b.b.a.a.f.a run its SQL and bind through it.
package com.raizlabs.android.dbflow.structure;

import b.b.a.a.f.a.q;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public abstract class ModelAdapter<T> {

    /**
     * The table belongs to databaseDefinition; with one database, nothing here needs it.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
    }

    /**
     * The quoted table name.
     */
    public abstract String a();

    /**
     * Binds a model to the UPDATE of s().
     */
    public abstract void b(DatabaseStatement statement, T model);

    /**
     * The model class.
     */
    public abstract Class<T> e();

    /**
     * The condition that picks a model's row.
     */
    public abstract q a(T model);

    /**
     * A new, empty model.
     */
    public abstract T j();

    /**
     * INSERT with the id.
     */
    public abstract String k();

    /**
     * CREATE TABLE.
     */
    public abstract String l();

    /**
     * DELETE of one row.
     */
    public abstract String n();

    /**
     * INSERT without the id.
     */
    public abstract String p();

    /**
     * UPDATE of one row.
     */
    public abstract String s();

    /**
     * Gives a model the id its insert got.
     */
    public abstract void a(T model, Number newRowId);

    /**
     * Whether a model's row exists.
     */
    public abstract boolean a(T model, DatabaseWrapper wrapper);

    /**
     * Binds a model to the INSERT of p(), from position start + 1.
     */
    public abstract void a(DatabaseStatement statement, T model, int start);

    /**
     * Binds a model to the DELETE of n().
     */
    public abstract void a(DatabaseStatement statement, T model);

    /**
     * Fills a model from the cursor's current row.
     */
    public abstract void a(FlowCursor cursor, T model);
}
