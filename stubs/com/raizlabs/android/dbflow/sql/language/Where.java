// Stand-in for DBFlow's Where: a query's conditions, grouping, order and paging, and the ways to
// run it over android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {

    final From<T> from;
    final OperatorGroup conditions = OperatorGroup.clause();
    IProperty[] groupBy;
    String orderBy;
    Integer limit;
    Integer offset;

    Where(From<T> from) {
        this.from = from;
    }

    /**
     * AND condition.
     */
    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    /**
     * OR condition.
     */
    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    /**
     * ORDER BY column, ascending or (false) descending.
     */
    public Where<T> orderBy(IProperty column, boolean ascending) {
        orderBy = column.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    /**
     * LIMIT count.
     */
    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    /**
     * OFFSET count.
     */
    public Where<T> offset(int count) {
        offset = count;
        return this;
    }

    /**
     * The rows as models, each filled by the table's adapter.
     */
    public List<T> queryList() {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        FlowCursor cursor = new FlowCursor(FlowManager.getWritableDatabase().database.rawQuery(sql, strings(args)));
        List<T> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            rows.add(model);
        }
        cursor.close();
        return rows;
    }

    /**
     * The first row as a model, or null.
     */
    public T querySingle() {
        List<T> rows = queryList();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The count this COUNT query gives.
     */
    public long count() {
        return count(FlowManager.getWritableDatabase());
    }

    /**
     * Runs this UPDATE or DELETE.
     */
    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        FlowManager.getWritableDatabase().database.execSQL(sql, args.toArray());
    }

    /**
     * Whether this COUNT query finds any row in that database.
     */
    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * This query, kept to be run later.
     */
    public AsyncQuery async() {
        return new AsyncQuery(this);
    }

    long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        return DatabaseUtils.longForQuery(wrapper.database, sql, strings(args));
    }

    /**
     * The whole query, its values added to args in placeholder order.
     */
    String sql(List<Object> args) {
        StringBuilder sql = new StringBuilder(from.sql);
        args.addAll(from.args);
        if (!conditions.conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        if (groupBy != null) {
            sql.append(" GROUP BY ").append(SQLite.join(groupBy));
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit != null) {
            sql.append(" LIMIT ?");
            args.add(limit);
        }
        if (offset != null) {
            sql.append(" OFFSET ?");
            args.add(offset);
        }
        return sql.toString();
    }

    static String[] strings(List<Object> args) {
        String[] strings = new String[args.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(args.get(i));
        }
        return strings;
    }
}
