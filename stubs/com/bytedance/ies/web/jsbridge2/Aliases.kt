// Stand-in for the legacy JS bridge SDK: the other names under which its callers name the call context
// and the asynchronous method base.
package com.bytedance.ies.web.jsbridge2

typealias h = CallContext
typealias BridgeContext = CallContext
typealias RequestBuilder = CallContext
typealias f_2<P, R> = StatefulBridgeMethod<P, R>
