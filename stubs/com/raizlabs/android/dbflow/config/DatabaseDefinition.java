// Stand-in for DBFlow's DatabaseDefinition: a database's name, version and tables. The app's own
// database extends it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseDefinition {

    final String name;
    final int version;
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected DatabaseDefinition(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /**
     * Adds a table, by its adapter.
     */
    protected void addModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }
}
