// Stand-in for DBFlow's SQLite: starts the SELECT, DELETE and UPDATE queries, which run over
// android.database.sqlite with their values as SQL parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class SQLite {

    /**
     * SELECT these columns (none: *).
     */
    public static Select select(IProperty... columns) {
        return new Select(columns.length == 0 ? "*" : join(columns));
    }

    /**
     * SELECT COUNT(*).
     */
    public static Select selectCountOf() {
        return select(Method.count());
    }

    /**
     * DELETE FROM the table of this model class.
     */
    public static <T> From<T> delete(Class<T> table) {
        return new From<>(table, "DELETE FROM " + FlowManager.getModelAdapter(table).getTableName(), new ArrayList<>());
    }

    /**
     * UPDATE the table of this model class.
     */
    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    /**
     * The columns' SQL, comma-separated.
     */
    static String join(IProperty[] columns) {
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(columns[i].getQuery());
        }
        return sql.toString();
    }
}
