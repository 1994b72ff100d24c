/*
 * Holds only a nested Retrofit API interface whose get method takes a url and returns a
 * String-typed b_2.
 */
package com.bytedance.android.annie.lynx.service.latch

import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.c.ag
import com.bytedance.retrofit2.c.h

class LatchScriptContentLoader {

  interface ILatchRetrofitApi {

    @h
    fun get(@ag url: String): b_2<String>
  }

  companion object
}
