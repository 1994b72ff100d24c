/*
 * Opens a socket connection for a bridge call through SocketManager, keyed by the hybrid
 * component's container ID. Events are delivered to a SocketEventCallback built on the bridge
 * builder. The returned socketTaskId goes back to the caller, pairing with the key that
 * CloseSocketMethod uses for removal. A blank URL or container ID fails before any connection is
 * attempted.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.ConnectSocketParamModel
import com.bytedance.android.annie.bridge.method.abs.ConnectSocketResultModel
import com.bytedance.android.annie.websocket.SocketManager
import com.bytedance.android.annie.websocket.SocketTypes.SocketRequest
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.h

class ConnectSocketMethod : com.bytedance.android.annie.bridge.method.abs.ConnectSocketMethod<ConnectSocketParamModel, ConnectSocketResultModel> {

    private var hybridComponent: IHybridComponent? = null

    constructor(hybridComponent: IHybridComponent?) {
        this.hybridComponent = hybridComponent
    }

    constructor(contextProviderFactory: ContextRegistry) {
        contextProviderFactory.getInstance(IHybridComponent::class.java)?.let {
            this.hybridComponent = it
        }
    }

    override fun invoke(params: ConnectSocketParamModel, builder: h) {

        // Used for param url is empty.
        if(params.url.isNullOrBlank()) {
            finishWithFailure()
            return
        }

        // used for componentID is non-exists
        if (hybridComponent?.getContainerId().isNullOrBlank()){
            finishWithFailure()
            return
        }

        // Each header entry's value is converted with asString, so {"A":"1"} becomes a map from A
        // to "1"; a null header passes a null map.
        val socketTaskId = SocketManager.getInstance().connectSocket(
            builder.context,
            hybridComponent!!.getContainerId(),
            SocketRequest(params.url!!, params.header?.entrySet()?.associate { it.key to it.value.asString }, params.protocols),
            SocketEventCallback(builder))

        // A null task ID from SocketManager is treated as a failed connection.
        if(socketTaskId != null){
            val connectSocketResultModel = ConnectSocketResultModel()
            connectSocketResultModel.setSocketTaskId(socketTaskId)
            connectSocketResultModel.setCode(ConnectSocketResultModel.Code.Success)

            finishWithResult(connectSocketResultModel)
        } else {
            finishWithFailure()
        }
    }
}
