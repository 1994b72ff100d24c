/*
 * Makes the container hand keyboard input to another view. It reports itself as a focused text
 * editor in the container's window, uses the given IME handler, and passes input-connection
 * creation on to the target view. The container's window token and root view are read once at
 * construction, so later changes to the container's window are not seen. While setLocked(true) is
 * in effect, onCreateInputConnection returns the connection it handed out last instead of asking
 * the target again.
 */
package io.flutter.plugins.webviewflutter;

import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * A view in the container that takes the keyboard for the web view: it hands on the web view's input
 * connection under the container's window. While locked it keeps the connection it handed out last.
 */
final class ThreadedInputConnectionProxyAdapterView extends View {
    private final Handler imeHandler;
    private final IBinder windowToken;
    private final View rootView;
    private final View targetView;
    private boolean isLocked = false;
    /**
     * Last connection returned. It is null until the first onCreateInputConnection call, so
     * locking before that call makes it return null.
     */
    private InputConnection cachedConnection;

    ThreadedInputConnectionProxyAdapterView(View containerView, View targetView, Handler imeHandler) {
        super(containerView.getContext());
        this.imeHandler = imeHandler;
        this.targetView = targetView;
        windowToken = containerView.getWindowToken();
        rootView = containerView.getRootView();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setVisibility(VISIBLE);
    }

    void setLocked(boolean locked) {
        isLocked = locked;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public IBinder getWindowToken() {
        return windowToken;
    }

    @Override
    public Handler getHandler() {
        return imeHandler;
    }

    @Override
    public boolean checkInputConnectionProxy(View view) {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = isLocked ? cachedConnection : targetView.onCreateInputConnection(outAttrs);
        cachedConnection = connection;
        return connection;
    }
}
