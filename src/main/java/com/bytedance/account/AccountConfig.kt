package com.bytedance.account

class AccountConfig {
    /** 客户端令牌 */
    var clientToken: String? = null
        private set

    /** 客户端密钥 */
    var clientSecret: String? = null
        private set

    /** 回调 URI */
    var redirectUri: String? = null
        private set

    /** 授权范围 */
    var scope: String? = null
        private set

    /** 平台 ID */
    var platformId: String? = null
        private set

    /** 平台密钥 */
    var platformKey: String? = null
        private set

    /** 应用 ID */
    var appId: String? = null
        private set

    /** 应用密钥 */
    var appKey: String? = null
        private set

    /** 设备 ID */
    var deviceId: String? = null
        private set

    /** 应用渠道 */
    var channel: String? = null
        private set

    /** 包名 */
    var packageName: String? = null
        private set

    /** 版本名称 */
    var versionName: String? = null
        private set

    /** Host API */
    var host: String? = null
        private set

    /** 签名 */
    var signature: String? = null
        private set

    /** The platform app ids under the names that loginThirdParty reads them by (PlatformLoginHandler's slots). */
    val weixinAppId: String? get() = clientToken
    val qzoneAppId: String? get() = redirectUri
    val toutiaoAppId: String? get() = platformId
    val awemeAppId: String? get() = appId

    /** The same slots under the names the twin plugin (ThirdParty) reads them by, in the same order. */
    val weixinAppKey: String? get() = clientSecret
    val qqAppId: String? get() = redirectUri
    val qqAppKey: String? get() = scope
    val toutiaoAppKey: String? get() = platformKey
    val douyinAppId: String? get() = appId
    val douyinAppKey: String? get() = appKey
    val oneKeyCmAppId: String? get() = deviceId
    val oneKeyCmAppKey: String? get() = channel
    val oneKeyCuAppKey: String? get() = packageName
    val oneKeyCuAppSecret: String? get() = versionName
    val oneKeyCtAppKey: String? get() = host
    val oneKeyCtAppSecret: String? get() = signature

    fun setAppCredentials(appId: String, appKey: String) {
        this.appId = appId
        this.appKey = appKey
    }

    companion object {
        private var instance: AccountConfig? = null

        fun setInstance(config: AccountConfig) {
            instance = config
        }

        fun getInstance(): AccountConfig? = instance

        fun get(): AccountConfig? = instance
    }

    /** App sets the config and FlutterAccountHandler reads it through this name. */
    object Accessor {
        @JvmStatic
        fun setConfig(config: AccountConfig) = setInstance(config)

        @JvmStatic
        fun get(): AccountConfig? = instance
    }
}
