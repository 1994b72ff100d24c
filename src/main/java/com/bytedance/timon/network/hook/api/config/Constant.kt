/*
 * Names three hook types, each with a lowercase string name.
 */
package com.bytedance.timon.network.hook.api.config

object Constant {

    enum class HookType(val typeName: String) {
        TTNET("ttnet"), OKHTTP("okhttp"), URL_CONNECTION("url_connection")
    }
}
