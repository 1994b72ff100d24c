/*
 * Exposes a `call` method to the worker JS runtime and forwards each call to a
 * JsBridgeCallHandler. The handler and the pending-call store come through the untyped constructor
 * argument, which must be a Params instance. Each call first registers its callback id as pending
 * in the store. It then deep-copies the vmsdk ReadableMap into a JavaOnlyMap, recursing through
 * nested maps and arrays, and passes the copy to the handler.
 */
package com.bytedance.android.latch.xbridge.internal

import android.content.Context
import com.bytedance.android.latch.xbridge.XBridgeHandlers.JsBridgeCallHandler
import com.bytedance.vmsdk.jsbridge.JSMethod
import com.bytedance.vmsdk.jsbridge.JSModule
import com.bytedance.vmsdk.jsbridge.utils.Callback
import com.bytedance.vmsdk.jsbridge.utils.ReadableArray
import com.bytedance.vmsdk.jsbridge.utils.ReadableMap
import com.bytedance.vmsdk.jsbridge.utils.ReadableType
import com.zenlafen.react.bridge.JavaOnlyArray
import com.zenlafen.react.bridge.JavaOnlyMap

class WorkerBridgeModuleForXBridgeImpl(context: Context, params: Any) : JSModule(context) {
  private val jsBridgeCallHandler: JsBridgeCallHandler
  private val methodListenerStoreForXBridgeImpl: MethodListenerStoreForXBridgeImpl

  /**
   * Carries the handler and the store into the module's constructor; the setters are private, so
   * the values are fixed once built.
   */
  class Params(
    jsBridgeCallHandler: JsBridgeCallHandler,
    methodListenerStore: MethodListenerStoreForXBridgeImpl
  ) {
    var jsBridgeCallHandler: JsBridgeCallHandler = jsBridgeCallHandler
      private set
    var methodListenerStore: MethodListenerStoreForXBridgeImpl = methodListenerStore
      private set
  }

  init {
    // Any other argument type throws ClassCastException here, so the module cannot be constructed
    // without Params.
    val moduleParams = params as Params
    jsBridgeCallHandler = moduleParams.jsBridgeCallHandler
    methodListenerStoreForXBridgeImpl = moduleParams.methodListenerStore
  }

  @JSMethod
  fun call(functionName: String, params: ReadableMap, callback: Callback) {
    // Calls without a "__callback_id" key all get the id "0", so their pending entries overwrite
    // one another in the store.
    val callbackId = params.getString("__callback_id", "0")
    // Registration happens before the handler runs, so the pending entry exists even when
    // conversion or handling throws.
    methodListenerStoreForXBridgeImpl.addPendingCall(functionName, callbackId)
    // Any Throwable from the map conversion or from the handler is caught here, so it never
    // reaches the JS runtime.
    try {
      jsBridgeCallHandler.handle(
        functionName,
        toReadableMap(params),
        object : JsBridgeCallHandler.CallResultCallback {
        })
    } catch (throwable: Throwable) {
      // Exceptions thrown by the handler are ignored.
    }
  }

  /**
   * Copies each entry according to its reported type. For example, {flag: true, items: ["x"]}
   * becomes a JavaOnlyMap with putBoolean for flag and a nested JavaOnlyArray holding "x" for
   * items. An empty map yields an empty JavaOnlyMap, and a type not listed throws
   * IllegalStateException.
   */
  private fun toReadableMap(map: ReadableMap): JavaOnlyMap {
    val resultMap = JavaOnlyMap()
    val iterator = map.keySetIterator()
    while (iterator.hasNextKey()) {
      val key = iterator.nextKey()
      when (val type = map.getType(key)) {
        ReadableType.Boolean -> resultMap.putBoolean(
          key,
          map.getBoolean(key)
        )
        ReadableType.Int -> resultMap.putInt(key, map.getInt(key))
        ReadableType.Long -> resultMap.putLong(key, map.getLong(key))
        ReadableType.Number -> resultMap.putDouble(key, map.getDouble(key))
        ReadableType.String -> resultMap.putString(key, map.getString(key))
        ReadableType.Map -> resultMap.putMap(
          key,
          toReadableMap(map.getMap(key))
        )
        ReadableType.Array -> resultMap.putArray(
          key,
          toReadableArray(map.getArray(key))
        )
        ReadableType.Null -> resultMap.putNull(key)
        // The bytes are cloned, so the copy does not share the source's array.
        ReadableType.ByteArray -> resultMap.putByteArray(
          key,
          map.getByteArray(key).clone()
        )
        else -> throw IllegalStateException("Failed to convert type in ReadableMap: $type")
      }
    }
    return resultMap
  }

  /**
   * Copies an array the same way, one element per index from 0 to size - 1, so element order is
   * kept and an empty array yields an empty JavaOnlyArray.
   */
  private fun toReadableArray(array: ReadableArray): JavaOnlyArray {
    val resultArray = JavaOnlyArray()
    val numValues = array.size()
    for (i in 0 until numValues) {
      when (val type = array.getType(i)) {
        ReadableType.Boolean -> resultArray.pushBoolean(array.getBoolean(i))
        ReadableType.Int -> resultArray.pushInt(array.getInt(i))
        ReadableType.Long -> resultArray.pushLong(array.getLong(i))
        ReadableType.Number -> resultArray.pushDouble(array.getDouble(i))
        ReadableType.String -> resultArray.pushString(array.getString(i))
        ReadableType.Map -> resultArray.pushMap(
          toReadableMap(array.getMap(i))
        )
        ReadableType.Array -> resultArray.pushArray(
          toReadableArray(array.getArray(i))
        )
        ReadableType.Null -> resultArray.pushNull()
        // Cloned for the same reason as in the map copy.
        ReadableType.ByteArray -> resultArray.pushByteArray(
          array.getByteArray(i).clone()
        )
        else -> throw IllegalStateException("Failed to convert type in ReadableMap: $type")
      }
    }
    return resultArray
  }
}
