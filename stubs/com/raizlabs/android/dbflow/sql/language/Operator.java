// Stand-in for DBFlow's Operator: one condition on a column, its value bound as an SQL parameter.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class Operator<T> implements SQLOperator {

    final String column;
    final String operation;
    final Object value;

    public Operator(String column, String operation, Object value) {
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
     * A BETWEEN condition; and(end) gives its upper bound.
     */
    public static class Between<T> extends Operator<T> {

        Object end;

        public Between(String column, Object start) {
            super(column, " BETWEEN ", start);
        }

        /**
         * AND end.
         */
        public Between<T> and(T end) {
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
