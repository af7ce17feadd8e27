// Stand-in for DBFlow's Operator: one condition on a column, its value bound as an SQL parameter.
package b.b.a.a.f.a;

import java.util.List;

public class p<T> implements s {

    final String column;
    final String operation;
    final Object value;

    public p(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append(operation).append('?');
        args.add(value);
    }

    /**
     * A BETWEEN condition; a(end) gives its upper bound.
     */
    public static class a_2<T> extends p<T> {

        Object end;

        public a_2(String column, Object start) {
            super(column, " BETWEEN ", start);
        }

        /**
         * AND end.
         */
        public a_2<T> a(T end) {
            this.end = end;
            return this;
        }

        @Override
        public void appendTo(StringBuilder sql, List<Object> args) {
            super.appendTo(sql, args);
            sql.append(" AND ?");
            args.add(end);
        }
    }
}
