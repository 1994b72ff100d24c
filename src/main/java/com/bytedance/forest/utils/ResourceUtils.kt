/*
 * Helpers for reading a response's content as bytes and for null-safe string checks.
 */
package com.bytedance.forest.utils

import com.bytedance.forest.model.ResourceFrom
import com.bytedance.forest.model.Response

object ResourceUtils {

    fun loadAsBytes(response: Response): ByteArray? {
        if (!response.isSucceed()) {
            return null
        }

        // A response served from memory is logged, marked with error code 2 and reset to its
        // origin source before the read.
        if (response.getFrom() == ResourceFrom.MEMORY) {
            ForestLogger.error(null, "resource from memory but call loadAsBytes", null, true)
            response.getErrorInfo().setError(2, "resource from memory but call loadAsBytes")
            response.setFrom(response.getOriginFrom())
        }

        val forest = response.getRequest().getForest()
        response.provideInputStream()?.use {
            try {
                return it.readBytes()
            } catch (t: Throwable) {
                ForestLogger.error(null, "error occurs when read data", t, true)
            }
        }
        // Reached when no stream is provided or the read throws; the response is removed from the
        // memory manager and null is returned.
        forest.getMemoryManager().remove(response)
        return null
    }

    fun isNotEmpty(s: String?): Boolean {
        return s != null && s.isNotEmpty()
    }

}
