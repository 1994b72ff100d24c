/*
 * Hosts a hybrid page inside a dialog fragment and hands most of its work to an AnnieXPresenter
 * that is built in onAttach, before onCreate needs it to parse the schema. onCreate rebuilds the
 * AnnieUriParam from the fragment arguments when the dialog comes back without one. It then turns
 * the uri into SchemaData and a floating schema model, and onViewCreated builds the
 * AnnieXLiveHybridComponent and loads that uri. The presenter calls back through presenterListener
 * to build error and loading views, close the dialog or create the base dialog. While AnnieRuntime
 * is not initialized, onCreate dismisses the dialog and the later view callbacks return early.
 */
package com.bytedance.android.annie.business.container

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.api.bridge.BridgeManager
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.business.log.annieXError
import com.bytedance.android.annie.business.log.annieXInfo
import com.bytedance.android.annie.business.ability.schema.model.AnnieFloatingSchemaModel
import com.bytedance.android.annie.business.container.delegate.AnnieXLifeCycle
import com.bytedance.android.annie.business.container.delegate.LynxViewClientDelegate
import com.bytedance.android.annie.business.container.delegate.WebClientWrapper
import com.bytedance.android.annie.business.container.factory.FailViewFactory
import com.bytedance.android.annie.container.dialog.DialogRegistry
import com.bytedance.android.annie.container.dialog.listener.ShowListenerFactory
import com.bytedance.android.annie.container.fragment.StatusBarThemeHelper
import com.bytedance.android.annie.monitor.MultiHybridListener
import com.bytedance.android.annie.param.AnnieUriParam
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.bridge.BridgeService2
import com.bytedance.android.annie.service.bridge.ContainerCallback
import com.bytedance.android.annie.service.metrics.MetricsService
import com.bytedance.android.annie.service.ui.BridgeManagerRegistry
import com.bytedance.android.anniex.core.container.AnnieXPresenter
import com.bytedance.android.anniex.core.lifecycle.BaseLifeCycle
import com.bytedance.android.anniex.factory.AnnieXPresenterFactory
import com.bytedance.ies.bullet.R
import com.bytedance.ies.bullet.base.utils.logger.BulletLogger
import com.bytedance.ies.bullet.service.monitor.MonitorReporter
import com.bytedance.ies.bullet.service.schema.SchemaData
import com.bytedance.ies.bullet.service.sdk.SchemaService
import com.bytedance.ies.bullet.service.sdk.param.StringParam
import com.zenlafen.tasm.o

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * Serves as its own dialog show listener and JS bridge listener; bridge readiness is forwarded to
 * whatever listener setJSBridgeListener stored.
 */
class AnnieXLiveDialog : HybridDialogFragment(), DialogInterface.OnShowListener, IHybridComponent.JSBridgeListener {
    companion object {}

    /**
     * Filled in by onCreate from the arguments when still null; while it is null getBizKey falls
     * back to "host" and no schema is parsed.
     */
    private var annieParam : AnnieUriParam? = null
    /**
     * Derived in onCreate from bulletSchema; stays null when the presenter or the parsed schema is
     * missing, which later stops the component from being created.
     */
    private var schemaModel : AnnieFloatingSchemaModel? = null
    private var presenter : AnnieXPresenter? = null
    private var bulletSchema: SchemaData? = null
    /**
     * Created only in onViewCreated, and only when context, presenter, schemaModel and annieParam
     * are all non-null.
     */
    private var hybridComponent : IHybridComponent? = null
    /**
     * Run at the end of onDestroy when set.
     */
    private var onDestroyCallback: (() -> Unit)? = null
    /**
     * Kept so onBridgeReady can pass the bridge on, also before hybridComponent exists.
     */
    private var jsBridgeListener : IHybridComponent.JSBridgeListener? = null
    private var rootView:View? = null
    /**
     * Created in startVisibilityTimer, switched by onResume and onPause, and turned off in
     * onDetach.
     */
    private var visibilityService : ContainerCallback? = null
    private var timerDisposable : Disposable? = null
    private var uriString = ""
    /**
     * Built lazily by findChildView and emptied in onDestroyView.
     */
    private var viewCache2:HashMap<Int, View>? = null


    /**
     * Callbacks the presenter uses to get views and dialog pieces from this fragment.
     */
    private val presenterListener = object : AnnieXPresenter.Callback {
        override fun createErrorView(): View {
            val context: Context = this@AnnieXLiveDialog.requireContext()
            // Falls back to a detached FrameLayout when the layout has not been inflated yet.
            val container = rootView?.findViewById<FrameLayout>(R.id.status_view_container)
                    ?: FrameLayout(context)
            // Example: a schema with gravity "bottom" gives "true"; any other gravity, or no
            // schema at all, gives "false". A dialog without a window gives a popup width of -1.
            val error = schemaModel?.getErrorPageTheme() ?: "default"
            val popWidth = dialog?.window?.attributes?.width ?: -1
            val gravity = bulletSchema?.let {
                (StringParam(it, "gravity", "center").getValue() == "bottom").toString()
            } ?: "false"
            val failView = FailViewFactory.createFailViewWithListeners(container, context, presenter, mapOf(
                "theme" to error,
                "is_popup" to "true",
                "is_bottom_popup" to gravity,
                "popup_width" to popWidth.toString()), getBizKey())

            return failView
        }

        override fun createLoadingView(): View {
            val context: Context = requireContext()
            val container = rootView?.findViewById<FrameLayout>(R.id.status_view_container)
                    ?: FrameLayout(context)
            // Uses the same status container lookup as createErrorView.
            return FailViewFactory.createFailView(container, context, getBizKey())
        }

        override fun closeContainer() {
            this@AnnieXLiveDialog.dismiss()
        }

        override fun createDialog(savedInstanceState: Bundle?): Dialog {
            // Reaches super.onCreateDialog through createDialogInternal, so the presenter gets the
            // base dialog without going back into this class's onCreateDialog override, which
            // itself asks the presenter.
            return createDialogInternal(savedInstanceState)
        }
        override fun reportMetrics(metrics: Map<String, Any>): Int? {
            // The MetricsService is looked up under the current biz key.
            return this@AnnieXLiveDialog.getService(MetricsService::class.java).recordMetrics(metrics)
        }
    }

    /**
     * Stored by setInteractive and setCloseable.
     */
    private var keepAlive = true
    private var finishOnBack = true
    /**
     * Told about every show and dismiss; empty unless replaced.
     */
    private var listeners:List<HybridDialogFragment.DialogEventListener> = ArrayList()

    private fun createDialogInternal(savedInstanceState : Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Empty subclass handed to AnnieXLifeCycle in onAttach.
     */
    class BridgeDelegate : BaseLifeCycle()

    private fun createBridgeDelegate(): BridgeDelegate {
        return BridgeDelegate()
    }

    /**
     * Empty subclass handed to LynxViewClientDelegate in onAttach.
     */
    class LynxDelegate : o()

    private fun createLynxDelegate(): com.bytedance.android.annie.business.container.AnnieXLiveDialog.LynxDelegate {
        return LynxDelegate()
    }

    /**
     * Empty subclass wrapped by WebClientWrapper in onAttach.
     */
    class WebDelegate : WebViewClient()

    private fun createWebDelegate(): com.bytedance.android.annie.business.container.AnnieXLiveDialog.WebDelegate {
        return WebDelegate()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On a recreated dialog annieParam is still null here, so no bundle is registered and the
        // lifecycle, Lynx and web wrappers get a null param.
        presenter = AnnieXPresenterFactory.createDialogPresenter {
            this@AnnieXLiveDialog.annieParam?.bundle?.let {
                registerBundle(it)
            }
            this.activity = requireActivity()
            this.kitName = "webcast"
            registerService(HybridDialogFragment::class.java, this@AnnieXLiveDialog)
            registerService(DialogFragment::class.java, this@AnnieXLiveDialog)
            lifeCycle = AnnieXLifeCycle(this@AnnieXLiveDialog.annieParam, createBridgeDelegate())
            setLynxClientDelegate(LynxViewClientDelegate(this@AnnieXLiveDialog.annieParam, createLynxDelegate()))
            setWebViewClient(WebClientWrapper(this@AnnieXLiveDialog.annieParam, createWebDelegate()))
        }.apply {
            this.setCallback(presenterListener)
            this.bindFragment(this@AnnieXLiveDialog)
        }
        // Lets the monitor callback attached to the param know the container resumed.
        this.annieParam?.managerCallback?.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onCreate: $uriString", annieParam)
        // Rebuild the parameters from the arguments when the dialog was recreated
        if (annieParam == null && AnnieRuntime.isInitialized) {
            // The uri comes from the arguments, or Uri.EMPTY when the key is missing.
            val parsedUri = arguments?.getString("annie_x_inner_bundle_schema")?.let { Uri.parse(it) } ?: Uri.EMPTY
            arguments?.apply {
                // Marks in the arguments that this instance was rebuilt.
                this.putBoolean("container_has_recreated", true)
            }
            val param = AnnieUriParam(parsedUri, null, arguments)
            param.monitorString = hybridType.toMonitorString()
            val monitorListener = MultiHybridListener(null)
            monitorListener.onContextReady(param)
            monitorListener.onStart()
            // schemaModel is only assigned further down, so on this path the fallback is reported
            // with the default url.
            val url = schemaModel?.getSchemaUrl() ?: ""
            monitorListener.onSchemeFallback(url, "", false)
            param.managerCallback = monitorListener
            annieParam = param
            BulletLogger.annieXInfo("AnnieXLiveDialog", "reOnCreate: $uriString", annieParam)
        }
        // Parsing needs the presenter from onAttach; without it both schema fields stay null.
        annieParam?.let {
            uriString = it.uri.toString()
            bulletSchema = presenter?.parseSchema(uriString)
            schemaModel = bulletSchema?.let {
                SchemaService.getInstance().generateSchemaModel(it, AnnieFloatingSchemaModel::class.java)
            }
        } ?: run {
            BulletLogger.annieXError("AnnieXLiveDialog", "AnnieXLiveDialog mAnnieXLiveContext is null", annieParam)
            // Reports the missing parameter without stopping onCreate; the registration step below
            // then dismisses the dialog.
            MonitorReporter.reportError(null, uriString, 100, "AnnieXLiveDialog mAnnieXLiveContext is null", "88888", "")
        }

        // The superclass runs only after the schema fields are set.
        super.onCreate(savedInstanceState)
        if (!AnnieRuntime.isInitialized) {
            this.dismissAllowingStateLoss()
            return
        }
        // The dialog is registered under its schema url; with no url it is dismissed instead.
        schemaModel?.getSchemaUrl()?.let {
            DialogRegistry.registerDialog(it, this)
        } ?: this.dismissAllowingStateLoss()
        presenter?.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!AnnieRuntime.isInitialized) {
            return null
        }
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated layout holds status_view_container, which presenterListener looks up for
        // error and loading views.
        val view = inflater.inflate(R.layout.annie_x_live_dialog, container, false)
        rootView = view
        presenter?.onCreateView(view)
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the presenter's dialog when it returns one, otherwise the default one.
        return presenter?.onCreateDialog(savedInstanceState) ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
        presenter?.dispatchVisible()
        // Turns visibility on after the presenter is told it is visible.
        updateVisibility(true)
    }

    override fun onStop() {
        super.onStop()
        presenter?.onStop()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
        updateVisibility(false)
    }



    private fun updateVisibility(isVisible: Boolean) {
        // Both the status bar helper and the bridge callback follow the same flag.
        StatusBarThemeHelper.notifyVisibilityChange(hybridComponent, isVisible)
        visibilityService?.setEnabled(isVisible)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        presenter?.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Called from onViewCreated; each call replaces visibilityService and timerDisposable.
     */
    private fun startVisibilityTimer() {
        presenter?.let {
            // Needs the presenter, so nothing is created or scheduled when it is null.
            visibilityService = getService(BridgeService2::class.java).createAnniexCallback(it, activity)
            // After 1500 ms the visibility callback is enabled on the main thread, unless the
            // dialog is paused by then. onPause and onResume also switch it off and on.
            timerDisposable = Observable.timer(1500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (isResumed) visibilityService?.setEnabled(true) //定时播发可见性
                    }, {
                        // Errors from the timer are only logged.
                        BulletLogger.annieXError("AnnieXLiveDialog", it.toString(), annieParam)
                    })
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        presenter?.onConfigurationChanged(newConfig)
    }

    /**
     * Stored for onBridgeReady and also passed to the component if it already exists.
     */
    override fun setJSBridgeListener(listener: IHybridComponent.JSBridgeListener) {
        this.jsBridgeListener = listener
        this.hybridComponent?.setJSBridgeListener(listener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onDestroy：$uriString", annieParam)
        // Undoes the registration made in onCreate.
        DialogRegistry.unregisterDialog(this)
        onDestroyCallback?.invoke()
    }

    override fun onDetach() {
        super.onDetach()
        // Disposing stops a pending timer so it cannot turn the callback on after detach.
        timerDisposable?.dispose()
        visibilityService?.setEnabled(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onActivityCreated：$uriString", annieParam)
        if (!AnnieRuntime.isInitialized) {
            return
        }
        presenter?.onActivityCreated(savedInstanceState)

        // The show listener is set only when this fragment actually shows a dialog.
        if (showsDialog) {
            dialog?.let {
                it.setOnShowListener(ShowListenerFactory.createShowListener(this))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!AnnieRuntime.isInitialized) {
            return
        }
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onViewCreated：$uriString", annieParam)
        // If any of the four values is null, no component is built and nothing loads, yet the
        // presenter still gets onViewCreated.
        context?.let { context ->
            presenter?.let { presenter ->
                schemaModel?.let { schemaModel ->
                    annieParam?.let { annieParam ->
                        hybridComponent = AnnieXLiveHybridComponent(context, presenter, schemaModel, annieParam)
                        hybridComponent?.load(uriString)
                    }
                }
            }
        }
        presenter?.onViewCreated(view, savedInstanceState)
        // The timer starts after the component has begun loading.
        startVisibilityTimer()
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onDismiss：$uriString", annieParam)
        // Listeners are told before the presenter.
        listeners.forEach { it.onDismiss() }
        presenter?.onDismiss(dialog)
    }

    override fun onShow(dialog: DialogInterface) {
        BulletLogger.annieXInfo("AnnieXLiveDialog", "onShow：$uriString", annieParam)
        listeners.forEach { it.onShow() }
        presenter?.onShow(dialog)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // While not visible, the back key and outside touches no longer cancel the dialog.
        setCancelable(visible)
        dialog?.setCanceledOnTouchOutside(visible)
    }

    override fun onBridgeReady(bridgeManager: BridgeManager) {
        activity?.let { activity ->
            BridgeManagerRegistry.listeners.forEach {
                val dialogServices = it.getDialogServices(activity, this)
                val dialogBridges = it.getDialogBridges(activity, this)
                val dialogEvents = it.getDialogEvents(activity, this)
                // The entries are only walked through, nothing is registered here
                for (entry in dialogServices) {}
                for (entry in dialogBridges) {}
                for (entry in dialogEvents) {}
            }
        }
        // Forwarded whether or not an activity is attached.
        jsBridgeListener?.onBridgeReady(bridgeManager)
    }

    override fun getBizKey(): String {
        // "host" is the key used when no parameter exists.
        return annieParam?.getBizKey() ?: "host"
    }

    fun <T : AnnieService> getService(type: Class<out T>): T {
        // Every service lookup in this class goes through the current biz key.
        return Annie.getService(type, getBizKey())
    }

    override fun getComponent(): IHybridComponent? {
        return this.hybridComponent
    }

    override fun setInteractive(keepAlive: Boolean) {
        this.keepAlive = keepAlive
    }

    override fun setCloseable(finishOnBack: Boolean) {
        this.finishOnBack = finishOnBack
    }

    override fun setLoading(show: Boolean) {
        presenter?.toggleLoading()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        BulletLogger.annieXInfo("AnnieXLiveDialog", "===show()===", annieParam)
        try {
            // A destroyed manager cannot take transactions, so the call quietly does nothing.
            if (manager.isDestroyed()) {
                return;
            }
            // Remove this fragment from the manager before showing it again
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (throwable: Throwable) {
            BulletLogger.annieXInfo("AnnieXLiveDialog", "===show error:${throwable.message}===", annieParam)
        }
    }

    override fun findChildView(id: Int): View? {
        // Example: the first findChildView(id) searches the view tree and stores the result; a
        // second call with the same id returns the stored view. A lookup that finds nothing stores
        // nothing, so it searches again next time.
        var viewCache2 = viewCache2 ?: HashMap<Int, View>().apply { viewCache2 = this }
        return viewCache2[id] ?: getView()?.findViewById<View>(id)?.apply {
            viewCache2[id] = this
        }
    }

    override fun clearViewCache() {
        this.viewCache2?.clear()
    }

    /**
     * Always reports that back navigation is possible.
     */
    override fun canGoBack() = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed view tree, so they are dropped here.
        clearViewCache()
    }
}
