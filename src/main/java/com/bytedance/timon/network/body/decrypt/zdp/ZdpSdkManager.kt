/*
 * Manages a ticket-guard client certificate for Timon's network layer through a small state
 * machine held in shared object fields. init loads the guard, and the guard's completion callback
 * sets the state, reports the load status on a background runner and requests a certificate when
 * no public key came back. A cert listener later moves the state again when a certificate arrives.
 * A nested provider sends the guard's HTTP posts through the app's network API, adding aid and did
 * query parameters. The getters read cert, ticket, key and signature from the guard, and a failure
 * counter is compared against a configured downgrade number.
 */
package com.bytedance.timon.network.body.decrypt.zdp

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.bytedance.android.sdk.bdticketguard.CertListener
import com.bytedance.android.sdk.bdticketguard.TicketEventReporter
import com.bytedance.android.sdk.bdticketguard.TicketGuardInitParam
import com.bytedance.android.sdk.bdticketguard.TicketGuardLogger
import com.bytedance.android.sdk.bdticketguard.TicketGuardManager
import com.bytedance.android.sdk.bdticketguard.TicketGuardProvider
import com.bytedance.android.sdk.bdticketguard.TicketGuardResponse
import com.bytedance.android.sdk.bdticketguard.TicketHeader
import com.bytedance.frameworks.baselib.network.http.util.l
import com.bytedance.retrofit2.aa
import com.bytedance.retrofit2.b.b_2
import com.bytedance.timon.foundation.TimonFoundation
import com.bytedance.timon.network.body.decrypt.config.DownLinkEncryptionConfigManager
import com.bytedance.timonbase.TimonConfig
import com.bytedance.timonbase.TimonLogger
import com.bytedance.timonbase.report.EventReporter
import com.bytedance.timonbase.utils.AsyncTaskRunner
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.g.d_2
import org.json.JSONObject
import java.util.LinkedList

object ZdpSdkManager {
    private const val STATE_INIT: Int = 0x01
    private const val STATE_FAILED: Int = 0x02
    private const val STATE_GENERATING: Int = 0x03
    private const val STATE_CERT_VALID: Int = 0x04
    /**
     * Starts at 0, which matches none of the state constants, so the first init call goes ahead.
     */
    private var state: Int = 0
    private var loadCount: Int = 0
    private var emptyCertCount: Int = 0
    private var failureCount: Int   = 0

    /**
     * 初始化zdp
     */
    fun init() {
        // INIT, CERT_VALID and GENERATING all return early, so only the starting 0 or FAILED
        // reaches a load attempt.
        if (state == STATE_INIT || state == STATE_CERT_VALID) {
            return
        } else if (state == STATE_GENERATING) {
            return
        }

        // The check is strictly greater, so with a maximum of 3 loads run at loadCount 0, 1, 2 and
        // 3, which is four attempts before the error is logged.
        if(loadCount > DownLinkEncryptionConfigManager.getMaxZdpInitCount()) {
            TimonLogger.error("ZdpSdkManager", "zdp init failed")
            return
        }

        loadCount += 1
        state = STATE_INIT
        TicketGuardManager.init(ZdpDependencyProvider()) {
            // FAILED is the only outcome that lets a later init call retry the load.
            state = if (it) {
                STATE_CERT_VALID
            } else {
                STATE_FAILED
            }
            reportLoadStatus()
            // A loaded guard without a client cert asks the cert server for one.
            if (it && getPublicKey().isEmpty()) {
                refreshCert()
            }
        }
    }

    /**
     * 上报zdp加载状态
     */
    private fun reportLoadStatus() {
        AsyncTaskRunner.execute {
            val reportJson = JSONObject()
            reportJson.put("zdp_load_cert_count",loadCount)
            if(getPublicKey().isEmpty()) {
                reportJson.put("zdp_cert_empty_count",emptyCertCount)
                // The count is put into the report before it is incremented, so the first
                // empty-cert report sends 0.
                emptyCertCount++
            }
            EventReporter.report(
                "timon_zdp_sdk",
                reportJson
            )
        }
    }

    /**
     * 加密
     */
    fun encrypt(value: Any): ByteArray? {
        // Base64-decodes the string form of value with default flags and passes the bytes to the
        // guard; returns null when no guard is loaded.
        return TicketGuardManager.ticketGuard?.decrypt(decodeBase64(value.toString()))
    }

    private class ZdpDependencyProvider: TicketGuardInitParam {
        override fun getContext(): Context {
            // Throws NullPointerException if the application has not been set in TimonConfig.
            return TimonConfig.application!!
        }

        override fun getLogger(): TicketGuardLogger {
            return ZdpLogger()
        }

        override fun getEventReporter(): TicketEventReporter {
            return ZdpEventReporter()
        }

        override fun getProvider(): TicketGuardProvider {
            return object: TicketGuardProvider {
                override fun post(
                    method: Int,
                    url: String,
                    headers: Map<String, String>?,
                    customHeaders: List<TicketHeader>?
                ): TicketGuardResponse? {
                    return convertResponse(postRequest(method, url, headers, customHeaders))
                }

            }
        }


        private fun convertResponse(response: aa<String>?): TicketGuardResponse? {
            if(response != null) {
                // Builds the guard's response from parts of the network response, dropping null
                // headers before mapping each to a TicketHeader.
                return TicketGuardResponse(response.a().a(),response.a().b(),response.c().filterNotNull().map {
                    TicketHeader(it.a(), it.b())
                }, response.e())
            }
            return null
        }

        private class ZdpLogger: TicketGuardLogger {
            override fun debug(tag: String, msg: String) {
                TimonLogger.debug(tag, msg)
            }

        }

        private class ZdpEventReporter: TicketEventReporter {
            override fun report(event: String, params: JSONObject) {
                TimonFoundation.eventMonitor.log(event, params)
            }

        }

        private fun postRequest(
            method: Int,
            url: String,
            headers: Map<String, String>?,
            customHeaders: List<TicketHeader>?
        ): aa<String>? {
            // An empty URL returns null without any network call, and convertResponse then passes
            // null to the guard.
            if (url.isEmpty()) {
                return null
            }
            val uriBuilder = Uri.parse(url).buildUpon()
            uriBuilder.appendQueryParameter("aid", TimonConfig.processType.toString())
            uriBuilder.appendQueryParameter("did", TimonConfig.idProvider.invoke())

            val output = LinkedHashMap<String,String>()
            val splitUrl = l.a(uriBuilder.build().toString(), output)
            val domain = splitUrl.first
            val relativePath = splitUrl.second

            val headerList = LinkedList<b_2>()
            customHeaders?.forEach { item ->
                headerList.add(b_2(item.name, item.value));
            }

            val putHeaders = LinkedHashMap<String, String>()
            if (headers != null && headers.isNotEmpty()) {
                putHeaders.putAll(headers)
            }
            val networkApi = d_2.a(domain, INetworkApi::class.java)
            // A null at any step of this chain makes the whole post return null.
            return networkApi?.doPost(method, relativePath, output, putHeaders, headerList, null)?.a()
        }
    }

    /**
     * 增加当前证书错误计数
     */
    fun incrementFailureCount() {
        failureCount++
    }

    /**
     * 重置当前证书错误计数
     */
    fun resetFailureCount() {
        failureCount = 0
    }

    /**
     * 证书是否达到异常上限
     */
    fun isFailureLimitReached(): Boolean {
        // With a downgrade number of 3 this turns true after the third increment and stays true
        // until resetFailureCount.
        return failureCount >= DownLinkEncryptionConfigManager.getDowngradeNumber()
    }
    /**
     * 刷新证书
     */
    fun refreshCert() {
        // INIT is also the state after a refresh until the listener reports, so a second refresh
        // is skipped meanwhile.
        if (state == STATE_INIT) {
            return
        }
        state = STATE_GENERATING
        TicketGuardManager.ticketGuard?.getCsr()
        // State returns to INIT before the listener is set, so init keeps returning early until
        // onCertUpdated changes it.
        state = STATE_INIT;
        TicketGuardManager.ticketGuard?.setListener(ZdpCertCallback())
    }

    /**
     * 证书是否可用
     */
    fun isCertReady(): Boolean {
        // Needs both the state and a non-empty key; getPublicKey gives an empty string when no
        // guard exists.
        return state == STATE_CERT_VALID && getPublicKey().isNotEmpty()
    }

    private class ZdpCertCallback: CertListener {
        override fun onCertUpdated(cert: String?, cryptoKeyId: String?) {
            // A null cert sets GENERATING, which still blocks init but lets refreshCert run again.
            state = if (cert != null) STATE_CERT_VALID else STATE_GENERATING;
            reportLoadStatus()
        }

    }

    fun getCertificate(): String {
        // Returns the server certificate's serial number, or an empty string when the guard or its
        // server cert is missing.
        return TicketGuardManager.ticketGuard?.getServerCert()?.serialNumber ?: ""
    }

    fun getTicket(): String {
        return TicketGuardManager.ticketGuard?.getClientCert() ?: ""
    }

    fun getPublicKey(): String {
        return TicketGuardManager.ticketGuard?.getDeltaPublicKey() ?: ""
    }

    fun sign(unsigned: String, path: String): String {
        return TicketGuardManager.ticketGuard?.queryString(unsigned, path) ?: ""
    }

    private fun decodeBase64(encoded: String): ByteArray {
        return Base64.decode(encoded, Base64.DEFAULT)
    }

}
