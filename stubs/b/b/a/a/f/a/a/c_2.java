// Stand-in for DBFlow's IConditional: a column that starts conditions.
package b.b.a.a.f.a.a;

import b.b.a.a.f.a.p;

public interface c_2 {

    /**
     * column BETWEEN value.
     */
    p.a_2 a(Object value);

    /**
     * column = value.
     */
    p b(Object value);

    /**
     * column LIKE pattern.
     */
    p b(String pattern);
}
