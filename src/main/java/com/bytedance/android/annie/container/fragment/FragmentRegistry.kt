/*
 * Keeps a process-wide, insertion-ordered map from container id to a weak reference of its
 * HybridFragment, and moves back-press handling between fragments of the same activity as they
 * come and go. When a fragment that does not intercept back registers, it switches back handling
 * off for every live fragment in its activity. When such a fragment unregisters, back handling
 * goes to the oldest remaining entry. The map has no locking, so callers are expected to use it
 * from one thread.
 */
package com.bytedance.android.annie.container.fragment

import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.anniex.container.util.ContainerRegistry
import java.lang.ref.WeakReference

object FragmentRegistry {
  /**
   * Insertion order matters: unregisterFragment and isTopFragment both treat the first entry as
   * the page that gets back handling. The weak references do not keep fragments alive.
   */
  private val fragmentMap by lazy(LazyThreadSafetyMode.NONE) {
    LinkedHashMap<String, WeakReference<HybridFragment>>()
  }

  /**
   * 按 containerId 处理已注册的容器；未注册时交由 AnnieX 的容器处理。
   */
  @JvmStatic
  fun closeContainer(containerId: String?, showAnim: Boolean = false, backOrHide: Boolean = false): Boolean {
    if (containerId.isNullOrBlank()) return false
    // A collected fragment falls through to the AnnieX ContainerRegistry, and its entry stays in the map.
    fragmentMap[containerId]?.get()?.let { fragment ->
      fragment.closeSelf()
      return true
    }
    return ContainerRegistry.removeContainer(containerId)
  }

  @JvmStatic
  fun getFragmentReference(containerId: String): WeakReference<HybridFragment>? {
    return fragmentMap[containerId]
  }

  @JvmStatic
  fun registerFragment(id: String?, fragment: HybridFragment) {
    if (id.isNullOrBlank()) return
    // A duplicate id keeps the earlier registration, and the new fragment is ignored.
    if (fragmentMap.containsKey(id)) return
    // 新页面不拦截返回时，关闭同一 Activity 中其他页面的返回处理
    if (!fragment.shouldInterceptBack()) {
      fragmentMap.entries.forEach { entry ->
        entry.value.get()?.let {
          if (it.activity == fragment.activity) {
            it.onBackPressedChanged(false)
          }
        }
      }
    }
    fragmentMap[id] = WeakReference(fragment)
  }

  @JvmStatic
  fun unregisterFragment(id: String?) {
    if (id.isNullOrBlank()) return
    val item = fragmentMap.remove(id)
    item?.get()?.let { fragment ->
      // 移除的页面不拦截返回时，把返回处理交回同一 Activity 中的首个页面
      if (!fragment.shouldInterceptBack()) {
        // The first entry is the oldest registration still present, not the most recent one.
        fragmentMap.entries.firstOrNull()?.value?.get()?.let {
          if (it.activity == fragment.activity) {
            it.onBackPressedChanged(true)
          }
        }
      }
    }
  }

  @JvmStatic
  fun isTopFragment(fragment: HybridFragment) =
    fragmentMap.isEmpty() || fragmentMap.entries.firstOrNull()?.value?.get() == fragment
}
