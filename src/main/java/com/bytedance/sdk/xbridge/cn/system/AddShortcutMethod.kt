/*
 * Declares the "x.addShortcut" bridge method without handling it. The class is abstract, so a
 * subclass supplies the handler, and the annotated param and result interfaces describe the fields
 * the bridge reads and writes. Callers must send id, schema and name, may leave out icon and
 * middlePageUrl, and get back one required numeric code.
 */
package com.bytedance.sdk.xbridge.cn.system

import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.IntEnumOptions
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.MethodModelFields
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ModelField
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.annotation.ResultModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseParamModel
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.XBaseResultModel

abstract class AddShortcutMethod : com.bytedance.sdk.xbridge.cn.registry.core.base.AbsIDLMethod<AddShortcutMethod.AddShortcutParams, AddShortcutMethod.AddShortcutResult>() {
    companion object Companion{
        private val extras: Map<String, Any> = mapOf("TicketID" to "21473")
    }
    /**
     * The params list names every key declared on AddShortcutParams and results names the single
     * key on AddShortcutResult, so adding a field means updating both places.
     */
    @MethodModelFields(params = ["id","schema","icon","name","middlePageUrl"], results = "code")
    override val name: String = "x.addShortcut"
    override val access = IDLXBridgeMethod.Access.PROTECT
    @ResultModel
    interface AddShortcutResult : XBaseResultModel {
        /**
         * Getter and setter carry the same options, so the declared enum range stays 1, 0, -1 and
         * -2 whether the code is read or written.
         */
        @get:IntEnumOptions(options = [1, 0, -1, -2])
        @get:ModelField(required = true, key = "code", isEnum = true, isGetter = true)
        @set:IntEnumOptions(options = [1, 0, -1, -2])
        @set:ModelField(required = true, key = "code", isEnum = true, isGetter = false)
        var code: Number

        companion object
    }

    @ParamModel
    interface AddShortcutParams : XBaseParamModel {
        @get:ModelField(required = true, key = "id", isGetter = true)
        val id: String
        @get:ModelField(required = true, key = "schema", isGetter = true)
        val schema: String
        @get:ModelField(required = false, key = "icon", isGetter = true)
        val icon: String?
        @get:ModelField(required = true, key = "name", isGetter = true)
        val name: String
        @get:ModelField(required = false, key = "middlePageUrl", isGetter = true)
        val middlePageUrl: String?
    }

}
