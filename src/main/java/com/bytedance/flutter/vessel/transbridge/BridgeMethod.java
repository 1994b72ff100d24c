package com.bytedance.flutter.vessel.transbridge;

import com.bytedance.transbridgefluimpl.models.BridgeMethods;

/** A vessel bridge command of its own. */
public abstract class BridgeMethod extends BridgeMethods.PublicMethod {
}
