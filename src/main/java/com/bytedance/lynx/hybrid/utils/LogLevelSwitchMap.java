/*
 * Maps LogLevel ordinals to small case numbers, D to 1, E to 2, W to 3 and V to 4, in two tables
 * with the same contents. Both are sized from values().length, so any level not listed reads 0.
 */
package com.bytedance.lynx.hybrid.utils;

import kotlin.Metadata;

@Metadata
public final class LogLevelSwitchMap {
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel = new int[LogLevel.values().length];
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$;

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel[LogLevel.D.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel[LogLevel.E.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel[LogLevel.W.ordinal()] = 3;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel[LogLevel.V.ordinal()] = 4;
    // Allocated here, before its four entries are written.
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$ = new int[LogLevel.values().length];
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$[LogLevel.D.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$[LogLevel.E.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$[LogLevel.W.ordinal()] = 3;
    $SwitchMap$com$bytedance$lynx$hybrid$utils$LogLevel$[LogLevel.V.ordinal()] = 4;
  }
}
