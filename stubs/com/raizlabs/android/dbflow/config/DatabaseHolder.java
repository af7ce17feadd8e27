// Stand-in for DBFlow's DatabaseHolder: the type converters the table adapters take their values
// through.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public class DatabaseHolder {

    final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    DatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
    }

    /**
     * The converter for values of this class.
     */
    public TypeConverter getTypeConverterForClass(Class<?> valueClass) {
        return typeConverters.get(valueClass);
    }
}
