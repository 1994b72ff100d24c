/*
 * A subject-backed source that carries an enabled flag, which defaults to false.
 */
package com.bytedance.android.annie.api.data.subscribe

abstract class FlaggedSubjectSource<T>(
    val enabled: Boolean = false
) : SubjectSource<T>()
