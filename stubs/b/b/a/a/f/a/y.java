// Stand-in for DBFlow's Where: a query's conditions, grouping, order and paging, and the ways to
// run it over android.database.sqlite.
package b.b.a.a.f.a;

import android.database.DatabaseUtils;

import b.b.a.a.f.a.a.a_2;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class y<T> {

    final e<T> from;
    final q conditions = q.o();
    a_2[] groupBy;
    String orderBy;
    Integer limit;
    Integer offset;

    y(e<T> from) {
        this.from = from;
    }

    /**
     * AND condition.
     */
    public y<T> a(s condition) {
        conditions.a(condition);
        return this;
    }

    /**
     * OR condition.
     */
    public y<T> b(s condition) {
        conditions.b(condition);
        return this;
    }

    /**
     * ORDER BY column, ascending or (false) descending.
     */
    public y<T> a(a_2 column, boolean ascending) {
        orderBy = column.getQuery() + (ascending ? " ASC" : " DESC");
        return this;
    }

    /**
     * LIMIT count.
     */
    public y<T> a(int count) {
        limit = count;
        return this;
    }

    /**
     * OFFSET count.
     */
    public y<T> b(int count) {
        offset = count;
        return this;
    }

    /**
     * The rows as models, each filled by the table's adapter.
     */
    public List<T> k() {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        ModelAdapter<T> adapter = FlowManager.b(from.table);
        FlowCursor cursor = new FlowCursor(FlowManager.getWritableDatabase().database.rawQuery(sql, strings(args)));
        List<T> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = adapter.j();
            adapter.a(cursor, model);
            rows.add(model);
        }
        cursor.close();
        return rows;
    }

    /**
     * The first row as a model, or null.
     */
    public T l() {
        List<T> rows = k();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * The count this COUNT query gives.
     */
    public long g() {
        return count(FlowManager.getWritableDatabase());
    }

    /**
     * Runs this UPDATE or DELETE.
     */
    public void h() {
        List<Object> args = new ArrayList<>();
        String sql = sql(args);
        FlowManager.getWritableDatabase().database.execSQL(sql, args.toArray());
    }

    /**
     * Whether this COUNT query finds any row in that database.
     */
    public boolean c(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * This query, kept to be run later.
     */
    public d j() {
        return new d(this);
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
            sql.append(" GROUP BY ").append(t.join(groupBy));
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
