/*
 * Base screen that ties a presenter and an event subscription to the Activity's lifetime. onCreate
 * runs in a fixed order: register with the activity manager, set the layout, create and attach the
 * presenter, let the subclass bind views and actions, then subscribe. onDestroy undoes these steps
 * in reverse.
 */
package com.android.ttcjpaysdk.base.mvp.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.android.ttcjpaysdk.base.CJPayActivityManager
import com.android.ttcjpaysdk.base.event.CJPayEvent
import com.android.ttcjpaysdk.base.event.Event
import com.android.ttcjpaysdk.base.event.EventBus
import com.android.ttcjpaysdk.base.event.Subscriber
import com.android.ttcjpaysdk.base.mvp.presenter.MvpPresenter

/**
 * Screen of the cashier: sets the layout, creates and attaches the presenter, binds the views and
 * receives the events that listEvents names while it lives.
 */
abstract class MvpBaseActivity<P : MvpPresenter<*>> : AppCompatActivity(), BaseView {
    private var presenter: P? = null

    /**
     * Forwards only CJPayEvent instances to onEvent; any other event is dropped.
     */
    private val subscriber = object : Subscriber {
        override fun getSubscribedEvents(): Array<Class<out Event>>? =
            listEvents()?.let { arrayOf<Class<out Event>>(*it) }

        override fun onEvent(event: Event?) {
            (event as? CJPayEvent)?.let { this@MvpBaseActivity.onEvent(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CJPayActivityManager.add(this)
        setContentView(getLayoutId())
        // The cast to P is unchecked, so a createMvpPresenter returning the wrong presenter type
        // fails later, where P is used, not here.
        presenter = createMvpPresenter() as P
        presenter?.attachView(null, this)
        initViews()
        initActions()
        // Subscribing last means no event reaches onEvent before the views and presenter exist.
        EventBus.register(subscriber)
    }

    override fun onDestroy() {
        EventBus.unregister(subscriber)
        presenter?.detachView()
        CJPayActivityManager.remove(this)
        super.onDestroy()
    }

    fun getPresenter(): P? = presenter

    override fun getContext(): Context = this

    abstract fun getLayoutId(): Int

    abstract fun createMvpPresenter(): MvpPresenter<*>

    abstract fun initViews()

    abstract fun initActions()

    open fun listEvents(): Array<Class<out CJPayEvent>>? = null

    open fun onEvent(event: CJPayEvent) {
    }
}
