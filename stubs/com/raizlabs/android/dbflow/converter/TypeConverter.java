// Stand-in for DBFlow's TypeConverter: turns a model's field value into the value its column
// holds.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    /**
     * The column value for a field value.
     */
    public abstract DataClass getDBValue(ModelClass model);
}
