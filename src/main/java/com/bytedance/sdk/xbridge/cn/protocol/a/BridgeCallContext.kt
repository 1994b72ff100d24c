/*
 * Holds the per-call state of one bridge method invocation: its method name, timestamps, status,
 * error and result codes, URLs and free-form result strings. Subclasses must supply bridgeName,
 * platform and the typed input. requestId, createTime and accessLevel are fixed when the object is
 * built, and the time fields start at construction time. Setters of several String fields and
 * authError consult PatchProxy first and may skip the assignment. toJson yields an empty
 * JSONObject unless a subclass overrides it or a patch supplies the result.
 */
package com.bytedance.sdk.xbridge.cn.protocol.a

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sdk.xbridge.cn.PlatformType
import com.bytedance.sdk.xbridge.cn.auth.bean.AuthErrorCode
import com.bytedance.sdk.xbridge.cn.registry.core.IDLXBridgeMethod
import java.util.UUID
import org.json.JSONObject

/**
 * 桥接调用上下文基类
 */
open abstract class BridgeCallContext<INPUT>(val methodName: String) {

    // 桥接方法名
    abstract val bridgeName: String
    // 调用时间
    var callTime: Long = System.currentTimeMillis()
    // 请求ID
    val requestId: String = UUID.randomUUID().toString()
    // 命名空间
    var namespace: String = ""
        set(value) {
            // When PatchProxy reports the call as supported, the new value is discarded and the
            // old one stays; the same pattern guards the other custom setters below.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53335).isSupported) return
            field = value
        }
    // 创建时间
    val createTime: Long = System.currentTimeMillis()
    // 分发时间
    var dispatchTime: Long? = null
    // 完成时间
    var finishTime: Long? = null
    // 最后调用时间
    var lastTime: Long = System.currentTimeMillis()
    // 状态码
    var statusCode: Int = -1000
    // 回调消息
    var callbackMessage: String = "Get message before callback"
        set(value) {
            // The default text stands until a real message is set, so reading it early returns
            // this placeholder.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53337).isSupported) return
            field = value
        }
    // 进度
    var progress: Int = 0
    // 是否完成
    var finished: Boolean = false
    // 是否同步
    var sync: Boolean = false
    // 来源URL
    var sourceUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53328).isSupported) return
            field = value
        }
    // 目标URL
    var targetUrl: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53329).isSupported) return
            field = value
        }
    // 访问作用域
    var accessScope: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53336).isSupported) return
            field = value
        }
    // 访问级别
    val accessLevel: String = IDLXBridgeMethod.Access.PRIVATE.value
    // 调试信息
    var debugInfo: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53331).isSupported) return
            field = value
        }
    // 重试次数
    var retryCount: Int? = 0
    // 错误消息
    var errorMessage: String? = null
    // 是否启用
    var enabled: Boolean = true
    // 平台类型
    abstract val platform: PlatformType
    // 线程类型
    var threadType: IDLXBridgeMethod.XBridgeThreadType? = null
    // 权限错误码
    var authError: AuthErrorCode = AuthErrorCode.UN_KNOWN
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53330).isSupported) return
            field = value
        }
    // 额外数据
    private val extraData: MutableMap<String, Any> = mutableMapOf()
    // 错误码
    var errorCode: Int = -1
    // 发送时间
    var sendTime: Long = System.currentTimeMillis()
    // 接收时间
    var receiveTime: Long = System.currentTimeMillis()
    // 结果码
    var resultCode: Int = 0
    // 事件名
    var eventName: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53338).isSupported) return
            field = value
        }
    // 结果数据
    var resultData: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, quickRedirect, false, 53339).isSupported) return
            field = value
        }
    // 优先级
    var priority: Int = 0
    /**
     * Typed request payload; where it comes from is left to each subclass.
     */
    abstract val input: INPUT

    // 转换为JSON对象
    open fun toJson(): JSONObject {
        // A supported patch result replaces the whole method body and is cast to JSONObject.
        val patchResult = PatchProxy.proxy(arrayOf<Any>(), this, quickRedirect, false, 53334)
        if (patchResult.isSupported) return patchResult.result as JSONObject
        // Base behaviour is an empty object; subclasses override this to add their own fields.
        val result: JSONObject = JSONObject()
        // 默认返回空的JSON对象
        return result
    }

    /**
     * quickRedirect is shared by every instance and starts null; all PatchProxy calls in this
     * class pass it.
     */
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
