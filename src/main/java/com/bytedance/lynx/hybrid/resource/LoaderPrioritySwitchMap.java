/*
 * Maps LoaderPriority ordinals to small case numbers, HIGH to 1 and LOW to 2, in two separate
 * tables that hold the same values; any priority not listed reads 0.
 */
package com.bytedance.lynx.hybrid.resource;

import com.bytedance.lynx.hybrid.resource.model.LoaderPriority;

import kotlin.Metadata;

@Metadata
public final class LoaderPrioritySwitchMap {
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority = new int[LoaderPriority.values().length];
  /**
   * Unlike the first table, this one is allocated inside the static block, so it is created and
   * filled in the same pass.
   */
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority$;

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority[LoaderPriority.HIGH.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority[LoaderPriority.LOW.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority$ = new int[LoaderPriority.values().length];
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority$[LoaderPriority.HIGH.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$model$LoaderPriority$[LoaderPriority.LOW.ordinal()] = 2;
  }
}
