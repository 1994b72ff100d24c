package com.bytedance.ies.xbridge.annotation

// The legacy model marks stand for the IDL runtime's own, which ModelCreator reads.

typealias XBridgeParamField = com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeParam

typealias XBridgeModel = com.bytedance.sdk.xbridge.cn.registry.core.annotation.BridgeModel
