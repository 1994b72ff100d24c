/*
 * Holds a context and lazily builds two API objects from it, each once, on first access.
 */
package com.bytedance.account

import android.content.Context
import com.bytedance.sdk.account.api.f_2
import com.bytedance.sdk.account.e.e_2
import com.bytedance.sdk.account.f.b_2

class AccountApiProvider(val context: Context) {
    val accountApi: f_2 by lazy {
        e_2.b(context)
    }
    val informationApi: b_2 by lazy {
        e_2.d(context)
    }
}
