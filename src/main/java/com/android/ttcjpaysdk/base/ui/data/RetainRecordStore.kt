package com.android.ttcjpaysdk.base.ui.data

/**
 * Records per trade number that decide the retain dialog: a trade may show it while it holds a
 * record, and each showing is recorded with its style.
 */
class RetainRecordStore private constructor() {
    private val records = LinkedHashMap<String, MutableMap<String, String>>()

    fun containsTradeNo(tradeNo: String): Boolean = records.containsKey(tradeNo)

    fun removeTradeNo(tradeNo: String) {
        records.remove(tradeNo)
    }

    fun addRecord(tradeNo: String, key: String, value: String) {
        records.getOrPut(tradeNo) { LinkedHashMap() }[key] = value
    }

    /** The record kinds: a trade allowed to show the dialog, and a dialog shown. */
    fun getRecordKeys(): List<String> = RECORD_KEYS

    /** The record value of each retain style (0 default, 1 text, 2 bonus, 3 feature). */
    fun getRecordValues(): List<String> = RECORD_VALUES

    companion object {
        private val RECORD_KEYS = listOf("retain_allowed", "retain_shown")
        private val RECORD_VALUES = listOf("default", "text", "bonus", "feature")

        @JvmField
        val store = RetainRecordStore()
    }
}
