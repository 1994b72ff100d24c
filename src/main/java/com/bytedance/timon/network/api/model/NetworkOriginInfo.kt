/*
 * Describes a network exchange passed to INetworkComplianceApi.process. It holds a client name,
 * schema, host, path, status code, error message and optional extra params. It also holds three
 * optional functions that produce the query map, header map and body string when called. equals,
 * hashCode and toString work on those function objects themselves and never invoke them. As in the
 * other model classes, each override first asks PatchProxy and returns its result when the call is
 * taken.
 */
package com.bytedance.timon.network.api.model

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class NetworkOriginInfo(
    val clientName: String,
    val schema: String,
    val host: String,
    val path: String,
    val queryInvoker: (() -> Map<String, List<String>>)?,
    val headerInvoker: (() -> Map<String, List<String>>)?,
    val bodyInvoker: (() -> String)?,
    val statusCode: Int,
    val errorMessage: String,
    val extraParams: Map<String, Any?>?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(
            arrayOf(other), this, changeQuickRedirect, false, 55320
        )
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is NetworkOriginInfo) return false
        if (clientName != other.clientName) return false
        if (schema != other.schema) return false
        if (host != other.host) return false
        if (path != other.path) return false
        // A lambda without its own equals compares by identity, so two infos built with separate
        // but identical lambdas are unequal.
        if (queryInvoker != other.queryInvoker) return false
        if (headerInvoker != other.headerInvoker) return false
        if (bodyInvoker != other.bodyInvoker) return false
        if (statusCode != other.statusCode) return false
        if (errorMessage != other.errorMessage) return false
        if (extraParams != other.extraParams) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55319
        )
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        var result = clientName.hashCode()
        result = 31 * result + schema.hashCode()
        result = 31 * result + host.hashCode()
        result = 31 * result + path.hashCode()
        result = 31 * result + (queryInvoker?.hashCode() ?: 0)
        result = 31 * result + (headerInvoker?.hashCode() ?: 0)
        result = 31 * result + (bodyInvoker?.hashCode() ?: 0)
        // statusCode is added as is, since an Int is its own hash. For status 200 this step adds
        // 200 to 31 times the previous result.
        result = 31 * result + statusCode
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + (extraParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false, 55321
        )
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "NetworkOriginInfo(clientName=$clientName, schema=$schema, host=$host, path=$path, queryInvoker=$queryInvoker, headerInvoker=$headerInvoker, bodyInvoker=$bodyInvoker, statusCode=$statusCode, errorMessage=$errorMessage, extraParams=$extraParams)"
    }
}
