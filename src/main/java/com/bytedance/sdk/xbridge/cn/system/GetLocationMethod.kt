/*
 * Declares the bridge contract for x.getLocation, which takes no inputs, since its params
 * interface has no members. It returns up to three values: an enable flag plus latitude and
 * longitude. All three result properties are nullable vars, so a result can be created empty and
 * its fields assigned afterwards, with any of them left null.
 */
package com.bytedance.sdk.xbridge.cn.system

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodDoc
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.base.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

public abstract class GetLocationMethod : BridgeMethod<GetLocationMethod.GetLocationParams, GetLocationMethod.GetLocationResult>() {
    @BridgeParamModel
    public interface GetLocationParams: XBaseParamModel

    @BridgeResultModel
    public interface GetLocationResult: XBaseResultModel {
        /**
         * enable is annotated with a = true while both coordinates use a = false; apart from that,
         * the three properties carry matching getter and setter annotations.
         */
        @get:BridgeParam(
            a = true,
            b = "enable",
            f = true
        )
        @set:BridgeParam(
            a = true,
            b = "enable",
            f = false
        )
        public var enable: Boolean?

        @get:BridgeParam(
            a = false,
            b = "latitude",
            f = true
        )
        @set:BridgeParam(
            a = false,
            b = "latitude",
            f = false
        )
        /**
         * Typed as Number rather than Double, so either an integer or a fractional value such as
         * 39.9 can be assigned.
         */
        public var latitude: Number?

        @get:BridgeParam(
            a = false,
            b = "longitude",
            f = true
        )
        @set:BridgeParam(
            a = false,
            b = "longitude",
            f = false
        )
        public var longitude: Number?
    }

    /**
     * Declared SECURE, a level that no other method shown here uses.
     */
    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.SECURE

    @field:BridgeMethodDoc(
        a = "",
        b = ["enable", "latitude", "longitude"]
    )
    public override val name: String = "x.getLocation"

    public companion object {
        private val metadata: Map<String, Any> = mapOf(
            "TicketID" to "24348"
        )
    }
}
