// Stand-in for the memory monitor SDK's widget config.
package com.bytedance.memory.model;

public final class MemoryWidgetConfig {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public MemoryWidgetConfig build() {
            return new MemoryWidgetConfig();
        }
    }
}
