// Stand-in for DBFlow's TypeConvertedProperty: a column whose condition values go through its
// type converter, as the column holds them.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Gives the converter of a model class's column.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    final TypeConverterGetter getter;

    /**
     * Values are always converted here, so convertToDB changes nothing.
     */
    public TypeConvertedProperty(Class<?> table, String name, boolean convertToDB, TypeConverterGetter getter) {
        super(table, name);
        this.getter = getter;
    }

    /**
     * column = the converted value.
     */
    @Override
    public Operator<V> eq(V value) {
        return new Operator<>(getQuery(), " = ", getter.getTypeConverter(table).getDBValue(value));
    }
}
