/*
 * Callback contract taking any number of nullable arguments.
 */
package com.bytedance.ies.lynx.lynx_adapter.wrapper

interface Invoker {
    fun invoke(vararg args: Any?)
}
