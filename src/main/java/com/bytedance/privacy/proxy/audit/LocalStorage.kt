/*
 * Stores per-day query counts in a shared preferences file under three key shapes: a set of all
 * dates, a set of types for each date, and an int count for each date and type. loadRecord reads a
 * count at once. saveRecord and retainDates queue their writes on the adapter's executor and
 * commit there, so a load right after a save may still see the old count. The two index sets let
 * retainDates find every count key of a dropped date.
 */
package com.bytedance.privacy.proxy.audit

import android.content.Context
import com.bytedance.privacy.proxy.contract.AuditRecord
import com.bytedance.privacy.proxy.PrivacyManager
import com.bytedance.privacy.proxy.utils.SharedPreferencesProvider

class LocalStorage(context: Context) {
    private val sharedPreferences by lazy {
        SharedPreferencesProvider.getSharedPreferences(
                context, "bd_privacy_query_stats"
        )
    }

    companion object {
        fun recordKey(date: String, type: String): String {
            // Date D and type T give "r#D#T".
            return "r#$date#$type"
        }

        fun datesKey(): String {
            return "d"
        }

        fun dateKey(date: String): String {
            return "t#$date"
        }
    }

    fun loadRecord(date: String, type: String): AuditRecord {
        val record = AuditRecord(type, date)
        // A date and type pair that was never saved reads as 0.
        record.count =
                sharedPreferences.getInt(
                        recordKey(
                                date,
                                type
                        ), 0
                )
        return record
    }

    fun saveRecord(record: AuditRecord) {
        PrivacyManager.adapter.getExecutor().execute(object : Runnable {
            override fun run() {
                val e = sharedPreferences.edit()
                val di = datesKey()
                val dates = sharedPreferences.getStringSet(di, null) ?: emptySet()
                if (!dates.contains(record.date)) {
                    // The set returned by getStringSet must not be modified, so a copy with the
                    // new date is written instead.
                    e.putStringSet(di, LinkedHashSet(dates).apply { add(record.date) })
                }
                val ti = dateKey(record.date)
                val types = sharedPreferences.getStringSet(ti, null) ?: emptySet()
                if (!types.contains(record.type)) {
                    e.putStringSet(ti, LinkedHashSet(types).apply { add(record.type) })
                }
                e.putInt(recordKey(record.date, record.type), record.count)
                e.commit()
            }
        })
    }

    fun retainDates(keepDates: Set<String>) {
        PrivacyManager.adapter.getExecutor().execute(object : Runnable {
            override fun run() {
                val e = sharedPreferences.edit()
                val di = datesKey()
                val olDates = sharedPreferences.getStringSet(di, null) ?: emptySet()
                val diff = olDates - keepDates
                for (d in diff) {
                    val ti = dateKey(d)
                    val types = sharedPreferences.getStringSet(ti, null) ?: emptySet()
                    for (t in types) {
                        val k = recordKey(d, t)
                        e.remove(k)
                    }
                    e.remove(ti)
                }
                // Keeps only old dates that are also in keepDates; kept dates that were never
                // saved are not added.
                e.putStringSet(di, olDates - diff)
                e.commit()
            }
        })
    }
}
