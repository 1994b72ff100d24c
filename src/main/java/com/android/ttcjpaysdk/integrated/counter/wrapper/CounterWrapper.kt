/*
 * Base view holder for the payment counter: it inflates its layout into the content view and keeps
 * the objects a payment screen shares with it. Subclasses implement the abstract token, loading,
 * lifecycle and result hooks. This class stores the trade query bean, fragment callback, poll
 * task, toggle and text listeners, an enabled flag and a string. Each value is written by a setter
 * and read back through a differently named accessor, which returns null or false until it is set.
 * stopPolling pauses the poll task and then tells the toggle listener that polling is off.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.android.ttcjpaysdk.base.framework.BaseFrameworkView
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.android.ttcjpaysdk.integrated.counter.fragment.CJPayBaseFragment.FragmentCallback
import com.android.ttcjpaysdk.integrated.counter.paymethod.PollTask

/**
 * 支付参数持有基类
 */
abstract class CounterWrapper(contentView: View, layoutId: Int) : BaseFrameworkView(contentView) {

    @JvmField protected var tradeQueryBean: TradeQueryBean? = null
    @JvmField protected var fragmentCallback: FragmentCallback? = null
    @JvmField protected var listener: PollTask? = null
    private var enabled = false
    private var toggleListener: ToggleListener? = null
    @JvmField protected var textListener: TextListener? = null
    private var title: String? = null

    init {
        // The layout is attached to contentView, which must be a ViewGroup or the cast throws, and
        // this runs before any subclass initializer.
        LayoutInflater.from(activity).inflate(layoutId, contentView as ViewGroup)
    }

    abstract fun setToken(token: String)

    abstract fun setLoading(loading: Boolean)

    abstract fun fadeOutLoading()

    abstract fun onPause()

    abstract fun onDestroy()

    abstract fun onBackPressed2()

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun showError()

    abstract fun showResult()

    abstract fun refresh()

    abstract fun reset()

    /**
     * Returns the stored trade query bean, not a token string; setToken is a separate abstract
     * hook.
     */
    fun getToken(): TradeQueryBean? {
        return tradeQueryBean
    }

    fun setTradeQueryBean(tradeQueryBean: TradeQueryBean?) {
        this.tradeQueryBean = tradeQueryBean
    }

    fun setFragmentCallback(fragmentCallback: FragmentCallback?) {
        this.fragmentCallback = fragmentCallback
    }

    /**
     * Reads back the callback stored by setFragmentCallback.
     */
    fun initViews(): FragmentCallback? {
        return fragmentCallback
    }

    fun setListener(listener: PollTask?) {
        this.listener = listener
    }

    /**
     * Exposes the PollTask stored by setListener.
     */
    val payChannel: PollTask? get() = listener

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /**
     * Returns the flag written by setEnabled.
     */
    fun showLoadingView(): Boolean {
        return enabled
    }

    fun setToggleListener(toggleListener: ToggleListener?) {
        this.toggleListener = toggleListener
    }

    /**
     * Returns the listener stored by setToggleListener.
     */
    fun sendLoadingTime(): ToggleListener? {
        return toggleListener
    }

    fun setTextListener(listener1: TextListener?) {
        this.textListener = listener1
    }

    /**
     * Returns the listener stored by setTextListener.
     */
    fun updateResultViews(): TextListener? {
        return textListener
    }

    fun setColdStart(string: String?) {
        this.title = string
    }

    /**
     * Returns the string stored by setColdStart.
     */
    fun playEnterAnimation(): String? {
        return title
    }

    /**
     * Each call is skipped when its target is null, and the toggle listener receives false only
     * after the poll task is paused.
     */
    open fun stopPolling() {
        listener?.pause()
        toggleListener?.onToggle(false)
    }

    interface ToggleListener {
        fun onToggle(boolean: Boolean)
    }

    interface TextListener {
        fun onText(string: String)
    }
}
