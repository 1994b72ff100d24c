package com.bytedance.android.annie.param

/**
 * Forwards getParam and hasParam unchanged to the ParamHolder singleton, which it captures once
 * during object initialization.
 */
object ParamHolderProxy {
    private val holder: ParamHolder

    init {
        holder = ParamHolder
    }

    fun getParam(): GlobalPropsParams? {
        val holder = holder
        return holder.getParam()
    }

    fun hasParam(): Boolean {
        val holder = holder
        return holder.hasParam()
    }
}
