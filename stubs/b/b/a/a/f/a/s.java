// Stand-in for DBFlow's SQLOperator: any condition a query can hold.
package b.b.a.a.f.a;

import java.util.List;

public interface s {

    /**
     * Appends this condition's SQL to sql and its values, in placeholder order, to args.
     */
    void appendTo(StringBuilder sql, List<Object> args);
}
