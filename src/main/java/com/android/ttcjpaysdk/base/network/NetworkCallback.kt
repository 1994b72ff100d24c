package com.android.ttcjpaysdk.base.network

import org.json.JSONObject

/** The answer to a request to the payment gateway, on the main thread. */
abstract class NetworkCallback {
    abstract fun onSuccess(jsonObj: JSONObject?)

    abstract fun onFailure(errorJson: JSONObject?)
}
