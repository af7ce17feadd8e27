package app.db.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

/** Supplies the boolean converter of the App table for the systemApp column. */
final class SystemAppConverter implements TypeConvertedProperty.TypeConverterGetter {
    @Override
    public TypeConverter getTypeConverter(Class<?> targetClass) {
        // Same converter instance as FilterConverter returns, so both Boolean columns store values
        // identically.
        AppTable appTable = (AppTable) FlowManager.getModelAdapter(targetClass);
        return appTable.booleanAdapter;
    }
}
