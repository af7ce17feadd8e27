// Stand-in for DBFlow's Update: an UPDATE, before its SET.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds UPDATE … SET text, collecting SET values as bound parameters for From.
 */
public class Update<T> {

    final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /**
     * SET these column = value conditions.
     */
    public From<T> set(SQLOperator... values) {
        StringBuilder sql = new StringBuilder("UPDATE ").append(FlowManager.getModelAdapter(table).getTableName()).append(" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            values[i].appendTo(sql, args);
        }
        return new From<>(table, sql.toString(), args);
    }
}
