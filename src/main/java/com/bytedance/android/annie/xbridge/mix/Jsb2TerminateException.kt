package com.bytedance.android.annie.xbridge.mix

/**
 * An exception that carries an integer code; CODE_FAILED is 0.
 */
class Jsb2TerminateException(var code: Int) : Exception() {

    companion object {
        const val CODE_FAILED = 0
    }

}
