// Stand-in for DBFlow's FlowCursor: a Cursor that reads a column by its name.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * The int in this column, or 0 when the cursor lacks the column.
     */
    public int getIntOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 ? 0 : getInt(index);
    }

    /**
     * The String in this column, or null when the cursor lacks the column.
     */
    public String getStringOrDefault(String column) {
        int index = getColumnIndex(column);
        return index == -1 ? null : getString(index);
    }
}
