package com.android.ttcjpaysdk.integrated.counter.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.mvp.base.BaseView
import com.android.ttcjpaysdk.base.mvp.core.MvpPresenter
import com.android.ttcjpaysdk.integrated.counter.holder.CounterDataHolder

/**
 * A page of the cashier: inflates its layout, creates and attaches its presenter, then binds and
 * sets up its views; it hears when it shows and hides.
 */
abstract class CJPayBaseFragment<P : MvpPresenter> : Fragment(), BaseView {
    var presenter: P? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = createPresenter() as P
        presenter?.attachView(null, this)
        initViews(view)
        setupViews(view, savedInstanceState)
        onViewReady(view)
    }

    override fun onResume() {
        super.onResume()
        onPageVisibilityChanged(true)
    }

    override fun onPause() {
        onPageVisibilityChanged(false)
        super.onPause()
    }

    override fun onDestroyView() {
        presenter?.detachView()
        super.onDestroyView()
    }

    /** The host activity, or the application's context while the page is not attached. */
    override fun getContext(): Context =
        super.getContext() ?: CJPayHostInfo.applicationContext ?: throw IllegalStateException("$this is not attached")

    fun getCounterDataHolder(): CounterDataHolder? = CounterDataHolder

    abstract fun getTitle(): String

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View)

    abstract fun setupViews(view: View, savedInstanceState: Bundle?)

    abstract fun onViewReady(view: View)

    abstract fun createPresenter(): MvpPresenter

    open fun onPageVisibilityChanged(isVisible: Boolean) {
    }

    /** The host of a page's parts. */
    interface FragmentCallback {
        /** A WeChat H5 payment is still open in WeChat. */
        fun onMwebPending()

        /** The page is done and its host may close it. */
        fun onFinish()
    }
}
