package app.db.model;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;

/** Supplies the boolean converter of the App table for the filter column. */
final class FilterConverter implements TypeConvertedProperty.TypeConverterGetter {
    @Override
    public TypeConverter getTypeConverter(Class<?> targetClass) {
        // The cast throws unless FlowManager.getModelAdapter returns an AppTable; SystemAppConverter hands back
        // this same converter.
        AppTable appTable = (AppTable) FlowManager.getModelAdapter(targetClass);
        return appTable.booleanAdapter;
    }
}
