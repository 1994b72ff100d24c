package com.bytedance.android.annie.service.appruntime

/**
 * Enum defining degradation status values
 */
enum class DegradeStatus(val status: String) {
    /**
     * status, not the enum name, is the string sent in the onDegradeHappened payload.
     */
    liveDegrade("live_degrade"),
    lowMemory("low_memory")
}
