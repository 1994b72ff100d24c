/*
 * Service contract for handling a Uri; UriSubscription is a Disposable subtype that adds no
 * members of its own.
 */
package com.bytedance.android.annie.service.card.uri

import android.net.Uri
import com.bytedance.android.annie.service.AnnieService
import io.reactivex.disposables.Disposable

interface UriHandler : AnnieService {
    fun handleUri(uri: Uri)

    interface UriSubscription : Disposable {
    }
}
