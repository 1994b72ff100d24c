// Stand-in for the legacy JS bridge SDK's asynchronous (stateful) bridge method and the factory types
// under which a container registers it: a factory makes a new method for each call.
package com.bytedance.ies.web.jsbridge2

abstract class StatefulBridgeMethod<P, R> : BaseStatefulMethod<P, R>() {
    /** Makes a method for one call. */
    interface Factory {
        fun create(): StatefulBridgeMethod<*, *>
    }

    interface Handler : Factory

    interface Bridge : Factory

    interface Provider : Factory

    interface BridgeFactory : Factory

    interface Method : Factory

    /** Gives the method to run a call. */
    interface MethodProvider {
        fun provideMethod(): StatefulBridgeMethod<*, *>
    }

    /** Takes the answer of a call that finishes later. */
    interface Callback
}
