// Stand-in for the environment SDK's Gecko access key kinds.
package com.bytedance.env.api

enum class AccessKeyType {
    ONLINE,
    INHOUSE,
    BOE
}
