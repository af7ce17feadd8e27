// Stand-in for DBFlow's FlowConfig: the context FlowManager opens the app's database with.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

public final class FlowConfig {

    final Context context;

    FlowConfig(Context context) {
        this.context = context;
    }

    /**
     * Builds a FlowConfig for a context.
     */
    public static class Builder {

        final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public FlowConfig build() {
            return new FlowConfig(context);
        }
    }
}
