// Stand-in for DBFlow's TypeConvertedProperty: a column whose condition values go through its
// type converter, as the column holds them.
package com.raizlabs.android.dbflow.sql.language.property;

import b.b.a.a.f.a.p;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Gives the converter of a model class's column.
     */
    public interface TypeConverterGetter {
        TypeConverter a(Class<?> modelClass);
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
    public p<V> b(Object value) {
        return super.b(getter.a(table).a(value));
    }
}
