/*
 * Builds a once-per-second countdown on the io scheduler: for 3 it emits 3, 2, 1, 0, the first at
 * once; non-positive input emits only 0.
 */
package com.bytedance.android.annie.util

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object CountdownTimer {

    fun createCountdown(element: Int): Observable<Int> {
        val countTime = if (element > 0) element else 0
        return Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .map {
                    countTime - it.toInt()
                }
                .take((countTime + 1).toLong())
    }
}
