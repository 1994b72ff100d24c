/*
 * Singleton store for one GlobalPropsParams; hasParam needs it present with a non-empty aid.
 */
package com.bytedance.android.annie.param

object ParamHolder {
    private var param : GlobalPropsParams? = null

    fun getParam(): GlobalPropsParams? {
        return param?.copy()
    }

    fun hasParam(): Boolean {
        return param?.run { aid!="" } == true
    }
}
