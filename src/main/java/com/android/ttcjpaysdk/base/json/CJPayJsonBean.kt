package com.android.ttcjpaysdk.base.json

/** The Kotlin beans' name for a payment server JSON bean. */
interface CJPayJsonBean : JsonBean
