// Stand-in for DBFlow's Method: COUNT of some columns, usable as a select column.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method implements IProperty {

    final IProperty[] columns;
    String alias;

    Method(IProperty[] columns) {
        this.columns = columns;
    }

    /**
     * COUNT of these columns (none: COUNT(*)).
     */
    public static Method count(IProperty... columns) {
        return new Method(columns);
    }

    /**
     * Names the count AS alias.
     */
    public Method as(String alias) {
        this.alias = alias;
        return this;
    }

    @Override
    public String getQuery() {
        String count = "COUNT(" + (columns.length == 0 ? "*" : SQLite.join(columns)) + ")";
        return alias == null ? count : count + " AS `" + alias + "`";
    }
}
