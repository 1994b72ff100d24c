// Stand-in for the legacy JS bridge SDK's converter between JSON text and a method's typed params/results.
package com.bytedance.ies.web.jsbridge2

import java.lang.reflect.Type

interface DataConverter {
    fun <T : Any> toJson2(value: T): String

    fun <T> fromJson2(data: String, type: Type): T
}
