/*
 * Declares a factory that returns a KeyValueStore for a given Context, module name and integer
 * mode.
 */
package com.bytedance.timon.foundation.interfaces

import android.content.Context

interface IStore {

    fun getRepo(context: Context, moduleName: String, mode: Int): KeyValueStore
}
