/*
 * Keeps an ordered, lock-guarded queue of preload records keyed by CacheKey, with the oldest at
 * the head. prepare adds or refreshes a Preparing record, produce swaps it for a Producing one,
 * and take removes it and hands it back. All three hold the write lock, while find and contains
 * use the read lock, which a thread already holding the write lock may also acquire.
 */
package com.bytedance.forest.preload

import android.text.TextUtils
import com.bytedance.forest.utils.ForestLogger
import java.util.ArrayDeque
import java.util.Queue
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write

class PreLoader(private val maxSize: Int = Int.MAX_VALUE) {

    /**
     * ArrayDeque is not thread-safe, so every access to it goes through lock.
     */
    private val queue: Queue<PreloadRecord> by lazy { ArrayDeque<PreloadRecord>() }

    private val lock = ReentrantReadWriteLock()

    fun prepare(url: String) {
        lock.write {
            if (TextUtils.isEmpty(url)) {
                ForestLogger.error("PreLoader", "prepare preload failed, url is empty!")
                return
            }

            val key = CacheKey(url)
            val record = find(key)
            // An existing record moves to the tail and keeps its current state.
            if (record != null) {
                queue.remove(record)
                queue.offer(record)
            } else {
                val newRecord = PreloadRecord(url)
                // Example: with maxSize 2 and [A Preparing, B Producing], preparing C evicts A and
                // gives [B, C]; if no record is Preparing, C is still added and the size passes
                // maxSize.
                if (queue.size >= maxSize) {
                    // only records that are still preparing may be evicted
                    val item = queue.firstOrNull {
                        it.state == PreloadState.Preparing
                    }
                    if (item == null) {
                        ForestLogger.debug("PreLoader", "can not eliminate any records, current size is ${queue.size}")
                    } else {
                        queue.remove(item)
                        ForestLogger.debug("PreLoader", "eliminate ${item.key} for inserting ${newRecord.key}")
                    }
                }
                queue.offer(newRecord)
            }
        }
    }

    fun produce(key: CacheKey): Boolean {
        lock.write {
            val record = find(key)
            if (record != null) {
                queue.remove(record)
                // The record is replaced rather than changed because state is read-only, and the
                // new one goes to the tail.
                queue.offer(PreloadRecord(key, PreloadState.Producing))
            } else {
                ForestLogger.error("PreLoader", "produce preload failed, no record exists for $key!")
                return false
            }
            return true
        }
    }

    fun take(key: CacheKey): PreloadRecord? {
        lock.write {
            val record = find(key)
            if (record != null) {
                queue.remove(record)
            }
            return record
        }
    }

    private fun find(key: CacheKey): PreloadRecord? {
        lock.read {
            return queue.firstOrNull {
                it.key == key
            }
        }
    }

    fun contains(key: CacheKey): Boolean {
        return find(key) != null
    }
}
