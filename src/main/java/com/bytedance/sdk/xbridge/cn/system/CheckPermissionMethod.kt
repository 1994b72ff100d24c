/*
 * Declares the bridge contract for x.checkPermissionV2, pairing a single permission-name string as
 * input with a single status string as output. Both models are interfaces, and status is a var, so
 * a result object can be created and then filled in. The StringOptions lists on each side name the
 * accepted values. The params and result shapes here are identical to those of
 * OpenPermissionSettingsMethod.
 */
package com.bytedance.sdk.xbridge.cn.system

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeMethodDoc
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.StringOptions
import com.bytedance.sdk.xbridge.cn.registry.core.base.BridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

public abstract class CheckPermissionMethod : BridgeMethod<CheckPermissionMethod.CheckPermissionParams, CheckPermissionMethod.CheckPermissionResult>() {
    @BridgeParamModel
    public interface CheckPermissionParams: XBaseParamModel {
        @get:BridgeParam(
            a = true,
            b = "permission",
            e = true,
            f = true
        )
        /**
         * Nine values are listed, for example "camera" or "photoAlbum". Calendar access appears
         * both as a single "calendar" entry and as separate read_calendar and write_calendar
         * entries.
         */
        @get:StringOptions(
            a = ["calendar", "camera", "location", "microphone", "notification", "photoAlbum",
                "read_calendar", "vibrate", "write_calendar"]
        )
        public val permission: String

        public companion object CheckPermissionParamsHolder
    }

    @BridgeResultModel
    public interface CheckPermissionResult: XBaseResultModel {
        @get:BridgeParam(
            a = true,
            b = "status",
            e = true,
            f = true
        )
        @get:StringOptions(
            a = ["denied", "permitted", "restricted", "undetermined"]
        )
        /**
         * The setter carries the same annotations as the getter except f, which is false here and
         * true on the getter.
         */
        @set:BridgeParam(
            a = true,
            b = "status",
            e = true,
            f = false
        )
        /**
         * The setter repeats the same four status values as the getter, so changing one list
         * without the other would leave reads and writes annotated differently.
         */
        @set:StringOptions(
            a = ["denied", "permitted", "restricted", "undetermined"]
        )
        public var status: String

        public companion object CheckPermissionResultHolder
    }

    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @field:BridgeMethodDoc(
        a = "permission",
        b = ["status"]
    )
    public override val name: String = "x.checkPermissionV2"

    public companion object {
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1000",
            "UID" to "6194935af002e20055e8b9e8",
            "TicketID" to "15610"
        )
    }
}
