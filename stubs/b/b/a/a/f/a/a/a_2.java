// Stand-in for DBFlow's IProperty: a column a query can select, group or order by.
package b.b.a.a.f.a.a;

public interface a_2 {

    /**
     * The column as SQL.
     */
    String getQuery();
}
