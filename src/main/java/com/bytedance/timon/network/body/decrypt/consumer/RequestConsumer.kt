/*
 * Adds request headers, and a query parameter when needed, that let the server send back an
 * encrypted body. process returns null, meaning no change, when the feature is off, when the
 * failure limit is reached, or when no config matches the path and host. Until the client cert is
 * ready, it sends only the version and timestamp headers and calls ZdpSdkManager.init. Once the
 * cert is ready, it also sends the cert, ticket, path signature and cert serial number.
 * ResponseConsumer checks the same cert readiness before it decrypts.
 */
package com.bytedance.timon.network.body.decrypt.consumer

import android.util.Base64
import com.bytedance.timon.network.api.INetworkComplianceApi
import com.bytedance.timon.network.api.model.NetworkComplianceResult
import com.bytedance.timon.network.api.model.NetworkOriginInfo
import com.bytedance.timon.network.body.decrypt.config.DownLinkEncryptionConfigManager
import com.bytedance.timon.network.body.decrypt.zdp.ZdpSdkManager

class RequestConsumer : INetworkComplianceApi {

    override val name: String = "body_decrypt_request_consume"

    override val type = INetworkComplianceApi.Type.REQUEST_FUSE

    override val priority: INetworkComplianceApi.Priority
        get() = super.priority

    override fun process(networkOriginInfo: NetworkOriginInfo): NetworkComplianceResult? {
        // 整体开关，为 false 时，完全关闭传输加密功能
        if (!DownLinkEncryptionConfigManager.isEnabled()) {
            return null
        }

        // 判断失败计数是否超过设定阈值
        if (ZdpSdkManager.isFailureLimitReached()) return null


        // Only the null check matters here, because the matched config is not used further.
        DownLinkEncryptionConfigManager.findMatchConfig(
            networkOriginInfo.path,
            networkOriginInfo.host
        ) ?: return null

        // A linked map keeps the headers in insertion order.
        val addHeaderMap = linkedMapOf<String, String>()
        addHeaderMap["bd-timon-version"] = "3.3.8"
        addHeaderMap["bd-timon-ts"] = System.currentTimeMillis().toString()
        if (!ZdpSdkManager.isCertReady()) {
            // 如果不存在，需要初始化
            ZdpSdkManager.init()

            // This request carries only the version and timestamp headers.
            return NetworkComplianceResult(addedHeaders = addHeaderMap)
        }
        // The client cert is PEM text with line breaks. Base64.DEFAULT wraps output with line
        // breaks too; toBase64 strips them, because a header value cannot hold a newline.
        addHeaderMap["bd-timon-client-crt"] = ZdpSdkManager.getPublicKey().toBase64()
        addHeaderMap["bd-timon-client-pk"] = ZdpSdkManager.getTicket().toBase64()
        // The path, not the query, is signed with the ticket. The signature and the cert serial
        // number go in as returned, without Base64.
        addHeaderMap["bd-timon-req-sign"] =
            ZdpSdkManager.sign(ZdpSdkManager.getTicket(), networkOriginInfo.path)
        addHeaderMap["bd-timon-local-server-crt-sn"] = ZdpSdkManager.getCertificate()

        // 校验能保证 device_platform 能够透传
        val hasPlatform = networkOriginInfo.queryInvoker?.invoke()
            ?.filter {
                it.key.equals("device_platform", true)
            }?.isNotEmpty() ?: false
        if (!hasPlatform) {
            return NetworkComplianceResult(
                addedQueries = mapOf("device_platform" to "android"),
                addedHeaders = addHeaderMap,
            )
        }


        return NetworkComplianceResult(
            addedHeaders = addHeaderMap
        )
    }

    /**
     * Encodes the UTF-8 bytes. Only \n is removed, since DEFAULT does not emit \r.
     */
    private fun String.toBase64(): String {
        return Base64.encodeToString(this.toByteArray(Charsets.UTF_8), Base64.DEFAULT).replace(
            "\n",
            ""
        )
    }

    companion object
}
