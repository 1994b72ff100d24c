/*
 * Process-wide single instance that records which FlutterContainer is currently attached.
 */
package com.bytedance.flutter.vessel.route.v2;

/**
 * Flutter 容器管理器
 * 记录当前attach的Flutter容器
 */
public class FlutterContainerManager {

    static FlutterContainerManager getInstance() {
        return Holder.sInstance;
    }

    private volatile FlutterContainer attachedContainer = null;

    public FlutterContainer getAttachedContainer() {
        return attachedContainer;
    }

    public void onContainerAttached(FlutterContainer flutterContainer) {
        attachedContainer = flutterContainer;
    }

    public void onContainerDetached(FlutterContainer flutterContainer) {
        // Clears only when the same container detaches, so a late detach from an old container
        // cannot erase a newer one.
        if (attachedContainer == flutterContainer) {
            attachedContainer = null;
        }
    }

    // 内部类只在被主动使用时加载，线程安全
    static final class Holder {
        /**
         * Created when Holder is first used, through class initialization.
         */
        private static final FlutterContainerManager sInstance = new FlutterContainerManager();
    }
}
