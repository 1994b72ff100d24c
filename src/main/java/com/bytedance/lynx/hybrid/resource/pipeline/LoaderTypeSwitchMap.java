/*
 * Maps LoaderType ordinals to small case numbers, GECKO to 1, BUILTIN to 2 and CDN to 3, in two
 * tables filled with the same values. Both are sized from values().length, so every ordinal
 * indexes in range and any type not listed reads 0.
 */
package com.bytedance.lynx.hybrid.resource.pipeline;

import com.bytedance.lynx.hybrid.resource.config.LoaderType;

import kotlin.Metadata;

@Metadata
public final class LoaderTypeSwitchMap {
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType = new int[LoaderType.values().length];
  public static final int[] $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType$;

  static {
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType[LoaderType.GECKO.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType[LoaderType.BUILTIN.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType[LoaderType.CDN.ordinal()] = 3;
    // The second table is allocated here, after the first one is filled.
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType$ = new int[LoaderType.values().length];
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType$[LoaderType.GECKO.ordinal()] = 1;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType$[LoaderType.BUILTIN.ordinal()] = 2;
    $SwitchMap$com$bytedance$lynx$hybrid$resource$config$LoaderType$[LoaderType.CDN.ordinal()] = 3;
  }
}
