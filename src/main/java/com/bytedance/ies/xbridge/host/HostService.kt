package com.bytedance.ies.xbridge.host

/**
 * The container a legacy bridge method runs in.
 */
interface HostService {
    val containerId: String
}
