package com.android.ttcjpaysdk.base.framework

import androidx.fragment.app.Fragment

/**
 * A page that FragmentStack shows. Its animation getters give a FragmentStack type, or -1 for the
 * type the stack entry holds.
 */
abstract class BaseFragment : Fragment() {
    open fun getEnterAnimType(): Int = -1

    open fun getExitAnimType(): Int = -1
}
