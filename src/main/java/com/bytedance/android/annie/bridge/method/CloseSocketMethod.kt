/*
 * Closes a socket task for a bridge call by removing its callback from SocketManager, keyed by the
 * container ID and the socket task ID. The hybrid component supplies the container ID. A missing
 * component, a blank container ID or a blank socketTaskId ends in finishWithFailure before
 * SocketManager is called.
 */
package com.bytedance.android.annie.bridge.method

import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.bridge.method.abs.CloseSocketParamModel
import com.bytedance.android.annie.bridge.method.abs.CloseSocketResultModel
import com.bytedance.android.annie.websocket.SocketManager
import com.bytedance.ies.bullet.core.context.ContextRegistry
import com.bytedance.ies.web.jsbridge2.h

class CloseSocketMethod: com.bytedance.android.annie.bridge.method.abs.CloseSocketMethod<CloseSocketParamModel, CloseSocketResultModel> {

    private var hybridComponent: IHybridComponent? = null

    constructor(hybridComponent: IHybridComponent?) {
        this.hybridComponent = hybridComponent
    }

    constructor(contextProviderFactory: ContextRegistry) {
        contextProviderFactory.getInstance(IHybridComponent::class.java)?.let {
            this.hybridComponent = it
        }
    }

    override fun invoke(params: CloseSocketParamModel, builder: h) {

        // check whether componentID is exists
        if(hybridComponent?.getContainerId().isNullOrBlank()) {
            finishWithFailure()
            return
        }

        val socketTaskId = params.socketTaskId
        // check whether socketTaskId is exists
        if(socketTaskId.isNullOrBlank()) {
            finishWithFailure()
            return
        }

        // The non-null assertions rely on the checks above: a non-blank container ID implies the
        // component is non-null, and socketTaskId was checked for blank.
        val socketCallBack = SocketManager.getInstance().removeSocketCallBack(
            hybridComponent!!.getContainerId(),
            socketTaskId!!
        )

        // Only a null return from removeSocketCallBack leads to Success; any non-null callback
        // ends in failure.
        if(socketCallBack != null) {
            finishWithFailure()
            return
        }

        val closeSocketResultModel = CloseSocketResultModel()
        closeSocketResultModel.justSetCode(CloseSocketResultModel.Code.Success)
        finishWithResult(closeSocketResultModel)
    }
}
