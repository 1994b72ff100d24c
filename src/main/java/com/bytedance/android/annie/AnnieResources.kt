/*
 * Gathers Annie's R ids into nested holders by kind, so Java and Kotlin callers read each id as a
 * static field through @JvmField instead of going to R. Each holder is a Kotlin object, so its
 * fields are read from R once, when that holder is first used.
 */
package com.bytedance.android.annie

/**
 * The resource ids of Annie's own views, strings and styles, grouped as its views and helpers look
 * them up.
 */
object AnnieResources {
    /**
     * String ids for one prompt: a title, a message and two choices.
     */
    object string {
        @JvmField val geolocation_permission_title = R.string.annie_geolocation_permission_title
        @JvmField val geolocation_permission_message = R.string.annie_geolocation_permission_message
        @JvmField val geolocation_permission_allow = R.string.annie_geolocation_permission_allow
        @JvmField val geolocation_permission_deny = R.string.annie_geolocation_permission_deny
    }

    object DecodeArea {
        @JvmField val save_image = R.string.annie_save_image
        @JvmField val save_image_failed = R.string.annie_save_image_failed
    }

    object StringIds {
        @JvmField val descriptionWhenTrue = R.string.annie_description_when_true
        @JvmField val descriptionWhenFalse = R.string.annie_description_when_false
    }

    /**
     * View ids that lookups expect to find in the layouts Annie inflates.
     */
    object ViewIds {
        @JvmField val loadingLayout = R.id.annie_loading_layout
        @JvmField val doubleLoadingText = R.id.annie_double_loading_text
        @JvmField val doubleLoadingView = R.id.annie_double_loading_view
        @JvmField val toast_img = R.id.annie_toast_img
        @JvmField val toast_text = R.id.annie_toast_text
    }

    /**
     * Layout ids are split between Layout and Layouts, so a lookup has to use the holder where the
     * id sits.
     */
    object Layout {
        @JvmField val doubleLoading = R.layout.annie_double_loading
        @JvmField val titleBar = R.layout.annie_title_bar
        @JvmField val titleBarAweme = R.layout.annie_title_bar_aweme
    }

    object Layouts {
        @JvmField val toast_with_image = R.layout.annie_toast_with_image
    }

    /**
     * Style ids that pair with the toast layout and its background drawable.
     */
    object Styles {
        @JvmField val toast_dialog = R.style.annie_toast_dialog
        @JvmField val toast_text = R.style.annie_toast_text
    }

    object Drawables {
        @JvmField val toast_background = R.drawable.annie_toast_background
    }
}
