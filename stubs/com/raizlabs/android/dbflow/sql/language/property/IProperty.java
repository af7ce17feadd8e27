// Stand-in for DBFlow's IProperty: a column a query can select, group or order by.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /**
     * The column as SQL.
     */
    String getQuery();
}
