/*
 * Declares the bridge contract for "cert.openByteCert": its name, its PRIVATE access level, and
 * the Params and Result2 model interfaces. The concrete subclass implements handle: it reads
 * Params and fills a Result2 created by ModelCreator through its setters. The two MethodInfo
 * arrays list the same names as the Params and Result2 properties, in declared order, so adding or
 * renaming a property means editing both places.
 */
package com.ss.android.cert.manager.bridge.method

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.base.XBridgeMethodBase
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodInfo
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

@Suppress("Unused")
abstract class AbstractOpenByteCertMethod : XBridgeMethodBase<AbstractOpenByteCertMethod.Params, AbstractOpenByteCertMethod.Result2>() {

    @MethodInfo(
        a = ["scene", "flow", "ticket", "certAppId", "faceOnly", "extraParams",
            "h5QueryParams", "identityName", "identityCode"],
        b = ["errorCode", "errorMsg", "ticket", "certStatus", "manualStatus",
            "ageRange", "extData"]
    )
    /**
     * Bridge callers invoke the method by this string, so changing it breaks every existing
     * caller.
     */
    override val name: String = "cert.openByteCert"

    override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @BridgeParamModel
    interface Params : XBaseParamModel {
        /**
         * scene is the only param declared non-nullable, and the subclass writes it
         * unconditionally under "scene".
         */
        @get:BridgeParam(a = true, b = "scene", f = true)
        val scene: String

        @get:BridgeParam(a = false, b = "flow", f = true)
        val flow: String?

        @get:BridgeParam(a = false, b = "ticket", f = true)
        val ticket: String?

        @get:BridgeParam(a = false, b = "certAppId", f = true)
        val certAppId: String?

        @get:BridgeParam(a = false, b = "faceOnly", f = true)
        val faceOnly: Boolean?

        @get:BridgeParam(a = false, b = "extraParams", f = true)
        val extraParams: Map<String, Any>?

        @get:BridgeParam(a = false, b = "h5QueryParams", f = true)
        val h5QueryParams: Map<String, Any>?

        @get:BridgeParam(a = false, b = "identityName", f = true)
        val identityName: String?

        @get:BridgeParam(a = false, b = "identityCode", f = true)
        val identityCode: String?

    }

    @BridgeResultModel
    interface Result2 : XBaseResultModel {
        /**
         * errorCode, certStatus, manualStatus and ageRange are copied unchanged from
         * CertErrorInfo, so their values follow whatever that object holds.
         */
        @get:BridgeParam(a = true, b = "errorCode", f = true)
        @set:BridgeParam(a = true, b = "errorCode", f = false)
        var errorCode: Number?

        @get:BridgeParam(a = false, b = "errorMsg", f = true)
        @set:BridgeParam(a = false, b = "errorMsg", f = false)
        var errorMsg: String?

        @get:BridgeParam(a = false, b = "ticket", f = true)
        @set:BridgeParam(a = false, b = "ticket", f = false)
        var ticket: String?

        @get:BridgeParam(a = false, b = "certStatus", f = true)
        @set:BridgeParam(a = false, b = "certStatus", f = false)
        var certStatus: Number?

        @get:BridgeParam(a = false, b = "manualStatus", f = true)
        @set:BridgeParam(a = false, b = "manualStatus", f = false)
        var manualStatus: Number?

        @get:BridgeParam(a = false, b = "ageRange", f = true)
        @set:BridgeParam(a = false, b = "ageRange", f = false)
        var ageRange: Number?

        @get:BridgeParam(a = false, b = "extData", f = true)
        @set:BridgeParam(a = false, b = "extData", f = false)
        var extData: Map<String, Any>?
    }

    companion object {

        private val defaultParams: Map<String, Any> = mapOf("TicketID" to "28874")
    }
}
