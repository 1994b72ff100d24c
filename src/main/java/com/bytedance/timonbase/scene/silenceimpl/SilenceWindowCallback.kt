/*
 * Wraps a window callback so that key presses, key shortcuts and the start of touch gestures are
 * reported to SilenceDetector.detector before the event reaches the wrapped callback. Every
 * override first passes its arguments, this instance, the shared changeQuickRedirect field and a
 * method-specific integer to PatchProxy.proxy. When the returned result reports isSupported, the
 * method returns that result's value (or just returns, for Unit methods) and neither reports nor
 * forwards. Otherwise it reports where applicable, then delegates to windowCallback and returns
 * its result unchanged.
 */
package com.bytedance.timonbase.scene.silenceimpl

import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Wraps a window callback, reports user input to the silence detector
 * and forwards every call to the wrapped callback.
 */
class SilenceWindowCallback(callback: Window.Callback) : Window.Callback {
    /**
     * The wrapped callback is fixed at construction, so every forwarded call and its return value
     * come from this single instance.
     */
    private val windowCallback: Window.Callback = callback

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The key event is reported before delegating, so the detector sees the input even when the
     * wrapped callback consumes the event or throws.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56187)
        // A supported proxy result ends the method early: its value becomes the dispatch result,
        // and the detector is not told about the key.
        if (result.isSupported) {
            return result.result as Boolean
        }
        SilenceDetector.detector.onKeyEvent()
        return windowCallback.dispatchKeyEvent(event)
    }

    /**
     * Key shortcuts are reported through their own detector hook, in the same report-then-forward
     * order as dispatchKeyEvent.
     */
    override fun dispatchKeyShortcutEvent(event: KeyEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56186)
        if (result.isSupported) {
            return result.result as Boolean
        }
        SilenceDetector.detector.onKeyShortcutEvent()
        return windowCallback.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56179)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // Only ACTION_DOWN is reported, so each gesture counts once. A tap delivered as DOWN,
        // three MOVEs and UP produces one onTouchDown call, while all five events are still
        // forwarded.
        if (event.action == MotionEvent.ACTION_DOWN) {
            SilenceDetector.detector.onTouchDown()
        }
        return windowCallback.dispatchTouchEvent(event)
    }

    /**
     * Trackball input is forwarded without a detector report, so it does not count as user input
     * here.
     */
    override fun dispatchTrackballEvent(event: MotionEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56176)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.dispatchTrackballEvent(event)
    }

    /**
     * Generic motion, such as hover or joystick events, likewise reaches the wrapped callback
     * without a report.
     */
    override fun dispatchGenericMotionEvent(event: MotionEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56189)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.dispatchGenericMotionEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(event), this, changeQuickRedirect, false, 56175)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.dispatchPopulateAccessibilityEvent(event)
    }

    /**
     * The proxy value is cast to a nullable View, so a supported result may supply no panel view
     * at all.
     */
    override fun onCreatePanelView(featureId: Int): View? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(featureId), this, changeQuickRedirect, false, 56183)
        if (result.isSupported) {
            return result.result as View?
        }
        return windowCallback.onCreatePanelView(featureId)
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(featureId, menu), this, changeQuickRedirect, false, 56177)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onCreatePanelMenu(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(featureId, view, menu), this, changeQuickRedirect, false, 56188)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onPreparePanel(featureId, view, menu)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(featureId, menu), this, changeQuickRedirect, false, 56182)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onMenuOpened(featureId, menu)
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(featureId, item), this, changeQuickRedirect, false, 56171)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onMenuItemSelected(featureId, item)
    }

    /**
     * For Unit methods only isSupported is checked. Any value carried in the result is ignored,
     * and the wrapped callback is skipped.
     */
    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams) {
        if (PatchProxy.proxy(arrayOf<Any?>(attrs), this, changeQuickRedirect, false, 56190).isSupported) {
            return
        }
        windowCallback.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 56174).isSupported) {
            return
        }
        windowCallback.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // The Boolean is turned into a Byte, 1 for true and 0 for false, before it goes into the
        // argument array. The wrapped callback still receives the original Boolean.
        if (PatchProxy.proxy(arrayOf<Any?>((if (hasFocus) 1 else 0).toByte()), this, changeQuickRedirect, false, 56178).isSupported) {
            return
        }
        windowCallback.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 56172).isSupported) {
            return
        }
        windowCallback.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 56191).isSupported) {
            return
        }
        windowCallback.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        if (PatchProxy.proxy(arrayOf<Any?>(featureId, menu), this, changeQuickRedirect, false, 56173).isSupported) {
            return
        }
        windowCallback.onPanelClosed(featureId, menu)
    }

    /**
     * Each onSearchRequested overload forwards to the matching overload of the wrapped callback,
     * so the argument-less form and the SearchEvent form stay separate.
     */
    override fun onSearchRequested(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 56169)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onSearchRequested()
    }

    override fun onSearchRequested(searchEvent: SearchEvent): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(searchEvent), this, changeQuickRedirect, false, 56184)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return windowCallback.onSearchRequested(searchEvent)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback): ActionMode? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(callback), this, changeQuickRedirect, false, 56170)
        if (result.isSupported) {
            return result.result as ActionMode?
        }
        return windowCallback.onWindowStartingActionMode(callback)
    }

    /**
     * The type argument is forwarded unchanged alongside the callback, and the proxy receives both
     * in the same order.
     */
    override fun onWindowStartingActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(callback, type), this, changeQuickRedirect, false, 56180)
        if (result.isSupported) {
            return result.result as ActionMode?
        }
        return windowCallback.onWindowStartingActionMode(callback, type)
    }

    /**
     * Action-mode start and finish notifications pass straight through, and neither counts as user
     * input for the detector.
     */
    override fun onActionModeStarted(mode: ActionMode) {
        if (PatchProxy.proxy(arrayOf<Any?>(mode), this, changeQuickRedirect, false, 56185).isSupported) {
            return
        }
        windowCallback.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode) {
        if (PatchProxy.proxy(arrayOf<Any?>(mode), this, changeQuickRedirect, false, 56181).isSupported) {
            return
        }
        windowCallback.onActionModeFinished(mode)
    }
}
