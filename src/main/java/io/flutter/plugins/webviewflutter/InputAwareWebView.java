/*
 * Extends MonitorWebView so that keyboard input, focus, touch dispatch and text-selection menus
 * work when the WebView sits inside a container view, and reports long-press and selection-menu
 * events to Dart over a MethodChannel. When the system WebView calls checkInputConnectionProxy
 * with a new proxy view, an adapter view is built on the container and made the input target.
 * clearFocus and dispose point input back at the container, and lockInputConnection and
 * unlockInputConnection toggle the adapter. prepare stores the menu configuration and channel that
 * the ActionMode wrappers and menu helpers read, so menus are only customized after it runs. Most
 * methods first call PatchProxy.proxy, and when the result isSupported they return that result (or
 * just return) instead of running their own body.
 */
package io.flutter.plugins.webviewflutter;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ListPopupWindow;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.common.monitor.AppLog2;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.monitor.MonitorWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A WebView subclass that mirrors the same implementation hacks that the system WebView does in order
 * to correctly create an InputConnection.
 */
public final class InputAwareWebView extends MonitorWebView {

    private static final String TAG = "InputAwareWebView";
    /**
     * Passed to the PatchProxy.proxy calls of this class; each anonymous inner class declares its
     * own static field of the same name, which shadows this one inside that class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Hosts the WebView and carries the deferred focus work through its post and Handler; when it
     * is null, building a proxy adapter and changing the input target only log an error.
     */
    private View containerView;
    /**
     * Holds the last view passed to checkInputConnectionProxy, so a repeated call with the same
     * proxy can be told apart from a new one.
     */
    private View threadedInputConnectionProxyView;
    /**
     * Stays null until checkInputConnectionProxy sees a new proxy while a container exists; lock,
     * unlock and reset do nothing while it is null.
     */
    private ThreadedInputConnectionProxyAdapterView proxyAdapterView;
    private OnScrollChangeListener onScrollChangeListener;
    /**
     * When non-null, dispatchTouchEvent hands every event that passes the action-index check to
     * this listener instead of the WebView's own dispatch.
     */
    private View.OnTouchListener dispatchTouchEventDelegation;
    /**
     * Configuration map from prepare; it is read for "options" (holding
     * "hideDefaultSystemContextMenuItems" and "keepOptions") and "menuItems" (a list of maps with
     * "title" and "id").
     */
    private Map<String, Object> contextMenu;
    /**
     * Channel for notifications to Dart; it stays null until prepare runs, and invokeMethod drops
     * calls while it is null.
     */
    private MethodChannel channel;
    private MotionEvent ev;
    /**
     * The container given here can be replaced later through setContainerView.
     */
    public InputAwareWebView(Context context, View containerView) {
        super(context);
        this.containerView = containerView;
    }

    /**
     * Stores the menu configuration and channel. Only when the configuration has at least one key
     * does it install a long-click listener that sends "onLongPressStateChanged" with an empty map
     * and still lets the long press go on to the selection ActionMode.
     */
    void prepare(Map<String, Object> creationParams, MethodChannel channel) {
        if (PatchProxy.proxy(new Object[] { creationParams, channel }, this, changeQuickRedirect, false, 67784).isSupported) {
            return;
        }
        this.contextMenu = creationParams;
        this.channel = channel;
        if (contextMenu != null && !contextMenu.keySet().isEmpty()) {
            this.setOnLongClickListener(new OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onLongClick(View v) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect, false, 67755);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else {
                        invokeMethod("onLongPressStateChanged", null);
                        //注意：这里一定要返回false，如果返回true，将不会继续展示ActionMode
                        return false;
                    }
                }
            });
        }
    }

    /**
     * @param containerView the view that the WebView is contained in, and that serves as the
     * input connection handler as seen in View#onCreateInputConnection(outAttrs).
     */
    void setContainerView(View containerView) {
        if (PatchProxy.proxy(new Object[] { containerView }, this, changeQuickRedirect, false, 67791).isSupported) {
            return;
        }
        this.containerView = containerView;
        // Without an adapter, input was never redirected, so storing the new container is enough.
        // With one, input is re-targeted to the adapter so that focus and the window-focus post go
        // through the new container; a null container is stored but triggers no re-targeting.
        if (proxyAdapterView == null) {
            return;
        }
        Log.w(TAG, "The containerView has changed while the proxyAdapterView exists.");
        if (containerView != null) {
            setInputConnectionTarget(proxyAdapterView);
        }
    }

    /**
     * Passing null restores the WebView's normal touch dispatch.
     */
    void setDispatchTouchEventDelegation(View.OnTouchListener onTouch) {
        dispatchTouchEventDelegation = onTouch;
    }

    /**
     * 使用这个方法设置自定义的scrollchangelistener。
     * @param onScrollChangeListener 自定义的scrollchangelistener。
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener){
        this.onScrollChangeListener = onScrollChangeListener;
    }

    /**
     * Prevents the container view from receiving keyboard events.
     */
    void lockInputConnection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67794).isSupported) {
            return;
        }
        // Locking is a property of the adapter, so nothing happens before one has been created.
        if (proxyAdapterView == null) {
            return;
        }
        proxyAdapterView.setLocked(true);
    }

    /**
     * Allows the container view to receive keyboard events.
     */
    void unlockInputConnection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67776).isSupported) {
            return;
        }
        if (proxyAdapterView == null) {
            return;
        }
        proxyAdapterView.setLocked(false);
    }

    /**
     * Returns the input target to the container view; it has an effect only when an adapter exists
     * and a container is set (see resetInputConnection).
     */
    void dispose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67795).isSupported) {
            return;
        }
        resetInputConnection();
    }

    /**
     * Apart from the PatchProxy path, every branch returns the superclass answer; the override
     * only adds the side effect of building and targeting an adapter for a newly seen proxy view.
     */
    @Override
    public boolean checkInputConnectionProxy(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, 67783);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        View previousProxy = threadedInputConnectionProxyView;
        // The new view is recorded before the comparison, so the next call compares against it
        // even when no adapter is built, for example because the container is null.
        threadedInputConnectionProxyView = view;
        if (previousProxy == view) {
            // This isn't a new ThreadedInputConnectionProxyView. Ignore it.
            return super.checkInputConnectionProxy(view);
        }
        if (containerView == null) {
            Log.e(TAG, "Can't create a proxy view because there's no container view. Text input may not work.");
            return super.checkInputConnectionProxy(view);
        }
        // Redirect input from the new proxy view to an adapter view hosted in the container view.
        proxyAdapterView = new ThreadedInputConnectionProxyAdapterView(containerView, view, view.getHandler());
        setInputConnectionTarget(proxyAdapterView);
        return super.checkInputConnectionProxy(view);
    }

    /**
     * After the superclass drops focus, the input target goes back to the container so the
     * keyboard no longer goes through the adapter.
     */
    @Override
    public void clearFocus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67786).isSupported) {
            return;
        }
        super.clearFocus();
        resetInputConnection();
    }

    /**
     * Requires both an adapter (otherwise there is no redirection to undo) and a container to take
     * the input back.
     */
    private void resetInputConnection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67771).isSupported) {
            return;
        }
        if (proxyAdapterView == null) {
            return;
        }
        if (containerView == null) {
            Log.e(TAG, "Can't reset the input connection to the container view because there is none.");
            return;
        }
        setInputConnectionTarget(containerView);
    }

    /**
     * Called with either the adapter or the container. The container is required even when the
     * target is the adapter, because the follow-up runnable is posted through it.
     */
    private void setInputConnectionTarget(View view) {
        if (PatchProxy.proxy(new Object[] { view }, this, changeQuickRedirect, false, 67772).isSupported) {
            return;
        }
        if (containerView == null) {
            Log.e(TAG, "Can't set the input connection target because there is no containerView to use as a handler.");
            return;
        }
        // Focus the target view and let it pick up window focus on the container's thread.
        view.requestFocus();
        // The window-focus notification and the InputMethodManager query run later from the
        // container's message queue, not during this call.
        containerView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67756).isSupported) {
                    return;
                }
                InputMethodManager imm =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                view.onWindowFocusChanged(true);
                imm.isActive(containerView);
            }
        });
    }

    /**
     * Returns whatever the superclass creates. When that is null and a container exists, it also
     * schedules a check 128 ms later that hides the soft keyboard if the input method is still not
     * accepting text.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { outAttrs }, this, changeQuickRedirect, false, 67782);
        if (proxy.isSupported) {
            return (InputConnection) proxy.result;
        }
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null && containerView != null) {
            containerView.getHandler().postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67757).isSupported) {
                        return;
                    }
                    // This hopefully unsticks the keyboard immediately when the input connection is null,
                    // while also avoiding hiding the keyboard immediately after showing it because the
                    // input connection was transiently disconnected.
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // containerView is checked again because setContainerView may have set it to
                    // null during the delay.
                    if (!imm.isAcceptingText() && containerView != null) {
                        imm.hideSoftInputFromWindow(containerView.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 128);
        }
        return connection;
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The boolean is passed as a byte, 1 or 0, in the PatchProxy argument array.
        if (PatchProxy.proxy(new Object[] { (byte) (gainFocus ? 1 : 0), direction, previouslyFocusedRect }, this,
                changeQuickRedirect, false, 67773).isSupported) {
            return;
        }
        // Below API 28, ignore focus loss that happens while a ListPopupWindow is being shown.
        if (Build.VERSION.SDK_INT >= 28 || !isCalledFromListPopupWindowShow() || gainFocus) {
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    /**
     * Returns false without dispatching for events whose action index is out of range, and
     * whenever an exception is thrown, including one from the delegate or from building the JSON
     * labels.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { event }, this, changeQuickRedirect, false, 67790);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            try {
                // Report and drop events whose action index is out of range.
                if (event != null && event.getActionIndex() >= event.getPointerCount()){
                    // For example, an event with one pointer and action index 1 is reported with
                    // its toString under "motion_event" and "1" under "pointer_count", and is then
                    // dropped.
                    JSONObject labels = new JSONObject();
                    labels.put("motion_event",event.toString());
                    labels.put("pointer_count",event.getPointerCount()+"");
                    AppLog2.monitorEvent("xtech_webview_motion_event",labels);
                    return false;
                }
                if (dispatchTouchEventDelegation != null) {
                    // The delegate receives null as the view argument, and its return value
                    // becomes this method's result.
                    return dispatchTouchEventDelegation.onTouch(null, event);
                } else {
                    // Only events that go through the WebView's own dispatch are kept in ev;
                    // delegated events are not.
                    this.ev = event;
                    return super.dispatchTouchEvent(event);
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * @return true if the current call stack contains ListPopupWindow#show, else false.
     */
    private boolean isCalledFromListPopupWindowShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67785);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            // Every frame of the current thread's stack is scanned, matching by class name and
            // method name only, so any show overload on ListPopupWindow counts.
            StackTraceElement[] elems = Thread.currentThread().getStackTrace();
            for (int i = 0; i < elems.length; i++) {
                if (elems[i].getClassName().equals(ListPopupWindow.class.getCanonicalName())
                        && elems[i].getMethodName().equals("show")) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (PatchProxy.proxy(new Object[] { l, t, oldl, oldt }, this, changeQuickRedirect, false, 67793).isSupported) {
            return;
        }
        // The listener is called after the superclass with only the new offsets l and t; the old
        // offsets are not passed on.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(this, l, t);
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { callback }, this, changeQuickRedirect, false, 67787);
        if (proxy.isSupported) {
            return (ActionMode)proxy.result;
        } else {
            // Both overloads wrap the caller's callback, so the selection menu is reported to Dart
            // and customized before the framework builds the ActionMode.
            return super.startActionMode(buildCustomCallback(callback));
        }
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { callback, type }, this, changeQuickRedirect, false, 67777);
        if (proxy.isSupported) {
            return (ActionMode) proxy.result;
        } else {
            return super.startActionMode(buildCustomCallback(callback), type);
        }
    }

    /**
     * On API 23 and above it returns a Callback2 so that content-rect queries can still reach the
     * wrapped callback; below that it returns a plain Callback. Otherwise both wrappers behave the
     * same: create sends "onCreateContextMenu", prepare hides system items and appends custom
     * ones, custom clicks go to Dart, and destroy sends "onHideContextMenu".
     */
    private ActionMode.Callback buildCustomCallback(ActionMode.Callback callback) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { callback }, this, changeQuickRedirect, false, 67778);
        if (proxy.isSupported) {
            return (ActionMode.Callback) proxy.result;
        } else {
            return Build.VERSION.SDK_INT >= 23 ? new ActionMode.Callback2() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, menu }, this, changeQuickRedirect, false, 67759);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else {
                        invokeMethod("onCreateContextMenu", null);
                        return callback.onCreateActionMode(mode, menu);
                    }
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, menu }, this, changeQuickRedirect, false, 67761);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else {
                        callback.onPrepareActionMode(mode, menu);
                        // The wrapped callback fills the menu first, so the hiding loop works on
                        // the items it added; custom items are appended after the loop and are not
                        // touched by it.
                        if (isHideDefaultSystemContextMenuItems()) {
                            for(int i = 0; i < menu.size(); ++i) {
                                MenuItem item = menu.getItem(i);
                                item.setVisible(needKeepMenuItem(item));
                            }
                        }

                        addCustomMenu(mode);
                        // Returns true whatever the wrapped callback returned, which tells the
                        // framework the menu may have changed.
                        return true;
                    }
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, item }, this, changeQuickRedirect, false, 67760);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else if (isCustomMenuItems(item)) {
                        actionItemClick(item);
                        return true;
                    } else {
                        return callback.onActionItemClicked(mode, item);
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    if (PatchProxy.proxy(new Object[] { mode }, this, changeQuickRedirect, false, 67758).isSupported) {
                        return;
                    }
                    invokeMethod("onHideContextMenu", null);
                    callback.onDestroyActionMode(mode);
                }

                @Override
                public void onGetContentRect(ActionMode mode, View view, Rect outRect) {
                    if (PatchProxy.proxy(new Object[] { mode, view, outRect }, this, changeQuickRedirect, false, 67762).isSupported) {
                        return;
                    }
                    // Uses the wrapped callback's content rectangle when it supports Callback2,
                    // and Callback2's default rectangle otherwise.
                    if (callback instanceof ActionMode.Callback2) {
                        ((ActionMode.Callback2)callback).onGetContentRect(mode, view, outRect);
                    } else {
                        super.onGetContentRect(mode, view, outRect);
                    }
                }
            } : new ActionMode.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Same behavior as the Callback2 branch; this wrapper has no onGetContentRect.
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, menu }, this, changeQuickRedirect, false, 67764);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else {
                        invokeMethod("onCreateContextMenu", null);
                        return callback.onCreateActionMode(mode, menu);
                    }
                }

                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, menu }, this, changeQuickRedirect, false, 67766);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else {
                        callback.onPrepareActionMode(mode, menu);
                        if (isHideDefaultSystemContextMenuItems()) {
                            for(int i = 0; i < menu.size(); ++i) {
                                MenuItem item = menu.getItem(i);
                                item.setVisible(needKeepMenuItem(item));
                            }
                        }

                        addCustomMenu(mode);
                        return true;
                    }
                }

                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode, item }, this, changeQuickRedirect, false, 67765);
                    if (proxy.isSupported) {
                        return ((Boolean) proxy.result).booleanValue();
                    } else if (isCustomMenuItems(item)) {
                        actionItemClick(item);
                        return true;
                    } else {
                        return callback.onActionItemClicked(mode, item);
                    }
                }

                public void onDestroyActionMode(ActionMode mode) {
                    if (PatchProxy.proxy(new Object[] { mode }, this, changeQuickRedirect, false, 67763).isSupported) {
                        return;
                    }
                    invokeMethod("onHideContextMenu", null);
                    callback.onDestroyActionMode(mode);
                }
            };
        }
    }

    /**
     * Finds the first configured item whose "title" equals the clicked title and sends its "id"
     * (an empty string if missing) and title. If none matches, "onContextMenuActionItemClicked" is
     * still sent with an empty map. Example: menuItems [{title: "Share", id: "s1"}] and a click on
     * "Share" send {id: "s1", title: "Share"}.
     */
    private void actionItemClick(MenuItem item) {
        if (PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, 67775).isSupported) {
            return;
        }
        String title = item.getTitle().toString();
        Map<String, Object> arguments = new HashMap<>();
        List<Map<String, Object>> items = getCustomMenuItems();
        for(int i = 0, len = items.size(); i < len; i++) {
            Object o = items.get(i).get("title");
            if (o != null) {
                String itemTitle = o.toString();
                if (title.equals(itemTitle)) {
                    o = items.get(i).get("id");
                    String tag = o == null ? "" : o.toString();
                    arguments.put("id", tag);
                    arguments.put("title", itemTitle);
                    break;
                }
            }
        }
        invokeMethod("onContextMenuActionItemClicked", arguments);
    }

    /**
     * Appends one entry per configured item that has a title, in list order.
     * Menu.add(CharSequence) gives each entry item id 0, which isCustomMenuItems depends on; the
     * same mode is returned.
     */
    private ActionMode addCustomMenu(ActionMode mode) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { mode }, this, changeQuickRedirect, false, 67767);
        if (proxy.isSupported) {
            return (ActionMode)proxy.result;
        } else {
            List<Map<String, Object>> items = getCustomMenuItems();
            if (mode != null && !items.isEmpty()) {
                Menu menu = mode.getMenu();
                for(int i = 0, len = items.size(); i < len; i++) {
                    Object o = items.get(i).get("title");
                    if (o != null) {
                        menu.add(o.toString());
                    }
                }
            }

            return mode;
        }
    }

    /**
     * An item counts as custom only when its title matches a configured title and its id is 0. A
     * system item with the same title but a non-zero id is therefore passed on to the wrapped
     * callback.
     */
    private boolean isCustomMenuItems(MenuItem item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, 67788);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else {
            List<Map<String, Object>> items = getCustomMenuItems();
            for(int i = 0, len = items.size(); i < len; i++) {
                Object o = items.get(i).get("title");
                if (o != null) {
                    String title = o.toString();
                    if (title.equals(item.getTitle().toString()) && item.getItemId() == 0) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Decides which items stay visible when hiding is on. With no configuration or no "options" it
     * keeps everything, with "options" but no "keepOptions" it hides everything, and otherwise it
     * keeps only items whose title is in that list.
     */
    private boolean needKeepMenuItem(MenuItem item) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { item }, this, changeQuickRedirect, false, 67781);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (contextMenu == null) {
            return true;
        } else {
            Map<String, Object> options = (Map<String, Object>) contextMenu.get("options");
            if (options == null) {
                return true;
            } else {
                List<String> needKeepMenuItems = (List<String>) options.get("keepOptions");
                if (needKeepMenuItems == null) {
                    return false;
                } else {
                    return needKeepMenuItems.contains(item.getTitle());
                }
            }
        }
    }

    /**
     * True only when "options" holds Boolean.TRUE under "hideDefaultSystemContextMenuItems"; a
     * missing key, a missing "options" or a string "true" all give false.
     */
    private boolean isHideDefaultSystemContextMenuItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67779);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (contextMenu == null) {
            return false;
        } else {
            Map<String, Object> options = (Map<String, Object>) contextMenu.get("options");
            if (options == null) {
                return false;
            } else {
                return Boolean.TRUE.equals(options.get("hideDefaultSystemContextMenuItems"));
            }
        }
    }

    /**
     * Outside the PatchProxy path, a missing configuration or missing "menuItems" gives a new
     * empty list, so callers can call size and iterate without a null check.
     */
    private List<Map<String, Object>> getCustomMenuItems() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67780);
        if (proxy.isSupported) {
            return (List<Map<String, Object>>)proxy.result;
        } else if (contextMenu == null) {
            return new ArrayList<>();
        } else {
            List<Map<String, Object>> items = (List<Map<String, Object>>) contextMenu.get("menuItems");
            return items == null ? new ArrayList<>() : items;
        }
    }

    /**
     * Drops the call when prepare has not supplied a channel; null arguments become an empty map,
     * so Dart receives a map rather than null.
     */
    private void invokeMethod(String method, Map<String, Object> arguments) {
        if (PatchProxy.proxy(new Object[] { method, arguments }, this, changeQuickRedirect, false, 67769).isSupported) {
            return;
        }
        if (channel == null) {
            return;
        }
        if(arguments == null) {
            arguments = new HashMap<>();
        }
        channel.invokeMethod(method, arguments);
    }

    /**
     * Receives the scroll position of this WebView whenever it changes.
     */
    public interface OnScrollChangeListener {
        /**
         * Called from onScrollChanged with this WebView and its new horizontal and vertical scroll
         * offsets.
         */
        void onScrollChange(WebView webView, int scrollX, int scrollY);
    }
}
