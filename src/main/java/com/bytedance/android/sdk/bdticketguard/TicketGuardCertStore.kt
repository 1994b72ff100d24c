package com.bytedance.android.sdk.bdticketguard

import android.content.Context
import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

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

    /**
     * Downlink decryption. content is the Base64 text of a 12-byte IV and an AES-256-GCM sealed
     * box; the key is SHA-256 of the ECDH secret of this key pair and the server cert's key.
     * Null without a server cert or key pair, or when the box does not open.
     */
    fun decrypt(content: ByteArray): ByteArray? {
        val serverKey = preferences.getString(SERVER_CERT, null)
            ?.let { TicketGuardHelper.KeyHelper.parseCertificate(it.toByteArray())?.publicKey } ?: return null
        if (!init()) return null
        return try {
            val secret = helper.agree(serverKey) ?: return null
            val sealed = Base64.decode(String(content, Charsets.UTF_8), Base64.NO_WRAP)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(secret), "AES"),
                GCMParameterSpec(128, sealed, 0, 12))
            cipher.doFinal(sealed, 12, sealed.size - 12)
        } catch (e: Exception) {
            TicketGuardRegistry.log("decrypt failed, e=$e")
            null
        }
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
