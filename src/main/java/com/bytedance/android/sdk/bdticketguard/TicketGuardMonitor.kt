/*
 * Builds a JSONObject of fields for each guard event and sends it through reportEvent. reportEvent
 * adds two fixed keys and hands the object to the registered guard's reporter. Throwables become
 * full stack trace strings, or an empty string when null, and booleans are written as 1 or 0. If
 * no guard is registered yet, the event is dropped without notice.
 */
package com.bytedance.android.sdk.bdticketguard

import android.util.Log
import org.json.JSONObject

internal object TicketGuardMonitor {

    private fun Throwable?.toStackTraceString(): String =
        if (this == null) "" else Log.getStackTraceString(this)

    @JvmStatic
    fun reportKeyGeneration(level: Int,
                            errorCode: Int,
                            errorDesc: Throwable?,
                            duration: Long,
                            isFirstGenerate: Boolean,
                            attemptCount: Int,
                            isInit: Boolean) {
        val params = JSONObject()
        params.put("level", level)
        params.put("error_code", errorCode)
        params.put("error_desc", errorDesc.toStackTraceString())
        params.put("duration", duration)
        params.put("is_first_generate", if (isFirstGenerate) 1 else 0)
        params.put("attempt_count", attemptCount)
        params.put("is_init", isInit.toInt())
        reportEvent("bd_ticket_guard_get_private_key", params)
        // A first generation is also reported under a second event name, with the same params
        // object.
        if (isFirstGenerate) {
            reportEvent("bd_ticket_guard_get_public_key", params)
        }
    }

    @JvmStatic
    fun reportKeyLevel(level: Int, errorDesc: Throwable?) {
        val params = JSONObject()
        // error_code is -1 whenever a throwable is given and 0 otherwise; level is recorded either
        // way.
        val errorCode = if (errorDesc != null) -1 else 0
        params.put("level", level)
        params.put("error_code", errorCode)
        params.put("error_desc", errorDesc.toStackTraceString())
        reportEvent("bd_ticket_guard_get_key_level", params)
    }

    @JvmStatic
    fun reportCsr(errorCode: Int, errorDesc: Throwable?, attemptCount: Int) {
        val params = JSONObject()
        params.put("error_code", errorCode)
        params.put("error_desc", errorDesc.toStackTraceString())
        params.put("attempt_count", attemptCount)
        reportEvent("bd_ticket_guard_get_csr", params)
    }

    @JvmStatic
    fun reportSignClientData(errorCode: Int, errorDesc: String?, duration: Long, attemptCount: Int, path: String) {
        val params = JSONObject()
        params.put("error_code", errorCode)
        params.put("error_desc", errorDesc)
        params.put("duration", duration)
        params.put("attempt_count", attemptCount)
        params.put("path", path)
        reportEvent("bd_ticket_guard_sign_client_data", params)
    }

    @JvmStatic
    fun reportCreateSignature(success: Boolean, errorCode: Throwable?, attemptCount: Int, duration: Long) {
        val params = JSONObject()
        // error_code comes from success, not from the throwable, so a failure with a null
        // throwable still reports -1 with an empty error_desc.
        params.put("error_code", if (success) 0 else -1)
        params.put("error_desc", errorCode.toStackTraceString())
        params.put("attempt_count", attemptCount)
        params.put("duration", duration)
        reportEvent("bd_ticket_guard_create_signature", params)
    }

    @JvmStatic
    fun reportKeyCertNotMatch() {
        val params = JSONObject()
        reportEvent("bd_ticket_guard_key_cert_not_match", params)
    }

    @JvmStatic
    fun reportGetCert(success: Boolean, errorDesc: String?, duration: Long, isFirstGet: Boolean, logId: String?,
                      localClientCertEmpty: Boolean, localServerCertEmpty: Boolean,
                      remoteClientCertEmpty: Boolean, remoteServerCertEmpty: Boolean, remoteServerCertSnEmpty: Boolean) {
        // The empty flags are stored as 1 for empty and 0 otherwise, under keys without the Empty
        // suffix; logid and error_desc are left out when null.
        val params = JSONObject()
        params.put("error_code", if (success) 0 else -1)
        params.put("error_desc", errorDesc)
        params.put("duration", duration)
        params.put("is_first_get", isFirstGet.toInt())
        params.put("logid", logId)
        params.put("local_client_cert", localClientCertEmpty.toInt())
        params.put("local_server_cert", localServerCertEmpty.toInt())
        params.put("local_server_cert_sn", localServerCertEmpty.toInt())
        params.put("remote_client_cert", remoteClientCertEmpty.toInt())
        params.put("remote_server_cert", remoteServerCertEmpty.toInt())
        params.put("remote_server_cert_sn", remoteServerCertSnEmpty.toInt())
        reportEvent("bd_ticket_guard_get_cert", params)
    }

    @JvmStatic
    fun reportParseServer(success: Boolean, errorDesc: String?) {
        val params = JSONObject()
        params.put("error_code", if (success) 0 else -1)
        // A null errorDesc removes the key, as in reportSignClientData.
        params.put("error_desc", errorDesc)
        reportEvent("bd_ticket_guard_parse_server", params)
    }

    @JvmStatic
    fun reportDecryptResult(errorDesc: Throwable?, duration: Long) {
        val params = JSONObject()
        // -1 when a throwable is given and 0 otherwise, as in reportKeyLevel.
        params.put("error_code", if (errorDesc != null) -1 else 0)
        params.put("error_desc", errorDesc.toStackTraceString())
        params.put("duration", duration)
        reportEvent("bd_ticket_guard_decrypt_result", params)
    }

    @JvmStatic
    fun reportDeltaInstanceFail(errorDesc: Throwable) {
        val params = JSONObject()
        // The throwable is non-null here, so error_desc holds its stack trace text.
        params.put("error_desc", errorDesc.toStackTraceString())
        reportEvent("bd_ticket_guard_delta_instance_fail", params)
    }

    @JvmStatic
    fun reportContainsAliasError(isInit: Boolean, errorDesc: Throwable) {
        val params = JSONObject()
        // is_init is written as 1 or 0.
        params.put("is_init", isInit.toInt())
        params.put("error_desc", errorDesc.toStackTraceString())
        reportEvent("bd_ticket_guard_contains_alias_error", params)
    }

    @JvmStatic
    fun reportEvent(event: String, params: JSONObject) {
        params.put("params_for_special", "uc_login")
        params.put("bd_ticket_sdk_version", "2.1.5-alpha.0")
        TicketGuardRegistry.ticketGuard?.reportEvent(event, params)
    }

    /**
     * Converts `true` to `1` and `false` to `0`.
     */
    private fun Boolean.toInt(): Int =
        if (this) 1 else 0
}
