/*
 * Single check, used as BaseBundleManager's verifier, that returns whether a bundle's
 * configuration passes.
 */
package com.bytedance.flutter.vessel.dynamic.pkg;

/**
 * 校验资源配置
 */
public interface IBundleVerifier<E> {
    boolean verifyBundleConfig(E bundle);
}
