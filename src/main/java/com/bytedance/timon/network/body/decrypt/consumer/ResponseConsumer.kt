/*
 * Decrypts response bodies that the server flagged as encrypted, on the response side of
 * RequestConsumer. process reads the bd-timon-code header: 1005 or 1006 triggers a cert refresh,
 * and only 2001 goes on. It then reads bd-timon-encrypt-mode, where mode 1 decrypts named fields
 * and mode 2 decrypts the whole body. A successful decrypt returns a result whose replaceBody
 * holds the plain text, while other cases return null and leave the response alone. A failure
 * fills an EncryptionReportModel, sends a sampled report and throws TimonDecryptFailedError.
 * Whole-body failures also raise the failure count that both consumers check.
 */
package com.bytedance.timon.network.body.decrypt.consumer

import com.bytedance.timon.network.api.INetworkComplianceApi
import com.bytedance.timon.network.api.model.NetworkComplianceResult
import com.bytedance.timon.network.api.model.NetworkOriginInfo
import com.bytedance.timon.network.body.decrypt.config.DownLinkEncryptionConfigManager
import com.bytedance.timon.network.body.decrypt.decoder.BodyStructDecoder
import com.bytedance.timon.network.body.decrypt.exception.TimonDecryptFailedError
import com.bytedance.timon.network.body.decrypt.report.EncryptionReportModel
import com.bytedance.timon.network.body.decrypt.zdp.ZdpSdkManager
import com.bytedance.timonbase.GsonHolder
import com.bytedance.timonbase.report.EventReporter
import com.bytedance.timonbase.utils.AsyncTaskRunner
import org.json.JSONObject

class ResponseConsumer: INetworkComplianceApi {

    override val name = "body_decrypt_response_consume"

    override val type = INetworkComplianceApi.Type.RESPONSE_FUSE

    override val priority = INetworkComplianceApi.Priority.HIGH

    override fun process(networkOriginInfo: NetworkOriginInfo): NetworkComplianceResult? {
        // 整体开关，为 false 时，完全关闭传输加密功能
        if (!DownLinkEncryptionConfigManager.isEnabled()) {
            return null
        }
        if (ZdpSdkManager.isFailureLimitReached()) return null

        if (!ZdpSdkManager.isCertReady()) return null

        // Header values come as lists, and only the first value of each header is read.
        val cardHeaders = networkOriginInfo
            .headerInvoker?.invoke() ?: return null

        // 证书失效的话，刷新证书
        val bdTimonCode = cardHeaders["bd-timon-code"]?.firstOrNull()
            ?: return null

        if (
            bdTimonCode == "1005" ||
            bdTimonCode == "1006"
        ) {
            // The refreshed cert only helps later requests, so this response passes through
            // unchanged.
            ZdpSdkManager.refreshCert()
            return null
        }


        if (bdTimonCode != "2001") {
            return null
        }

        val encryptionMode = cardHeaders["bd-timon-encrypt-mode"]?.firstOrNull()
            ?: return null

        // Mode O, and any mode other than 1 or 2 below, means no decryption.
        if (encryptionMode == "O") {
            return null
        }

        // Timing starts before the body is read, so bodyEncryptionCostTime includes the
        // bodyInvoker call.
        val startTime = System.currentTimeMillis()

        val bodyData = networkOriginInfo.bodyInvoker?.invoke() ?: return null

        val report = EncryptionReportModel(
            transmissionLink = "downlink"
        )
        report.encryptionPath = networkOriginInfo.path
        report.encryptionHost = networkOriginInfo.host
        // Holds 2001 on success, and throwDecryptError overwrites it with -11004 on failure.
        report.encryptionErrorCode = bdTimonCode

        return if (encryptionMode == "1") {
            decryptWithField(cardHeaders, bodyData, report, startTime)
        } else if (encryptionMode == "2") {
            decryptWholeBody(bodyData, report, startTime)
        } else {
            null
        }
    }

    /**
     * BodyStructDecoder reports a field-decrypt failure through a non-empty errorMessage rather
     * than an exception. throwDecryptError turns that message into a throw.
     */
    private fun decryptWithField(
        cardHeaders: Map<String, List<String>>,
        bodyData: String,
        report: EncryptionReportModel,
        startTime: Long
    ): NetworkComplianceResult? {
        val fieldDescription = cardHeaders["bd-timon-encrypt-field"]?.firstOrNull()
            ?: return null // 没有加密信息
        val decryptResult =
            BodyStructDecoder.decryptBody(bodyData, fieldDescription)
        // State 1 is set first and reset to 0 by throwDecryptError when errorMessage is not empty.
        // As a result, the success report below is sent only after that check passes.
        report.encryptionState = 1L
        report.encryptionType = "body_field"
        report.bodyFieldDescription = fieldDescription
        throwDecryptError(decryptResult.errorMessage, report)
        report.bodyEncryptionCostTime = System.currentTimeMillis() - startTime
        reportDecryption(report)
        return NetworkComplianceResult(
            replaceBody = decryptResult.decryptContent
        )
    }

    private fun decryptWholeBody(
        bodyData: String,
        report: EncryptionReportModel,
        startTime: Long
    ): NetworkComplianceResult? {
        try {
            // A non-String result becomes null and returns null, with no failure counted and no
            // report sent.
            val decryptContent =
                BodyStructDecoder.decryptValue(bodyData) as? String
            if (decryptContent != null) {
                report.encryptionState = 1L
                report.encryptionType = "whole_body"
                report.bodyEncryptionCostTime = System.currentTimeMillis() - startTime
                reportDecryption(report)
                // 成功一次就重置失败计数
                ZdpSdkManager.resetFailureCount()

                return NetworkComplianceResult(
                    replaceBody = decryptContent
                )
            }
            return null
        } catch (e: Throwable) {
            val errorReason = buildErrorMessage(e.message)

            // 解密失败，进行失败计数
            ZdpSdkManager.incrementFailureCount()

            // errorReason comes from buildErrorMessage and is never empty, so throwDecryptError
            // always reports and throws here.
            throwDecryptError(errorReason, report)
            return null
        }
    }

    /**
     * An empty errorReason means success and does nothing. Otherwise it marks the report failed,
     * sends it and throws, so on failure it never returns to the caller.
     */
    private fun throwDecryptError(
        errorReason: String,
        report: EncryptionReportModel
    ) {
        if (errorReason.isEmpty()) {
            return
        }
        report.encryptionState = 0L
        report.errorReason = errorReason
        // 解密失败的 error_code = -11004
        report.encryptionErrorCode = (-11004).toString()

        reportDecryption(report)
        throw TimonDecryptFailedError(buildErrorMessage(errorReason))
    }

    /**
     * The report is sampled and sent from a background task. The model is serialized inside that
     * task, so it should not be changed after this call.
     */
    private fun reportDecryption(encryptionReportModel: EncryptionReportModel) {
        // 采样控制
        if (DownLinkEncryptionConfigManager.shouldSample()) {

            AsyncTaskRunner.execute {
                val json = JSONObject(
                    GsonHolder.gson.toJson(encryptionReportModel)
                )
                EventReporter.report("timon_network_transmission_encryption", json)
            }

        }

    }

    /**
     * For example, a null msg gives "msg:timon decrypt failed because of null, error_code:-11004".
     */
    private fun buildErrorMessage(msg: String?): String {
        return "msg:timon decrypt failed because of $msg, error_code:-11004"
    }

    companion object
}
