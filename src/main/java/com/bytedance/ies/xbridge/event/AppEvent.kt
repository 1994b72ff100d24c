package com.bytedance.ies.xbridge.event

/**
 * The app-level events a page can subscribe to. An event is active while a page listens to it;
 * producers post only active events.
 */
enum class AppEvent(val eventName: String) {
    LoginStatusChange("loginStatusChange"),
    KeyboardStatusChange("keyboardStatusChange"),
    AppStatusChange("appStatusChange"),
    GeckoResourceUpdated("geckoResourceUpdated"),
    OnHeadSetPlug("onHeadSetPlug"),
    MemoryWarning("memoryWarning");

    @Volatile
    var isActive: Boolean = false
        private set

    fun active() {
        isActive = true
    }

    fun unActive() {
        isActive = false
    }

    companion object {
        /**
         * Throws IllegalArgumentException for a name no event has (AppEventFinder turns that into
         * null).
         */
        @JvmStatic
        fun fromName(name: String): AppEvent =
            values().firstOrNull { it.eventName == name } ?: throw IllegalArgumentException("No app event $name")
    }
}
