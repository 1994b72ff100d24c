/*
 * Connects an Android Fragment's lifecycle to an optional LifecycleContainer and an optional
 * ContainerListener by forwarding each callback to them. In onCreate the container is created
 * first and then given containerCallback. onCreateView inflates the fragment layout and attaches
 * it to the container, and onViewCreated hands that same root view back. containerCallback lets
 * the container get header and footer views through ContainerUtil and close the host activity.
 */
package com.bytedance.android.anniex.container.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bytedance.android.anniex.api.container.listener.ContainerListener
import com.bytedance.android.anniex.api.container.callback.ContainerCallback
import com.bytedance.android.anniex.container.LifecycleContainer
import com.bytedance.android.anniex.container.ViewContainer
import com.bytedance.android.anniex.container.util.ContainerUtil
import com.bytedance.ies.bullet.R

class ContainerFragment : Fragment() {
    private var container: LifecycleContainer? = null
    private var rootView: View? = null
    private var lifecycleListener: ContainerListener? = null
    private var cachedViews: HashMap<Int, View>? = null

    fun clearCachedViews() {
        cachedViews?.clear()
    }

    /**
     * Given to the container in onCreate.
     */
    private val containerCallback: ContainerCallback = object : ContainerCallback {
        override fun headerView(): View? {
            // The cast means the container must be a ViewContainer, or a ClassCastException is
            // thrown.
            return container?.let { ContainerUtil.headerView(it as ViewContainer) }
        }

        override fun footerView(): View? {
            return container?.let { ContainerUtil.footerView(it as ViewContainer) }
        }

        override fun finish() {
            // requireActivity throws IllegalStateException if the fragment is not attached to an
            // activity.
            requireActivity().finish()
        }
    }

    override fun setArguments(args: Bundle?) {
        // eat setting
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleListener?.onCreate(savedInstanceState)
        container?.onCreate(savedInstanceState)
        // Registration comes after the container's own onCreate, so the callback is added to a
        // container that is already created.
        container?.registerCallback(containerCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parameter named container is the parent ViewGroup and hides the field, which is why
        // the next lines use this.container.
        lifecycleListener?.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        rootView = inflater.inflate(R.layout.container_fragment, container, false)
        // rootView was assigned on the line above, so the !! does not see null here.
        this.container?.attachView(rootView!!)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the stored root from onCreateView rather than the view parameter, although both
        // refer to the same inflated layout.
        rootView?.let {
            this.container?.onViewCreated(it, savedInstanceState)
        }
        lifecycleListener?.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Resume becomes two container events, onShow and then onActive, while pause below maps
        // only to onHide.
        container?.onShow()
        container?.onActive()
        lifecycleListener?.onResume()
    }

    override fun onStop() {
        super.onStop()
        container?.onStop()
        lifecycleListener?.onStop()
    }

    override fun onPause() {
        super.onPause()
        container?.onHide()
        lifecycleListener?.onPause()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        container?.onUserVisibleHintChanged(isVisibleToUser)
    }

    override fun onDestroy() {
        super.onDestroy()
        container?.onDestroy()
        lifecycleListener?.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        lifecycleListener?.onDetach()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        lifecycleListener?.onConfigurationChanged(newConfig)
    }

    /**
     * Drops cached view references when the view hierarchy is torn down, so the destroyed views
     * are not held.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }
}
