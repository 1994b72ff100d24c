/*
 * Declares the bridge contract for x.openPermissionSettings, taking one permission name and
 * returning one status string. Its property names, annotations and allowed values match
 * CheckPermissionMethod, and only the method name and the companion metadata differ between the
 * two. A change to the permission or status lists in one file therefore has to be copied to the
 * other to keep them in step.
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

public abstract class OpenPermissionSettingsMethod : BridgeMethod<OpenPermissionSettingsMethod.OpenPermissionSettingsParams, OpenPermissionSettingsMethod.OpenPermissionSettingsResult>() {
    @BridgeParamModel
    public interface OpenPermissionSettingsParams: XBaseParamModel {
        /**
         * Both annotations on permission target the getter only, because it is a val with no
         * setter.
         */
        @get:BridgeParam(
            a = true,
            b = "permission",
            e = true,
            f = true
        )
        @get:StringOptions(
            a = ["calendar", "camera", "location", "microphone", "notification", "photoAlbum",
                "read_calendar", "vibrate", "write_calendar"]
        )
        public val permission: String

        public companion object OpenPermissionSettingsParamsHolder
    }

    @BridgeResultModel
    public interface OpenPermissionSettingsResult: XBaseResultModel {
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
         * status is a var, so its setter repeats the four-value list, and the setter's BridgeParam
         * differs from the getter's only in f = false.
         */
        @set:BridgeParam(
            a = true,
            b = "status",
            e = true,
            f = false
        )
        @set:StringOptions(
            a = ["denied", "permitted", "restricted", "undetermined"]
        )
        public var status: String

        /**
         * A named companion with an empty body; it adds no members to the result interface.
         */
        public companion object OpenPermissionSettingsResultHolder
    }

    public override val access: IDLXBridgeMethod.Access = IDLXBridgeMethod.Access.PRIVATE

    @field:BridgeMethodDoc(
        a = "permission",
        b = ["status"]
    )
    public override val name: String = "x.openPermissionSettings"

    public companion object {
        /**
         * IDLVersion here is "1003", whereas CheckPermissionMethod's otherwise matching contract
         * gives "1000".
         */
        private val metadata: Map<String, Any> = mapOf(
            "IDLVersion" to "1003",
            "UID" to "618ddbbb72dcb2004982a133",
            "TicketID" to "15518"
        )
    }
}
