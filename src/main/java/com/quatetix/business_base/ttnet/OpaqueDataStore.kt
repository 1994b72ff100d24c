package com.quatetix.business_base.ttnet

/**
 * The opaque blobs that the network kernel attaches to its requests when TtnetConfig's opaque data
 * is on. The app collects none, so the list is empty and nothing is processed.
 */
object OpaqueDataStore {
    fun getOpaqueData(): ArrayList<ByteArray> = ArrayList()

    fun processOpaqueData(data: ArrayList<ByteArray>) {}
}
