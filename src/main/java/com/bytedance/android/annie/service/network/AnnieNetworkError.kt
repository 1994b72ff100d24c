package com.bytedance.android.annie.service.network

import java.io.IOException

/**
 * A page's request that failed with the HTTP status it got.
 */
class AnnieNetworkError(val statusCode: Int, message: String?) : IOException(message)
