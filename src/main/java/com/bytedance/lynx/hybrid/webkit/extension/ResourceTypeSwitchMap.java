/*
 * Maps ResourceType ordinals to case numbers, DISK to 1 and ASSET to 2, with other types reading
 * 0; ResourceSwitchMap gives ASSET 1, so the numbers only hold within each table.
 */
package com.bytedance.lynx.hybrid.webkit.extension;

import com.bytedance.lynx.hybrid.resource.model.ResourceType;

import kotlin.Metadata;

@Metadata
public final class ResourceTypeSwitchMap {
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceType = new int[ResourceType.values().length];

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceType[ResourceType.DISK.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$ResourceType[ResourceType.ASSET.ordinal()] = 2;
  }
}
