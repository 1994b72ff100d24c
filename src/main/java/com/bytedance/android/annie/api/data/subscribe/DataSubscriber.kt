/*
 * Adds subscription by name, returning a string paired with an Observable of JSON.
 */
package com.bytedance.android.annie.api.data.subscribe

import com.google.gson.JsonElement
import io.reactivex.Observable

interface DataSubscriber<T> : DataSource2<T> {
    fun subscribe(name: String): Pair<String, Observable<JsonElement>>
}
