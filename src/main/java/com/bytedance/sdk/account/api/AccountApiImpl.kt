/*
 * Implements the public account API by passing each call on to one of several delegate APIs, with
 * the same arguments in the same order. Each overridden method uses exactly one delegate. No state
 * is kept here, and no null checks are made. Results reach callers only through the callback
 * argument, which is handed over unchanged, including null. To move a call to another
 * implementation, change only the field it is routed through; the signatures must still match the
 * delegate's own method.
 */
package com.bytedance.sdk.account.api

import com.bytedance.sdk.account.AccountExtraApi
import com.bytedance.sdk.account.AccountExtraApiImpl
import com.bytedance.sdk.account.AccountSpecialApi
import com.bytedance.sdk.account.AccountSpecialApiImpl
import com.bytedance.sdk.account.api.call.MapCallback
import com.bytedance.sdk.account.api.call.MapResponse
import com.bytedance.sdk.account.api.callback.CoreCallback
import com.bytedance.sdk.account.api.callback.ExtraCallback
import com.bytedance.sdk.account.api.callback.ExtraMapCallback
import com.bytedance.sdk.account.api.callback.NamedMapCallback
import com.bytedance.sdk.account.api.callback.V3Callback
import com.bytedance.sdk.account.colors.AccountApiV3Impl
import com.bytedance.sdk.account.colors.AccountCoreApiImpl
import com.bytedance.sdk.account.colors.AccountVcdApiImpl
import com.bytedance.sdk.account.legacy.AccountLegacyApi
import com.bytedance.sdk.account.legacy.AccountLegacyApiImpl
import com.bytedance.sdk.account.impl.request.callback.BindRequest
import com.bytedance.sdk.account.impl.request.callback.ExtraBindRequest
import com.bytedance.sdk.account.impl.request.callback.ExtraMapRequest
import com.bytedance.sdk.account.impl.request.callback.ExtraRequest
import com.bytedance.sdk.account.impl.request.callback.NetworkRequestSender
import com.bytedance.sdk.account.impl.request.callback.QueryRequest
import com.bytedance.sdk.account.impl.request.callback.RequestBuilder
import com.bytedance.sdk.account.impl.request.callback.ResponseCallback
import com.bytedance.sdk.account.impl.request.callback.StringResolver
import com.bytedance.sdk.account.impl.request.callback.TokenRequest
import com.bytedance.sdk.account.impl.request.callback.UrlBuilder
import com.bytedance.sdk.account.impl.request.callback.V3Request
import com.bytedance.sdk.account.impl.request.callback.VerifyRequest

/**
 * api实现类, 采用委托的强制实现
 */
internal class AccountApiImpl : AccountApi {

  // 排序规则为按字母序依次排放
  private val v3Api: AccountApiV3 = AccountApiV3Impl.instance()
  /**
   * All delegates come from their instance() accessors when AccountApiImpl is constructed, in
   * declaration order, so those accessors must be usable at that point.
   */
  private val coreApi: AccountCoreApi = AccountCoreApiImpl.instance()
  private val extraApi: AccountExtraApi = AccountExtraApiImpl.instance()
  private val legacyApi: AccountLegacyApi = AccountLegacyApiImpl.instance()
  private val specialApi: AccountSpecialApi = AccountSpecialApiImpl.instance()
  /**
   * Obtained at construction like the others, but none of the methods shown here route through it.
   */
  private val vcdApi: AccountVcdApiImpl = AccountVcdApiImpl.instance()

  /**
   * The bind, code, verify, map, query and unbind V3 calls all go to v3Api, with their arguments
   * in declared order.
   */
  override fun sendV3Bind(
    url: String?,
    mobile: String?,
    code: String?,
    password: String?,
    callback: BindRequest?
  ) {
    v3Api.sendV3Bind(url, mobile, code, password, callback)
  }

  override fun sendV3Code(func: String?, url: String?, code: String?, callback: UrlBuilder?) {
    v3Api.sendV3Code(func, url, code, callback)
  }

  override fun sendV3Verify(url: String?, code: String?, methodName: String?, callback: VerifyRequest?) {
    v3Api.sendV3Verify(url, code, methodName, callback)
  }

  override fun sendV3MapCallback(type: String?, url: String?, platform: String?, extra: Map<String, String>?, callback: NamedMapCallback?) {
    v3Api.sendV3MapCallback(type, url, platform, extra, callback)
  }

  override fun sendV3Query(apiName: String?, url: String?, code: String?, methodName: String?, callback: QueryRequest?) {
    v3Api.sendV3Query(apiName, url, code, methodName, callback)
  }

  override fun sendV3Unbind(apiName: String?, link: String?, delay: String?, platform: String?, callback: RequestBuilder?) {
    v3Api.sendV3Unbind(apiName, link, delay, platform, callback)
  }

  /**
   * Handled by coreApi; a null mobile or callback is not checked here.
   */
  override fun sendCoreCallback(mobile: String?, callback: CoreCallback?) {
    coreApi.sendCoreCallback(mobile, callback)
  }

  /**
   * taskId is an Int and is forwarded as is, so 0 or a negative id is passed on unfiltered.
   */
  override fun dispatchLegacyResult(taskId: Int, result: ResponseCallback?) {
    legacyApi.dispatchLegacyResult(taskId, result)
  }

  /**
   * This call is handled by v3Api rather than extraApi, so a change to extra-call behavior does
   * not reach it.
   */
  override fun sendExtraCallback(url: String?, user: String?, type: Int, callback: ExtraCallback?) {
    v3Api.sendExtraCallback(url, user, type, callback)
  }

  /**
   * Handled by extraApi, and the caller's mutable params map is handed over as the same reference.
   */
  override fun sendExtraWithMap(url: String?, apiName: String?, methodType: Int, params: MutableMap<Any?, Any?>?, jsonStr: String?, callback: ExtraCallback?) {
    extraApi.sendExtraWithMap(url, apiName, methodType, params, jsonStr, callback)
  }

  /**
   * Handled by extraApi with its five values in the order received; the callback is an
   * ExtraRequest, not an ExtraCallback.
   */
  override fun sendExtraWithMapRetry(r1: String?, r2: String?, r3: Int, r4: MutableMap<Any?, Any?>?, r5: String?, retryCallback: ExtraRequest?) {
    extraApi.sendExtraWithMapRetry(r1, r2, r3, r4, r5, retryCallback)
  }

  override fun sendExtraWithMapG(p1: String?, p2: String?, p3: Int, p4: MutableMap<Any?, Any?>?, p5: String?, p6: ExtraRequest?) {
    extraApi.sendExtraWithMapG(p1, p2, p3, p4, p5, p6)
  }

  /**
   * Handled by v3Api, with three strings and a TokenRequest callback.
   */
  override fun sendV3Token(p1: String?, p2: String?, p3: String?, p4: TokenRequest?) {
    v3Api.sendV3Token(p1, p2, p3, p4)
  }

  /**
   * All eight parameters reach v3Api in order; p4 is the only Int among them.
   */
  override fun sendV3First(p1: String?, p2: String?, p3: String?, p4: Int, p5: String?, p6: String?, p7: Map<String, String>?, p8: QueryRequest?) {
    v3Api.sendV3First(p1, p2, p3, p4, p5, p6, p7, p8)
  }

  /**
   * Despite the V3 prefix, this call is handled by extraApi.
   */
  override fun sendV3Detail(action: String?, pluginName: String?, type: String?, status: Int, scene: String?, params: MutableMap<Any?, Any?>?, value: String?, callback: NetworkRequestSender?) {
    extraApi.sendV3Detail(action, pluginName, type, status, scene, params, value, callback)
  }

  /**
   * Handled by coreApi, with a callback typed to MapResponse.
   */
  override fun sendCoreMapCallback(p1: String?, p2: MutableMap<Any?, Any?>?, p3: MapCallback<MapResponse>?) {
    coreApi.sendCoreMapCallback(p1, p2, p3)
  }

  /**
   * Takes a read-only Map, unlike the other extra map calls, which take a MutableMap.
   */
  override fun sendExtraByMap(p1: String?, p2: Map<Any?, Any?>?, p3: String?, p4: ExtraMapRequest?) {
    extraApi.sendExtraByMap(p1, p2, p3, p4)
  }

  override fun sendV3NamedMap(p1: String?, p2: String?, p3: MutableMap<String, String>?, p4: NamedMapCallback?) {
    v3Api.sendV3NamedMap(p1, p2, p3, p4)
  }

  /**
   * Handled by extraApi, with four strings and an ExtraBindRequest callback.
   */
  override fun sendExtraBind(p1: String?, p2: String?, p3: String?, p4: String?, p5: ExtraBindRequest?) {
    extraApi.sendExtraBind(p1, p2, p3, p4, p5)
  }

  override fun sendExtraMapCallback(p1: String?, p2: String?, p3: MutableMap<Any?, Any?>?, p4: String?, p5: ExtraMapCallback?) {
    extraApi.sendExtraMapCallback(p1, p2, p3, p4, p5)
  }

  /**
   * The calls from here to the end of the class are all handled by v3Api.
   */
  override fun sendV3Callback(p1: String?, p2: V3Callback?) {
    v3Api.sendV3Callback(p1, p2)
  }

  override fun sendV3Simple(p1: String?, p2: String?, p3: Int, p4: V3Request?) {
    v3Api.sendV3Simple(p1, p2, p3, p4)
  }

  /**
   * The Boolean flag and both Int values are passed through without any check.
   */
  override fun sendV3RequestWithFlag(p1: String?, p2: Int, p3: Boolean, p4: Int, p5: String?, retryCallback: StringResolver?) {
    v3Api.sendV3RequestWithFlag(p1, p2, p3, p4, p5, retryCallback)
  }

  override fun sendV3Request(p1: String?, p2: Int, p3: Int, p4: String?, p5: Int, p6: Int, retryCallback: V3Request?) {
    v3Api.sendV3Request(p1, p2, p3, p4, p5, p6, retryCallback)
  }

  /**
   * Two Int values follow the two strings and reach v3Api in the same order.
   */
  override fun sendV3Typed(p1: String?, p2: String?, p3: Int, p4: Int, callback: V3Request?) {
    v3Api.sendV3Typed(p1, p2, p3, p4, callback)
  }
}
