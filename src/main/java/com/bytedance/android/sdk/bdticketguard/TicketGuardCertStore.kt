package com.bytedance.android.sdk.bdticketguard

import android.content.Context
import android.util.Base64

/**
 * The process's key pair (TicketGuardHelper) and the certificates issued for it. The cert provider
 * serves it to other processes; SecondaryTicketGuard uses it directly.
 */
internal class TicketGuardCertStore private constructor(context: Context) {
    private val preferences = context.getSharedPreferences("sp_ticket_guard_cert", Context.MODE_PRIVATE)
    private val helper = TicketGuardHelper(
        context, KEY_ALIAS, TicketGuardHelper.buildDn("bd-ticket-guard", "android", context.packageName, "CN")
    )

    fun init(): Boolean = helper.init(true)

    fun getCsr(): String? = if (init()) helper.createCsr() else null

    fun getDeltaPublicKey(): String? = if (init()) helper.publicKeyBase64 else null

    fun getClientCert(): String? = preferences.getString(CLIENT_CERT, null)

    fun getServerCert(): ServerCert? = preferences.getString(SERVER_CERT, null)?.let { ServerCert.parse(it) }

    fun sign(unsigned: String, path: String): String? {
        if (!init()) return null
        return helper.sign(unsigned.toByteArray(), path)?.let { Base64.encodeToString(it, Base64.NO_WRAP) }
    }

    /**
     * A client cert is kept only when it certifies this key pair, a server cert only when it parses.
     */
    fun updateCert(clientCert: String?, serverCert: String?) {
        val editor = preferences.edit()
        if (!clientCert.isNullOrEmpty() && init() && helper.isKeyMatch(clientCert.toByteArray())) {
            editor.putString(CLIENT_CERT, clientCert)
        }
        if (!serverCert.isNullOrEmpty() && ServerCert.parse(serverCert) != null) {
            editor.putString(SERVER_CERT, serverCert)
        }
        editor.apply()
    }

    fun clearServerCert() {
        preferences.edit().remove(SERVER_CERT).apply()
    }

    companion object {
        private const val KEY_ALIAS = "bd_ticket_guard_key"
        private const val CLIENT_CERT = "client_cert"
        private const val SERVER_CERT = "server_cert"

        @Volatile
        private var instance: TicketGuardCertStore? = null

        fun get(context: Context): TicketGuardCertStore =
            instance ?: synchronized(this) {
                instance ?: TicketGuardCertStore(context.applicationContext).also { instance = it }
            }
    }
}
