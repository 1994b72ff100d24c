package com.bytedance.flutter.vessel.transbridge;

import com.bytedance.transbridgefluimpl.models.BridgeMethods;

/** A vessel bridge module: its commands are its @SubMethod methods. */
public abstract class BridgeModule extends BridgeMethods.ComposeMethod {
}
