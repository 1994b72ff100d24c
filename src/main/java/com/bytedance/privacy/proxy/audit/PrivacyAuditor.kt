/*
 * Counts queries per type and calendar day, caching one AuditRecord per type and date and writing
 * each change through LocalStorage. recordQuery increments today's record, while createRecord
 * returns yesterday's. Both first call updateDates, which tracks today and yesterday and deletes
 * stored days outside that pair.
 */
package com.bytedance.privacy.proxy.audit

import com.bytedance.android.standard.tools.log.Logger
import com.bytedance.privacy.proxy.contract.AuditRecord
import com.bytedance.privacy.proxy.contract.RecordFactory
import com.bytedance.privacy.proxy.PrivacyManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object PrivacyAuditor : RecordFactory {
    private val sensitiveTypes = setOf(
            "IMEI"
    )
    private var lastUpdateTime = 0L
    private val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    private val calendar = Calendar.getInstance(Locale.US)
    /**
     * Keyed by type followed by date, so type IMEI and date D give "IMEID".
     */
    private val recordCache = ConcurrentHashMap<String, AuditRecord>()
    private val storage by lazy {
        LocalStorage(PrivacyManager.application)
    }
    private var currentDate = ""
    private var previousDate = ""

    fun recordQuery(type: String, api: String?) {
        if (!isValidType(api)) return
        val record = getCurrentRecord(type)
        // Locking the shared cached record keeps concurrent calls for the same type and day from
        // losing increments.
        synchronized(record) {
            record.count = record.count + 1
            record.timestamp = System.currentTimeMillis()
            record.label = api
            storage.saveRecord(record)
        }
        if (Logger.isDebug()) {
            Logger.log(
                    "PrivacyAudit",
                    "onQuery $type, $api, the ${record.count} time",
                    Throwable()
            )
        }
    }

    fun getCurrentRecord(type: String): AuditRecord {
        updateDates(System.currentTimeMillis())
        return getOrCreateRecord(type, currentDate)
    }

    override fun createRecord(type: String): AuditRecord {
        updateDates(System.currentTimeMillis())
        return getOrCreateRecord(type, previousDate)
    }

    private fun getOrCreateRecord(type: String, date: String): AuditRecord {
        val cache = recordCache
        // On a miss, two threads may both load from storage; putIfAbsent makes both return
        // whichever record was cached first.
        return cache[type + date] ?: run {
            val record = storage.loadRecord(date, type)
            val old = cache.putIfAbsent(type + date, record)
            old ?: record
        }
    }

    /**
     * Synchronized because it changes the shared dates and lastUpdateTime and uses
     * SimpleDateFormat and Calendar, which are not thread-safe.
     */
    @Synchronized
    private fun updateDates(now: Long) {
        // Dates are recomputed at most once per hour
        if (now / 3600000 <= lastUpdateTime / 3600000) {
            // lastUpdateTime starts at 0, so the first call always gets past this check. After
            // that, a call in the same whole epoch hour returns here, but a call at xx:59 followed
            // by one at the next hour's :00 still recomputes.
            return
        }
        lastUpdateTime = now
        calendar.setTimeInMillis(now)
        val newDate = dateFormat.format(calendar.getTime())
        if (newDate != currentDate) {
            currentDate = newDate
            // Stepping the calendar back one day gives yesterday's date, which createRecord uses.
            calendar.add(Calendar.DATE, -1)
            previousDate = dateFormat.format(calendar.getTime())
            // Each date change deletes stored days other than today and yesterday.
            persistDates()
        }
    }

    private fun persistDates() {
        storage.retainDates(setOf(currentDate, previousDate))
    }

    private fun isValidType(type: String?): Boolean {
        return type != null && type.isNotEmpty()
    }
}
