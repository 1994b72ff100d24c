/*
 * Stores one factory per fixed platform key in BasePlatform.delegateMap, so it must run before
 * that map is read for these four keys.
 */
package com.bytedance.sdk.account.platform

/***
 * 注册方法
 */
fun registerDelegates() {
    BasePlatform.delegateMap["qzone_sns"] = QzoneAuth.QzoneAuthFactory()
    BasePlatform.delegateMap["weixin"] = WeixinCodeAuth.WeixinCodeAuthFactory();
    BasePlatform.delegateMap["toutiao_v2"] = Logger3.Logger3Factory();
    BasePlatform.delegateMap["aweme_v2"] = AuthCodeLoginPlatform.AuthCodeHandlerFactory();
}
