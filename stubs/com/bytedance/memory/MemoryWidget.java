// Stand-in for the memory monitor SDK's APM widget (a device monitor: it watches nothing here).
package com.bytedance.memory;

import com.bytedance.memory.model.MemoryWidgetConfig;

public final class MemoryWidget {
    public MemoryWidget(MemoryWidgetConfig config) {
    }
}
