// Stand-in for DBFlow's BooleanConverter: keeps a Boolean as 1 or 0.
package com.raizlabs.android.dbflow.converter;

public class BooleanConverter extends TypeConverter<Integer, Boolean> {

    /**
     * true 1, false 0, null null.
     */
    @Override
    public Integer getDBValue(Boolean model) {
        return model == null ? null : model ? 1 : 0;
    }

    /**
     * 1 true, any other number false, null null.
     */
    public Boolean getModelValue(Integer data) {
        return data == null ? null : data == 1;
    }
}
