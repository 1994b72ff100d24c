// Stand-in for the environment SDK's Gecko config: which access key kind the app runs with.
package com.bytedance.env.api

class GeckoConfig(val accessKeyType: AccessKeyType)
