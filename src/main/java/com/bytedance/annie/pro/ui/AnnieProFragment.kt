package com.bytedance.annie.pro.ui

import android.os.Bundle
import android.view.View
import com.bytedance.android.annie.container.fragment.ContainerFragment

/**
 * The page of the Annie Pro shell: the card of the schema its activity was started with; a
 * redirect loads another url into it.
 */
class AnnieProFragment : ContainerFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AnnieProActivity)?.schema?.let { loadSchema(it) }
    }
}
