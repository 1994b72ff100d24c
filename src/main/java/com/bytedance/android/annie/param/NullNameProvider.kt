/*
 * A NameProvider whose getName always reports no name by returning null.
 */
package com.bytedance.android.annie.param

class NullNameProvider: NameProvider {
    override fun getName(): String? {
        return null
    }
}
