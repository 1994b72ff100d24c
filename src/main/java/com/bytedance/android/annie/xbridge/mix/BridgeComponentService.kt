/*
 * Declares the service that BridgeMethodRegistry looks up through Annie to attach a hybrid
 * component to a bridge host.
 */
package com.bytedance.android.annie.xbridge.mix

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.BridgeHost
import com.bytedance.android.annie.service.AnnieService

interface BridgeComponentService : AnnieService {
    fun bindComponent(jsBridgeManager: BridgeHost, hybridComponent: IHybridComponent)
}
