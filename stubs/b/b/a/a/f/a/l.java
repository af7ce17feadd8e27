// Stand-in for DBFlow's Method: COUNT of some columns, usable as a select column.
package b.b.a.a.f.a;

import b.b.a.a.f.a.a.a_2;

public class l implements a_2 {

    final a_2[] columns;
    String alias;

    l(a_2[] columns) {
        this.columns = columns;
    }

    /**
     * COUNT of these columns (none: COUNT(*)).
     */
    public static l a(a_2... columns) {
        return new l(columns);
    }

    /**
     * Names the count AS alias.
     */
    public l a(String alias) {
        this.alias = alias;
        return this;
    }

    @Override
    public String getQuery() {
        String count = "COUNT(" + (columns.length == 0 ? "*" : t.join(columns)) + ")";
        return alias == null ? count : count + " AS `" + alias + "`";
    }
}
