package com.android.ttcjpaysdk.base.network

import java.io.InputStream

/** A download's body as a stream (the receiver reads and closes it), or its failure. */
interface NetworkStreamCallback {
    fun onSuccess(stream: InputStream?)

    fun onFailure()
}
