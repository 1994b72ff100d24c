/*
 * Service type whose initialize takes a Context and a callback that receives a String.
 */
package com.bytedance.android.annie.debug.service

import android.content.Context

interface AnnieInitializer: AnnieService {

    fun initialize(context: Context, onInitialed: (String) -> Unit)
}
