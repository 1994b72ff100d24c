package com.bytedance.android.annie.param

import com.bytedance.android.annie.service.AnnieService

/**
 * The account name that a web page's user agent carries.
 */
interface NameProvider : AnnieService {
    fun getName(): String?
}
