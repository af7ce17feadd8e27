// Stand-in for DBFlow's Property: a column of a model's table, usable as a query column and as the
// start of a condition whose value goes in as an SQL parameter.
package com.raizlabs.android.dbflow.sql.language.property;

import b.b.a.a.f.a.a.a_2;
import b.b.a.a.f.a.a.c_2;
import b.b.a.a.f.a.p;

public class Property<T> implements a_2, c_2 {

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
     * column BETWEEN value; the result's a(end) adds AND end.
     */
    @Override
    public p.a_2<T> a(Object value) {
        return new p.a_2<>(getQuery(), value);
    }

    /**
     * column = value.
     */
    @Override
    public p<T> b(Object value) {
        return new p<>(getQuery(), " = ", value);
    }

    /**
     * column LIKE pattern.
     */
    @Override
    public p<T> b(String pattern) {
        return new p<>(getQuery(), " LIKE ", pattern);
    }

    /**
     * column < value.
     */
    public p<T> c(T value) {
        return new p<>(getQuery(), " < ", value);
    }
}
