/*
 * Service contract that supplies a set of bridge method names.
 */
package com.bytedance.android.annie.bridge

import com.bytedance.android.annie.service.AnnieService

interface MethodNameProvider : AnnieService {
    fun getMethodNames(): Set<String>
}
