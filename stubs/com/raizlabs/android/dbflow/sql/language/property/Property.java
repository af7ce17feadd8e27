// Stand-in for DBFlow's Property: a column of a model's table, usable as a query column and as the
// start of a condition whose value goes in as an SQL parameter.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {

    final Class<?> table;
    final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    @Override
    public String getQuery() {
        return "`" + name + "`";
    }

    /**
     * column BETWEEN value; the result's and(end) adds AND end.
     */
    public Operator.Between<T> between(T value) {
        return new Operator.Between<>(getQuery(), value);
    }

    /**
     * column = value.
     */
    public Operator<T> eq(T value) {
        return new Operator<>(getQuery(), " = ", value);
    }

    /**
     * column LIKE pattern.
     */
    public Operator<T> like(String pattern) {
        return new Operator<>(getQuery(), " LIKE ", pattern);
    }

    /**
     * column < value.
     */
    public Operator<T> lessThan(T value) {
        return new Operator<>(getQuery(), " < ", value);
    }
}
