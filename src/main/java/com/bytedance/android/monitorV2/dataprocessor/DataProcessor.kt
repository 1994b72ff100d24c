/*
 * Declares a single-method contract for handing any data, possibly null, to a processor.
 */
package com.bytedance.android.monitorV2.dataprocessor

interface DataProcessor {
    fun process(data: Any?)
}
