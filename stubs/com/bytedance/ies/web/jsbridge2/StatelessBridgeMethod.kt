// Stand-in for the legacy JS bridge SDK's stateless (synchronous) bridge method: takes the page's params
// and answers at once.
package com.bytedance.ies.web.jsbridge2

abstract class StatelessBridgeMethod<P, R> : BaseStatelessMethod<P, R>()
