// Stand-in for DBFlow's ModelAdapter: what a table class tells about its table. BaseModel and the
// queries in sql.language run its SQL and bind through it.
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.sql.language.OperatorGroup;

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
    public abstract String getTableName();

    /**
     * Binds a model to the UPDATE of getUpdateStatementQuery().
     */
    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    /**
     * The model class.
     */
    public abstract Class<T> getModelClass();

    /**
     * The condition that picks a model's row.
     */
    public abstract OperatorGroup getPrimaryConditionClause(T model);

    /**
     * A new, empty model.
     */
    public abstract T newInstance();

    /**
     * INSERT with the id.
     */
    public abstract String getCompiledStatementQuery();

    /**
     * CREATE TABLE.
     */
    public abstract String getCreationQuery();

    /**
     * DELETE of one row.
     */
    public abstract String getDeleteStatementQuery();

    /**
     * INSERT without the id.
     */
    public abstract String getInsertStatementQuery();

    /**
     * UPDATE of one row.
     */
    public abstract String getUpdateStatementQuery();

    /**
     * Gives a model the id its insert got.
     */
    public abstract void updateAutoIncrement(T model, Number newRowId);

    /**
     * Whether a model's row exists.
     */
    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    /**
     * Binds a model to the INSERT of getInsertStatementQuery(), from position start + 1.
     */
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    /**
     * Binds a model to the DELETE of getDeleteStatementQuery().
     */
    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    /**
     * Fills a model from the cursor's current row.
     */
    public abstract void loadFromCursor(FlowCursor cursor, T model);
}
