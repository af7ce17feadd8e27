// Stand-in for DBFlow's Select: the columns of a SELECT, before its FROM.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class Select {

    final String columns;

    Select(String columns) {
        this.columns = columns;
    }

    /**
     * FROM the table of this model class.
     */
    public <T> From<T> from(Class<T> table) {
        return new From<>(table, "SELECT " + columns + " FROM " + FlowManager.getModelAdapter(table).getTableName(), new ArrayList<>());
    }
}
