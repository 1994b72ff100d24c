package com.bytedance.sdk.xbridge.cn.registry.core.model.idl

import org.json.JSONObject

/**
 * A bridge model interface; instances are proxies over the call's values (see ModelCreator).
 */
interface XBaseModel {
    fun toJSON(): JSONObject

    /**
     * Stands for "no nested model" in the annotations' class fields.
     */
    class BaseModelType
}

interface XBaseParamModel : XBaseModel

interface XBaseResultModel : XBaseModel
