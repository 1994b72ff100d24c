/*
 * Declares the Latch contract: a disposable handle carrying an integer id, a bridge exposing a
 * parameter map and per-key lookup, and a version constant of 1.
 */
package com.bytedance.android.latch

import io.reactivex.disposables.Disposable

interface Latch {
    interface LatchHandle : Disposable {
        val id: Int
    }

    interface LatchBridge {
        val params: Map<String, Any>

        fun getValue(key: String): Any
    }

    companion object {
        val version = 1
    }
}
