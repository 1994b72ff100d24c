/*
 * Keeps a back stack of fragments shown in one container of a FragmentActivity, and keeps the
 * stack in step with the activity's fragment manager. Each FragmentEntry holds a fragment and its
 * fallback enter and exit animation types. The public methods push, pop, reuse or clear entries,
 * and each one changes the stack before it runs the matching add, show or remove transaction. The
 * new top is then shown, and only the entry that leaves from the top gets an exit animation. Every
 * transaction is committed allowing state loss, and exceptions are printed and not rethrown.
 */
package com.android.ttcjpaysdk.base.framework.stack

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.base.activity.ActivityAnimUtils
import com.android.ttcjpaysdk.base.framework.BaseFragment
import java.util.Stack

class FragmentStack(private val activity: FragmentActivity, private val containerId: Int) {
    /**
     * Replaced with a fresh transaction by every operation, so it carries nothing from one call to
     * the next.
     */
    private var transaction: androidx.fragment.app.FragmentTransaction? = null
    /**
     * Index 0 is the bottom, and the entry pushed last is the visible one.
     */
    private val stack = Stack<FragmentEntry>()

    /**
     * After removal, fragment is set to null so the entry no longer matches in indexOfFragment.
     * enterAnim and exitAnim are used only when the BaseFragment reports -1 for its own type.
     */
    class FragmentEntry(
        var fragment: Fragment?,  //注意这个不能是final类型的
        val enterAnim: Int,
        var exitAnim: Int
    )

    companion object {
        // Animation codes compared in applyTransitionAnim. A value matching none of the four sets
        // no animation.
        private var typeNone = 0
        private var typeFirst = 1
        private var typeSecond = 2
        private var typeThird = 3

        fun getTypeNone(): Int {
            return typeNone
        }

        fun getTypeFirst(): Int {
            return typeFirst
        }

        fun getTypeSecond(): Int {
            return typeSecond
        }

        fun getTypeThird(): Int {
            return typeThird
        }
    }

    /**
     * Example with four entries where the fragment sits at array index 1: indexOfFragment gives 4
     * - 1 = 3. At i=1 the top is popped and removed with its exit animation, and at i=2 the next
     * entry is removed silently. At i=3 the fragment, now on top, is shown again and the loop
     * breaks.
     */
    fun showFragment(fragment: Fragment?, enterAnim: Int, exitAnim: Int) {
        if (fragment == null) {
            return
        }
        val indexOfFragment = indexOfFragment(fragment)
        if (indexOfFragment == -1) {
            // 新建栈实例, 压入到栈中并显示
            val newEntry = FragmentEntry(fragment, enterAnim, exitAnim)
            // The add transaction is committed before the entry is pushed, so the stack only holds
            // fragments whose add was already requested.
            addEntry(newEntry)
            pushEntry(newEntry)
        } else if (indexOfFragment == 1) {
            // 刚好栈顶, 不用处理
        } else if (indexOfFragment > 1) {
            // 中间的栈实例, 从栈中弹出冗余的栈实例
            for (i in 1..indexOfFragment) {
                if (1 <= i && i < indexOfFragment) {
                    // 从栈顶开始往下的栈实例
                    val foreEntry = popEntry()
                    if (i == 1) {
                        // 栈顶的栈实例出栈时需要共享退出动画
                        removeEntry(foreEntry, true)
                    } else {
                        removeEntry(foreEntry, false)
                    }
                } else if (i == indexOfFragment) {
                    // 重用这个栈实例
                    showEntry(peekEntry())
                }
                if (i == indexOfFragment) {
                    break
                }
            }
        }
    }

    /**
     * Acts only when the fragment is on top and otherwise does nothing. The synchronous commit
     * finishes the removal before the entry below is shown.
     */
    fun removeFragment(fragment: Fragment, isShowEnd: Boolean) {
        val indexOfFragment = indexOfFragment(fragment)
        if (indexOfFragment == 1) {
            removeEntryNow(popEntry(), isShowEnd)
            val curEntry = peekEntry()
            if (curEntry != null) {
                showEntry(curEntry)
            }
        }
    }

    /**
     * Empties the whole stack. Only the entry that was on top when the call began can animate out,
     * and only if isShowEnd is true.
     */
    fun clearStack(isShowEnd: Boolean) {
        val curEntry = peekEntry()
        if (curEntry != null) {
            while (!stack.isEmpty()) {
                val foreEntry = popEntry()
                if (curEntry === foreEntry) {
                    // 只有当前显示的栈实例拥有退出动画
                    removeEntry(foreEntry, isShowEnd)
                } else {
                    removeEntry(foreEntry, false)
                }
            }
        }
    }

    fun clearStackWithState(isShowEnd: Boolean, state: Int) {
        val curEntry = peekEntry()
        if (curEntry != null) {
            while (!stack.isEmpty()) {
                val foreEntry = popEntry()
                // Every popped entry takes state as its exit type. This matters only where the
                // fragment's getExitAnimType() returns -1, since a BaseFragment value takes
                // precedence.
                foreEntry?.exitAnim = state
                if (curEntry === foreEntry) {
                    // 只有当前显示的栈实例拥有退出动画
                    removeEntry(foreEntry, isShowEnd)
                } else {
                    removeEntry(foreEntry, false)
                }
            }
        }
    }

    /**
     * The top is removed with its exit animation, using an asynchronous commit, and the entry that
     * becomes the top is shown.
     */
    fun popFragment() {
        if (stack.isEmpty()) {
            return
        }
        removeEntry(popEntry(), true)
        val curEntry = peekEntry()
        if (curEntry != null) {
            showEntry(curEntry)
        }
    }

    /**
     * Hides the fragment without touching the stack, so indexOfFragment and getStackSize still
     * count it.
     */
    fun hideFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                transaction?.hide(fragment)
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用于显示fragment
     */
    private fun showEntry(entry: FragmentEntry?) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                if (entry.fragment != null) {
                    // The fragment's own enter type wins unless it is -1. The cast requires every
                    // fragment passed in to be a BaseFragment.
                    val type = if (((entry.fragment) as BaseFragment).getEnterAnimType() != -1) ((entry.fragment) as BaseFragment).getEnterAnimType() else entry.enterAnim
                    applyTransitionAnim(type, transaction)
                }
                if (entry.fragment != null) {
                    transaction?.show(entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用于加入fragment
     */
    private fun addEntry(entry: FragmentEntry?) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                if (entry.fragment != null) {
                    val type = if (((entry.fragment) as BaseFragment).getEnterAnimType() != -1)((entry.fragment) as BaseFragment).getEnterAnimType() else entry.enterAnim
                    applyTransitionAnim(type, transaction)
                }
                if (entry.fragment != null) {
                    transaction?.add(containerId, entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用于移除fragment
     */
    private fun removeEntry(entry: FragmentEntry?, isShowEnd: Boolean) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                // When isShowEnd is false no animation is set, which is how the entries beneath
                // the top disappear without a visible transition.
                if (isShowEnd && entry.fragment != null) {
                    val type = if ((entry.fragment as BaseFragment).getExitAnimType() != -1) (entry.fragment as BaseFragment).getExitAnimType() else entry.exitAnim
                    applyTransitionAnim(type, transaction)
                }
                if (entry.fragment != null) {
                    transaction?.remove(entry.fragment!!)
                }
                transaction?.commitAllowingStateLoss()
                // Set only after the commit is requested. It happens inside the try block, so it
                // is skipped if any step before it throws.
                entry.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 用于立即移除fragment
     */
    private fun removeEntryNow(entry: FragmentEntry?, isShowEnd: Boolean) {
        if (entry == null) {
            return
        }
        try {
            if (activity != null) {
                transaction = activity.supportFragmentManager.beginTransaction()
                if (isShowEnd && entry.fragment != null) {
                    val type = if ((entry.fragment as BaseFragment).getExitAnimType() != -1) (entry.fragment as BaseFragment).getExitAnimType() else entry.exitAnim
                    applyTransitionAnim(type, transaction)
                }
                if (entry.fragment != null) {
                    transaction?.remove(entry.fragment!!)
                }
                // Unlike removeEntry, this runs the removal at once and not on the next
                // main-thread pass.
                transaction?.commitNowAllowingStateLoss()
                entry.fragment = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 根据动画类型为事务设置动画
     *
     * @param type 动画类型
     */
    private fun applyTransitionAnim(type: Int, transaction: androidx.fragment.app.FragmentTransaction?) {
        // typeNone, and any code that matches none of the four branches, leaves the transaction
        // without custom animations.
        if (type == typeNone) {
            // 无动画
        } else if (type == typeFirst) {
            ActivityAnimUtils.applyFirstTypeAnim(transaction)
        } else if (type == typeSecond) {
            ActivityAnimUtils.applySecondTypeAnim(transaction)
        } else if (type == typeThird) {
            ActivityAnimUtils.applyThirdTypeAnim(transaction)
        }
    }

    private fun peekEntry(): FragmentEntry? {
        return if (stack.empty()) null else stack.peek()
    }

    private fun popEntry(): FragmentEntry? {
        return if (stack.empty()) null else stack.pop()
    }

    private fun pushEntry(entry: FragmentEntry?) {
        stack.push(entry)
    }

    // 返回从栈顶数起的位置, 栈顶为1
    private fun indexOfFragment(fragment: Fragment?): Int {
        val size = stack.size
        stack.forEachIndexed { index, chkEntry ->
            if (fragment == chkEntry.fragment) {
                return size - index
            }
        }

        // 找不到则返回-1
        return -1
    }

    fun getStackSize(): Int {
        return stack.size
    }
}
