/*
 * Holds the parameters for starting speech recognition, filled from JSON by Gson; each field stays
 * null when its key is absent, and the getters only expose the values.
 */
package com.bytedance.android.live.browser.jsbridge.base

import com.google.gson.annotations.SerializedName

class SpeechRecognitionParams {
    @SerializedName("appKey")
    private var appKey: String? = null
    /**
     * The timeout and length values are nullable Int, so callers must handle a missing value.
     */
    @SerializedName("sosSilenceTimeout")
    private var sosSilenceTimeout: Int? = null
    @SerializedName("eosSilenceTimeout")
    private var eosSilenceTimeout: Int? = null
    @SerializedName("sentenceMaxSeconds")
    private var sentenceMaxSeconds: Int? = null

    fun getAppKey(): String? {
        return appKey
    }

    fun getSosSilenceTimeout(): Int? {
        return sosSilenceTimeout
    }

    fun getEosSilenceTimeout(): Int? {
        return eosSilenceTimeout
    }

    fun getSentenceMaxSeconds(): Int? {
        return sentenceMaxSeconds
    }
}
