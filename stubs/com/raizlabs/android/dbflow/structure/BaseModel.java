// Stand-in for DBFlow's BaseModel: a model that saves and deletes its own row through its table's
// ModelAdapter.
package com.raizlabs.android.dbflow.structure;

import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class BaseModel {

    /**
     * Updates the row when it exists, else inserts it and takes the new id; true on success.
     */
    public boolean save() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        DatabaseWrapper wrapper = FlowManager.getWritableDatabase();
        if (adapter.exists(this, wrapper)) {
            SQLiteStatement statement = wrapper.database.compileStatement(adapter.getUpdateStatementQuery());
            adapter.bindToUpdateStatement(new DatabaseStatement(statement), this);
            boolean updated = statement.executeUpdateDelete() > 0;
            statement.close();
            return updated;
        }
        SQLiteStatement statement = wrapper.database.compileStatement(adapter.getInsertStatementQuery());
        adapter.bindToInsertStatement(new DatabaseStatement(statement), this, 0);
        long id = statement.executeInsert();
        statement.close();
        adapter.updateAutoIncrement(this, id);
        return id != -1;
    }

    /**
     * Deletes the row; true when a row went.
     */
    public boolean delete() {
        ModelAdapter adapter = FlowManager.getModelAdapter(getClass());
        SQLiteStatement statement = FlowManager.getWritableDatabase().database.compileStatement(adapter.getDeleteStatementQuery());
        adapter.bindToDeleteStatement(new DatabaseStatement(statement), this);
        boolean deleted = statement.executeUpdateDelete() > 0;
        statement.close();
        return deleted;
    }
}
