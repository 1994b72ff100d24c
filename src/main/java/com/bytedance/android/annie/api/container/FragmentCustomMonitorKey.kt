package com.bytedance.android.annie.api.container

/**
 * Fixed set of custom monitor keys for fragment containers.
 */
enum class FragmentCustomMonitorKey {
  // 是否为预创建页面
  IsPrerender,
  // 容器是否被预加载
  IsContainerPreload,
  // 是否由用户打开
  IsUserOpen,
  // 容器真正打开的时间
  RealOpenTime,
  // 是否重新加载
  HasReload
}
