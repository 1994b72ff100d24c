/*
 * Base subscriber that holds a private PublishSubject, created lazily on first access.
 */
package com.bytedance.android.annie.api.data.subscribe

import io.reactivex.subjects.PublishSubject

abstract class SubjectSource<T> : DataSubscriber<T> {
    private val subject: PublishSubject<Any> by lazy { PublishSubject.create() }
}
