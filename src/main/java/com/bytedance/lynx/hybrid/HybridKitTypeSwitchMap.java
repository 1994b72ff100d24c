/*
 * Maps each HybridKitType ordinal to a small case number: LYNX gives 1, WEB gives 2, and any
 * constant not listed reads 0.
 */
package com.bytedance.lynx.hybrid;

import com.bytedance.lynx.hybrid.base.HybridKitType;

import kotlin.Metadata;

@Metadata
public final class HybridKitTypeSwitchMap {
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$base$HybridKitType = new int[HybridKitType.values().length];

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$base$HybridKitType[HybridKitType.LYNX.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$base$HybridKitType[HybridKitType.WEB.ordinal()] = 2;
  }
}
