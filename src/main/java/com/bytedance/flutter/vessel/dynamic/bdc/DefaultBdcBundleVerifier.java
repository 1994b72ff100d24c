/*
 * Accepts every BundleInfo config without checking it: verifyBundleConfig returns true for any
 * input.
 */
package com.bytedance.flutter.vessel.dynamic.bdc;

import com.bytedance.flutter.vessel.dynamic.bdc.bundle.BundleInfo;
import com.bytedance.flutter.vessel.dynamic.pkg.IBundleVerifier;

public class DefaultBdcBundleVerifier implements IBundleVerifier<BundleInfo> {
    @Override
    public boolean verifyBundleConfig(BundleInfo bundleInfo) {
        return true;
    }
}
