// Stand-in for DBFlow's From: a query up to its table (for an UPDATE, up to its SET), before its
// WHERE.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class From<T> {

    final Class<T> table;
    final String sql;
    final List<Object> args;

    From(Class<T> table, String sql, List<Object> args) {
        this.table = table;
        this.sql = sql;
        this.args = args;
    }

    /**
     * WHERE these conditions, joined by AND.
     */
    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) {
            where.and(condition);
        }
        return where;
    }

    /**
     * GROUP BY these columns.
     */
    public Where<T> groupBy(IProperty... columns) {
        Where<T> where = new Where<>(this);
        where.groupBy = columns;
        return where;
    }

    /**
     * All the rows as models.
     */
    public List<T> queryList() {
        return new Where<>(this).queryList();
    }
}
