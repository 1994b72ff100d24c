package com.bytedance.sdk.bridge.api

/**
 * The host's JS bridge service, registered with the service manager when the settings turn JSB auth on.
 */
interface BridgeService
