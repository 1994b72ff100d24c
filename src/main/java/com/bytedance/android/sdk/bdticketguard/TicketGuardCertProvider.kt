/*
 * Serves the process's TicketGuardCertStore to other processes through a content provider. The
 * last path segment of the uri picks the store call, query parameters carry its arguments, and
 * each answer is a one-row MatrixCursor whose column names the caller reads back. update writes or
 * clears certificates and answers 1 for a known segment and 0 otherwise.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * The provider that CertProvider reads at content://<package>.bdticketguard/<method>: one row per
 * query, columns as CertProvider reads them; decrypt answers no row when the content does not open.
 */
class TicketGuardCertProvider : ContentProvider() {
    /**
     * Lazy because a provider's context is attached only after construction; the store is the
     * process singleton, so in-process callers see the same preferences and key pair.
     */
    private val store by lazy { TicketGuardCertStore.get(context!!) }

    override fun onCreate(): Boolean = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?,
                       selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        // An unknown segment answers a null cursor, and so do query_server_cert when no stored
        // cert parses and decrypt when the store returns null. A missing content, unsigned or path
        // parameter is passed on as an empty string.
        return when (uri.lastPathSegment) {
            "init_status" -> row(arrayOf("init_finish", "init_result"), 1, if (store.init()) 1 else 0)
            "query_csr" -> row(arrayOf("csr"), store.getCsr())
            "query_client_cert" -> row(arrayOf("client_cert"), store.getClientCert())
            "delta_public_key" -> row(arrayOf("delta_public_key"), store.getDeltaPublicKey())
            "query_server_cert" -> store.getServerCert()?.let {
                row(arrayOf("server_cert_string", "serial_number", "public_key"), it.certString, it.serialNumber, it.publicKey)
            }
            "decrypt" -> store.decrypt((uri.getQueryParameter("content") ?: "").toByteArray())
                ?.let { row(arrayOf("decrypted"), String(it, Charsets.UTF_8)) }
            "sign" -> row(arrayOf("encoded_signed"),
                store.sign(uri.getQueryParameter("unsigned") ?: "", uri.getQueryParameter("path") ?: ""))
            else -> null
        }
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // update_cert passes both parameters through even when they are null. The store keeps each
        // one only when it checks out, yet the answer is still 1.
        when (uri.lastPathSegment) {
            "update_cert" -> store.updateCert(uri.getQueryParameter("client_cert"), uri.getQueryParameter("server_cert"))
            "clear_server_cert" -> store.clearServerCert()
            else -> return 0
        }
        return 1
    }

    private fun row(columns: Array<String>, vararg values: Any?): Cursor =
        MatrixCursor(columns).apply { addRow(values) }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
}
