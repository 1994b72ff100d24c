package com.bytedance.timonbase.utils

object EnumUtils {
    /**
     * Start order of timon's lifecycle services: HIGH first.
     */
    enum class Priority {
        HIGH, MIDDLE, LOW
    }
}
