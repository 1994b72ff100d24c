package com.bytedance.flutter.vessel.route.v2;

/**
 * Flutter容器
 */
public interface FlutterContainer {
    /**
     * 需要时把容器从引擎上分离
     */
    void detachFromEngineIfNeeded();
}
