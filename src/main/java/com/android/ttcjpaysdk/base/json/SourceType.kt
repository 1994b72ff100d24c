package com.android.ttcjpaysdk.base.json

/** Marks an int that names the flow a face check came from (1000 pay, 1001 bind card, 1003 bullet, 1004 password retry). */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD)
annotation class SourceType
