/*
 * Defines what a hybrid page component must offer. Six abstract members register bridge methods,
 * push data to the page, report its type and view, and update parameters; the rest default to
 * no-ops or fixed values. sendEvent funnels into sendData, load(url) into load(url, params), and
 * isActive into isAttached, which reads getHybridView.
 */
package com.bytedance.android.annie.api.card;

import android.view.View;

import com.bytedance.android.annie.api.bridge.BridgeManager;
import com.bytedance.ies.web.jsbridge2.StatefulBridgeMethod;
import com.bytedance.ies.web.jsbridge2.StatelessBridgeMethod;

import java.util.Map;

/**
 * A hybrid page component (H5 or Lynx) as its card, containers and bridge methods see it. Members
 * that only some components support do nothing by default.
 */
public interface IHybridComponent {

    enum HybridType {
        H5,
        LYNX;

        /**
         * LYNX reports "lynx" and H5 reports "web", so monitoring never sees the name H5.
         */
        public String toMonitorString() {
            return this == LYNX ? "lynx" : "web";
        }
    }

    interface JSBridgeListener {
        void onBridgeReady(BridgeManager bridgeManager);
    }

    interface ScrollChangeListener {
        void onScrollChanged(IHybridComponent component, int l, int t, int oldl, int oldt);
    }

    void registerSyncMethod(String name, StatefulBridgeMethod.Handler method);

    <P, R> void registerAsyncMethod(String name, StatelessBridgeMethod<P, R> method);

    <T> void sendData(String name, T data);

    HybridType getHybridType();

    View getHybridView();

    void updateParams(Map<String, Object> params);

    /**
     * A null name is dropped without a call; otherwise the params map, even a null one, is the
     * payload sent through sendData.
     */
    default void sendEvent(String name, Map<String, Object> params) {
        if (name != null) {
            sendData(name, params);
        }
    }

    /** The business key of the component's container. */
    default String getBizKey() {
        // Fallback for components with no business key of their own.
        return "host";
    }

    default String getUrl() {
        return "";
    }

    default String getContainerId() {
        return "";
    }

    default void notifyPageShown() {
    }

    default void closeSelf() {
    }

    default boolean isHybridLoaded() {
        return false;
    }

    default void load(String url, Map<String, Object> params) {
    }

    /**
     * Passes null params, so the two-argument load must accept a null map.
     */
    default void load(String url) {
        load(url, null);
    }

    default void onHybridReady() {
    }

    default void onHybridReset() {
    }

    default boolean canGoBack() {
        return false;
    }

    default void goBack() {
    }

    default void setJSBridgeListener(JSBridgeListener listener) {
    }

    default void setOnScrollChangeListener(ScrollChangeListener listener) {
    }

    default void setRadius(float radius) {
    }

    default void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
    }

    default void setPadding(float left, float top, float right, float bottom) {
    }

    /** Whether the page may not be closed by a back swipe (false: a page's "close" bridge closes it). */
    default boolean isCloseable() {
        return false;
    }

    default boolean isAttached() {
        View view = getHybridView();
        // False when there is no view yet or it is not attached to a window.
        return view != null && view.isAttachedToWindow();
    }

    default boolean isActive() {
        // By default a component counts as active exactly while it is attached.
        return isAttached();
    }
}
