package com.bytedance.ies.xbridge.event.method

/**
 * What a page that subscribed to appStatusChange hears from the host's app status depend.
 */
interface AppStatusListener
