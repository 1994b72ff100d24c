/*
 * Holds a lookup table that turns each SchemaMonitorEvent ordinal into a switch case number:
 * CONVERT to 1, GENERATE to 2, any other constant to 0.
 */
package com.bytedance.ies.bullet.service.schema;

public final class SchemaMonitorEventSwitch {
    public static final int[] $SwitchMap$com$bytedance$ies$bullet$service$schema$SchemaMonitorEvent = new int[SchemaMonitorEvent.values().length];

    static {
        $SwitchMap$com$bytedance$ies$bullet$service$schema$SchemaMonitorEvent[SchemaMonitorEvent.CONVERT.ordinal()] = 1;
        $SwitchMap$com$bytedance$ies$bullet$service$schema$SchemaMonitorEvent[SchemaMonitorEvent.GENERATE.ordinal()] = 2;
    }
}
