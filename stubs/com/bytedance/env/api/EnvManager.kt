// Stand-in for the environment SDK's entry. The SDK's implementation (env.core.impl) is not in the app, so
// callers that probe for it take their own fallback; the service here reports the online environment.
package com.bytedance.env.api

object EnvManager {
    class EnvService(val geckoConfig: GeckoConfig)

    val service = EnvService(GeckoConfig(AccessKeyType.ONLINE))
}
