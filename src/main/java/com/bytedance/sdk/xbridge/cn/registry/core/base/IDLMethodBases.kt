package com.bytedance.sdk.xbridge.cn.registry.core.base


// The method files name one base under several names; each stands for XBridgeMethodBase.

typealias BaseIDLMethod<P, R> = XBridgeMethodBase<P, R>

typealias AbsIDLMethod<P, R> = XBridgeMethodBase<P, R>

typealias AbstractIdlMethod<P, R> = XBridgeMethodBase<P, R>

typealias IDLBridgeMethodBase<P, R> = XBridgeMethodBase<P, R>

typealias BridgeMethod<P, R> = XBridgeMethodBase<P, R>

typealias BaseBridgeMethod<P, R> = XBridgeMethodBase<P, R>

typealias AbstractBridgeMethod<P, R> = XBridgeMethodBase<P, R>

typealias AbsXBridgeMethod<P, R> = XBridgeMethodBase<P, R>

