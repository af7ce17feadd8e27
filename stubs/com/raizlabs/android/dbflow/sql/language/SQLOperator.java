// Stand-in for DBFlow's SQLOperator: any condition a query can hold.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /**
     * Appends this condition's SQL to sql and its values, in placeholder order, to args.
     */
    void appendTo(StringBuilder sql, List<Object> args);
}
