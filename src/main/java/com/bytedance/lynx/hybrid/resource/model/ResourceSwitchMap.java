/*
 * Maps enum ordinals to small case numbers for two enums: ResourceType, where only ASSET gets 1,
 * and ResourceFrom, where GECKO, BUILTIN, CDN and LOCAL_FILE get 1 to 4 in two identical tables.
 * Each table is sized from values().length, so every ordinal indexes in range and any constant not
 * listed reads 0.
 */
package com.bytedance.lynx.hybrid.resource.model;

import kotlin.Metadata;

@Metadata
public final class ResourceSwitchMap {
  /**
   * Every ResourceType other than ASSET stays 0 here.
   */
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceType = new int[ResourceType.values().length];
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom;
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$;

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceType[ResourceType.ASSET.ordinal()] = 1;
    // Allocated in the static block before its entries are set, as is the second ResourceFrom
    // table below.
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom = new int[ResourceFrom.values().length];
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom[ResourceFrom.GECKO.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom[ResourceFrom.BUILTIN.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom[ResourceFrom.CDN.ordinal()] = 3;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom[ResourceFrom.LOCAL_FILE.ordinal()] = 4;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$ = new int[ResourceFrom.values().length];
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$[ResourceFrom.GECKO.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$[ResourceFrom.BUILTIN.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$[ResourceFrom.CDN.ordinal()] = 3;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceFrom$[ResourceFrom.LOCAL_FILE.ordinal()] = 4;
  }
}
