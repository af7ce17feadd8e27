// Stand-in for DBFlow's From: a query up to its table (for an UPDATE, up to its SET), before its
// WHERE.
package b.b.a.a.f.a;

import b.b.a.a.f.a.a.a_2;

import java.util.List;

public class e<T> {

    final Class<T> table;
    final String sql;
    final List<Object> args;

    e(Class<T> table, String sql, List<Object> args) {
        this.table = table;
        this.sql = sql;
        this.args = args;
    }

    /**
     * WHERE these conditions, joined by AND.
     */
    public y<T> a(s... conditions) {
        y<T> where = new y<>(this);
        for (s condition : conditions) {
            where.a(condition);
        }
        return where;
    }

    /**
     * GROUP BY these columns.
     */
    public y<T> a(a_2... columns) {
        y<T> where = new y<>(this);
        where.groupBy = columns;
        return where;
    }

    /**
     * All the rows as models.
     */
    public List<T> k() {
        return new y<>(this).k();
    }
}
