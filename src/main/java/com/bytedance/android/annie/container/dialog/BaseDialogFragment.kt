/*
 * Hosts a hybrid page in a popup dialog, sizing the window and inner container from a
 * HybridPopupParamVo read out of the fragment arguments. onCreate reads the params, registers the
 * dialog by URL and picks a theme. onCreateDialog builds either the platform dialog or an
 * AnnieDialog. The view lifecycle then inflates a layout with a realHybridContainer slot, where a
 * subclass-built HybridFragment is placed, and applies window size, dim, animation and sheet
 * callbacks. When the dialog is a SheetDialog, its close, pull-down, back and state callbacks read
 * shared fields such as param, atTop and pullDownEnabled, and turn events into sendData messages;
 * a ScreenMetrics helper is used from onCreate until the end of onActivityCreated.
 */
package com.bytedance.android.annie.container.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.R
import com.bytedance.android.annie.api.card.IHybridComponent
import com.bytedance.android.annie.api.container.HybridDialogFragment
import com.bytedance.android.annie.api.container.HybridFragment
import com.bytedance.android.annie.container.dialog.listener.ShowListenerFactory
import com.bytedance.android.annie.container.fragment.ContainerFragment
import com.bytedance.android.annie.dialog.AnnieDialog
import com.bytedance.android.annie.log.AnnieLogger
import com.bytedance.android.annie.log.BaseLogModel
import com.bytedance.android.annie.log.LogLevel
import com.bytedance.android.annie.param.ScreenMetrics
import com.bytedance.android.annie.runtime.AnnieRuntime
import com.bytedance.android.annie.scheme.helper.HybridParamApplier
import com.bytedance.android.annie.scheme.vo.refactor.BaseHybridParamVoNew
import com.bytedance.android.annie.scheme.vo.refactor.HybridPopupParamVo
import com.bytedance.android.annie.service.AnnieService
import com.bytedance.android.annie.service.log.AnnieLogger as ServiceLogger
import com.bytedance.android.annie.service.setting.AnnieConfigSettingKeys
import com.bytedance.android.annie.util.DisplayUtils
import com.bytedance.android.annie.util.NetworkRequestSender
import com.bytedance.android.annie.util.ScreenUtils
import com.bytedance.android.anniex.container.view.PullDownCloseIndicatorContainer
import com.bytedance.android.livesdk.pannel.CloseListener
import com.bytedance.android.livesdk.pannel.CloseType
import com.bytedance.android.livesdk.pannel.PullDownListener
import com.bytedance.android.livesdk.pannel.SheetBaseBehavior
import com.bytedance.android.livesdk.pannel.SheetDialog
import com.bytedance.android.livesdk.pannel.SheetInteractionListener
import com.bytedance.common.utility.UIUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 抽象对话框 Fragment：统一管理 Dialog 创建、布局、关闭、宿主容器与手势拦截
 */
abstract class BaseDialogFragment : HybridDialogFragment(), DialogInterface.OnShowListener {
    /**
     * Read lazily, once per instance. When true, prepareLayout, applySheetConfig and
     * applyStatusBarStyle run in onCreateView; otherwise the first two run in onViewCreated and
     * the status bar style in onActivityCreated.
     */
    private val changeConfigDialogTime by lazy {
        AnnieConfigSettingKeys.ANNIE_CHANGE_CONFIG_DIALOG_TIME.value
    }

    // 弹窗参数
    var param: HybridPopupParamVo? = null
        /**
         * Assigned only by readParam from the "hybrid_pop_vo_new" argument. It stays null when
         * arguments are missing or hold another Parcelable type, and most sizing steps then do
         * nothing.
         */
        private set

    // 内嵌的 Hybrid 容器
    var hybridContainer: HybridFragment? = null
        /**
         * Assigned in attachHybridFragment; until then the radius, loading and touch-delegation
         * calls reach nothing because they go through safe calls.
         */
        private set

    // 底部弹窗拖动时的状态栏颜色
    var expandedStatusBarColor: Int = Color.BLACK

    // 底部弹窗展开时的状态栏颜色
    var halfExpandedStatusBarColor: Int = 0x0

    // 基础容器 rootView
    private var rootView: View? = null

    // 蒙层关闭 / 手势拉起 / 顶部识别等基础状态
    private var maskCloseEnabled: Boolean = true
    /**
     * Reported to the SheetDialog through isPullDownEnabled and changed only by setCloseable.
     */
    private var pullDownEnabled: Boolean = true
    /**
     * Updated by the container's scroll listener and reported to the SheetDialog through isAtTop.
     */
    private var atTop: Boolean = true

    // 屏幕计量工具
    private var screenHelper: ScreenMetrics? = null

    /**
     * Every entry is notified on show, on dismiss, and on each scroll with the vertical delta.
     */
    private val scrollListeners: MutableList<DialogEventListener> = mutableListOf()

    /**
     * 在 Fragment 创建时调用
     * */
    override fun onCreate(bundle: Bundle?) {
        // 清理 SavedState 中保存的 fragments 状态
        bundle?.remove("android:support:fragments")
        // These removals must come before super.onCreate, so the framework restores no saved child
        // fragments from a previous instance; attachHybridFragment places a freshly created
        // container instead.
        bundle?.remove("android:fragments")
        bundle?.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")

        super.onCreate(bundle)

        if (AnnieConfigSettingKeys.ENABLE_REUSE_SCREEN_SIZE_PARAMS.value) {
            // The helper exists only from here until onActivityCreated sets it back to null, and
            // the screen helpers below fall back to ScreenUtils once it is gone.
            screenHelper = ScreenMetrics(activity)
        }

        // If the runtime is not initialized, the dialog dismisses at once, and each later
        // lifecycle hook checks the same flag and returns early.
        if (!AnnieRuntime.isInitialized) {
            dismissAllowingStateLoss()
            return
        }
        // Must run before onCreateDialog, which reads param to choose the dialog type and its
        // cancelability.
        readArguments()
        // url takes priority over originSchema; when both are null the dialog is dismissed but the
        // style is still set below.
        val url: String? = param?.url ?: param?.originSchema
        if (url != null) {
            DialogRegistry.registerDialog(url, this)
        } else {
            dismissAllowingStateLoss()
        }
        // setStyle has to happen here, before the dialog exists, because the theme is applied when
        // onCreateDialog builds it.
        if (isFullScreen()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnnieDialogFullScreen)
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AnnieDialog)
        }
    }

    /**
     * 当Fragment创建UI视图时调用
     * */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returning null gives the fragment no view, so onViewCreated is not called for it.
        if (!AnnieRuntime.isInitialized) {
            return null
        }
        prepareContainer()
        // By this point DialogFragment has already built the dialog, so the sheet setup and window
        // flags have a target.
        if (changeConfigDialogTime) {
            prepareLayout()
            applySheetConfig()
            applyStatusBarStyle()
        }
        // The layout supplies dialogRoot, realHybridContainer, closeButton and pullDownIndicator,
        // which later methods look up by id.
        rootView = inflater.inflate(R.layout.annie_base_dialog_fragment, container, false)
        return rootView
    }

    /**
     * Extensions
     */
    fun Int.intDpToPx(): Float {
        // Uses screenHelper while it exists, otherwise ScreenUtils; both paths call pxToDp.
        return if (screenHelper != null) {
            screenHelper!!.pxToDp(this)
        } else {
            ScreenUtils.pxToDp(this)
        }
    }

    /**
     * Same helper-then-ScreenUtils fallback calling dpToPx. It converts the radius, corner and
     * width values given in dp.
     */
    fun Float.floatDpToPx(): Int {
        return if (screenHelper != null) {
            screenHelper!!.dpToPx(this)
        } else {
            ScreenUtils.dpToPx(this)
        }
    }

    /**
     * Takes the orientation from the helper while it exists, and afterwards from the global
     * resources configuration.
     */
    fun getOrientation(): Int {
        return if (screenHelper != null) screenHelper!!.getOrientation() else
            ScreenUtils.resources.configuration.orientation
    }

    /**
     * The helper's real metrics are used only when it returns a non-null value; otherwise the
     * metrics come from the activity.
     */
    fun getScreenMetrics(): DisplayMetrics {
        screenHelper?.getRealDisplayMetrics()?.let {
            return it
        }
        return ScreenUtils.getDisplayMetrics(activity)
    }

    /**
     * With the helper this is the window inset; without it, the navigation bar offset of the
     * activity. The result is subtracted from the screen height in the half-screen layout.
     */
    fun getStatusBarHeight(): Int {
        return if (screenHelper != null) screenHelper!!.getWindowInset() else DisplayUtils.getNavigationBarOffset(activity)
    }

    /**
     * Three-step fallback: helper, then UIUtils on the attached activity, then the global
     * ScreenUtils width.
     */
    fun getScreenWidth(): Int {
        return screenHelper?.getScreenWidth() ?: activity?.let { UIUtils.getScreenWidth(it) } ?: ScreenUtils.screenWidth
    }

    /**
     * Same three-step fallback as getScreenWidth, for the height.
     */
    fun getScreenHeight(): Int {
        return screenHelper?.getScreenHeight() ?: activity?.let { UIUtils.getScreenHeight(it) } ?: ScreenUtils.screenHeight
    }

    /**
     * The meaning depends on timing: while the helper exists it means landscape, afterwards it is
     * the tablet check. Calls made in onCreate and after onActivityCreated may therefore disagree.
     */
    fun isFullScreen(): Boolean {
        return if (screenHelper != null) screenHelper!!.isLandscape() else NetworkRequestSender.isTablet(activity)
    }

    /**
     * One flag drives both back-key cancel and cancel on an outside touch.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        isCancelable = visible
        dialog?.setCanceledOnTouchOutside(visible)
    }

    /**
     * Same effect as onVisibilityChanged, but on a dialog passed in, because onCreateDialog calls
     * it before the fragment's dialog property is set.
     */
    private fun changeVisible(dialog: Dialog, visible: Boolean) {
        isCancelable = visible
        dialog.setCanceledOnTouchOutside(visible)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!AnnieRuntime.isInitialized) {
            return
        }
        // The layout and sheet steps run here only when onCreateView did not already do them.
        if(!changeConfigDialogTime) {
            prepareLayout()
            applySheetConfig()
        }
        // The listeners need the SheetDialog; initViews then wires the close button and attaches
        // the hybrid container.
        setupListeners()
        initViews()
    }

    private fun applyStatusBarStyle() {
        // On Lollipop and later the window draws its own bar backgrounds with a transparent status
        // bar, and optionally a transparent navigation bar when the setting is on. On KitKat the
        // status bar is made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.dialog?.window?.setStatusBarColor(Color.TRANSPARENT)
            if (AnnieConfigSettingKeys.ENABLE_ANNIE_DIALOG_NAVIGATION_BAR_COLOR_SET.value) {
                this.dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                this.dialog?.window?.setNavigationBarColor(Color.TRANSPARENT)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!AnnieRuntime.isInitialized) {
            return
        }

        // Complements the onCreateView path, so the style is applied once either way.
        if (!changeConfigDialogTime) {
            applyStatusBarStyle()
        }

        // Runs after the view exists, so the findViewById lookups on realHybridContainer inside it
        // can succeed.
        applyWindowParams()
        if (showsDialog) {
            // The setting chooses between a listener from ShowListenerFactory and this fragment as
            // the listener; either way the dialog's show reaches onShow.
            if (AnnieConfigSettingKeys.ENABLE_WEAK_DIALOG_LISTENER.value) {
                dialog?.setOnShowListener(ShowListenerFactory.createShowListener(this))
            } else {
                dialog?.setOnShowListener(this)
            }
        }
        // 释放屏幕计量工具
        screenHelper = null
    }

    /**
     * 设置弹窗窗口及容器的布局属性
     */
    fun applyDialogProps(dialog: Dialog?, w: Int, h: Int, gravity: Int) {
        // Order: window attributes, then container layout params, then the width in px is written
        // back onto param as "preset_width_px". For example, w = 300 records dpToPx(300f).
        applyWindowSize(dialog, w, gravity)
        applyLayoutParams(w, h, gravity)
        HybridParamApplier.applyParam(param, "preset_width_px", ScreenUtils.dpToPx(w.toFloat()))
    }

    private fun applyRadius(radius: Int) {
        // The radius is given in dp and converted to px before it reaches the container.
        hybridContainer?.setRadius(radius.toFloat().floatDpToPx().toFloat())
    }

    private fun applyCornerRadii(
        topLeft: Int,
        topRight: Int,
        bottomRight: Int,
        bottomLeft: Int
    ) {
        // Each corner is converted from dp to px on its own, in clockwise order starting top-left.
        hybridContainer?.setCornerRadii(
            topLeft.toFloat().floatDpToPx().toFloat(),
            topRight.toFloat().floatDpToPx().toFloat(),
            bottomRight.toFloat().floatDpToPx().toFloat(),
            bottomLeft.toFloat().floatDpToPx().toFloat()
        )
    }

    private fun applyWindowSize(dialog: Dialog?, w: Int, gravity: Int) {
        dialog?.window?.let {
            // On a pad, unless the host config for this biz key asks for full width, and on any
            // fold screen, the window attributes are left as they are.
            if (((AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
                            && !(AnnieRuntime.cards[getBizKey()]?.hostConfig?.isPadFullWidth == true))
                            || (AnnieRuntime.getGlobalConfig().deviceInfo?.isFoldScreen == true)
            ) {
                return
            }
            // 没有传入参数时，不处理
            if (param == null) {
                return
            }
            val lp = it.attributes
            lp.gravity = gravity
            // False only when the gravity is bottom, the dialog is not full screen and the delete
            // setting is off; in that case w does not set the window width.
            val isGravityContains =
                !isBottomGravity(gravity) || AnnieConfigSettingKeys.ANNIE_DELETE_DIALOG_VERTIAL_BOTTOM_USE.value
            // A w of 0 or less leaves the window width as the theme set it.
            if (w > 0 && isGravityContains) {
                lp.width = ScreenUtils.dpToPx(w.toFloat())
            }
            // Offsets apply only when positive. In non-landscape, widthPercent overrides w: 80
            // percent of a 1080 px screen gives 864.
            param?.let { p ->
                if (p.xOffset > 0) {
                    lp.x = p.xOffset
                }
                if (p.yOffset > 0) {
                    lp.y = p.yOffset
                }
                if (p.widthPercent > 0 && context != null && ScreenUtils.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    lp.width = (p.widthPercent.toFloat() / 100 * getScreenWidth()).toInt()
                }
            }
            // Setting the attributes can throw, so failures are logged rather than propagated.
            try {
                it.attributes = lp
            } catch (e: Throwable) {
                AnnieLogger.log(BaseLogModel(TAG, LogLevel.ERROR, e))
            }
        }
    }

    /**
     * 根据条件判断是否需要展示半全屏
     */
    fun isHalfScreen(): Boolean {
        // Pads and fold screens never use half screen. A pull-up popup is half screen only when
        // upFullScreen is true. Otherwise heightPercent, clamped to 100, must reach 100: 100 gives
        // 1.0 and true, 90 gives 0.9 and false, and a null param gives 0 and false.
        if (AnnieRuntime.isInitialized &&
                ((AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true) ||
                        (AnnieRuntime.getGlobalConfig().deviceInfo?.isFoldScreen == true))
        ) {
            return false
        }

        if (param?.pullUpPopup == true) {
            if (param?.upFullScreen != true) {
                return false
            }
        } else {
            if ((param?.heightPercent?.toFloat() ?: 0f).coerceAtMost(100f) / 100f < 1f) {
                return false
            }
        }
        return true
    }

    private fun applyLayoutParams(w: Int, h: Int, gravity: Int) {
        // Takes the container's current layout params; they are changed below and reassigned at
        // the end.
        val layoutParams = view?.findViewById<FrameLayout>(R.id.realHybridContainer)?.layoutParams as ViewGroup.LayoutParams
        val isGravityContains =
            !isBottomGravity(gravity) || AnnieConfigSettingKeys.ANNIE_DELETE_DIALOG_VERTIAL_BOTTOM_USE.value
        // For bottom gravity on a phone or full-width pad, w sets the width only under
        // ENABLE_FIX_SCREEN_WIDTH; otherwise it always does. Values of 0 or less pass through
        // unchanged, so layout constants such as -1 and -2 survive.
        if (!isGravityContains && (!(AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
                        || (AnnieRuntime.cards[getBizKey()]?.hostConfig?.isPadFullWidth == true))
        ) {
            if (AnnieConfigSettingKeys.ENABLE_FIX_SCREEN_WIDTH.value) {
                layoutParams.width = if (w > 0) w.toFloat().floatDpToPx() else w
            }
        } else {
            layoutParams.width = if (w > 0) w.toFloat().floatDpToPx() else w
        }
        // The height from h is converted from dp to px; values of 0 or less pass through
        // unchanged.
        layoutParams.height = if (h > 0) ScreenUtils.dpToPx(h.toFloat()) else h
        param?.let { p ->
            if (context != null && ScreenUtils.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
                // In non-landscape the height is overridden in priority order. Half screen fills
                // the screen height minus the status bar height. useRealScreenHeight scales the
                // real display height. Otherwise heightPercent scales getScreenHeight unless
                // heightMode is 1. For example, 70 percent of 2000 gives 1400, and 150 percent
                // clamps to 2000.
                if (isHalfScreen()) {
                    layoutParams.height =
                            getScreenMetrics().heightPixels - getStatusBarHeight()
                } else if (p.useRealScreenHeight) {
                    if (p.heightPercent > 0) {
                        layoutParams.height =
                                (ScreenUtils.getDisplayMetrics(context).heightPixels * (p.heightPercent
                                        .toFloat() / 100).coerceAtMost(1f)).toInt()
                    }
                } else if (p.heightPercent > 0 && p.heightMode != 1) {
                    layoutParams.height =
                            (getScreenHeight() * (p.heightPercent.toFloat() / 100).coerceAtMost(1f)).toInt()
                }
            }
            // Margins apply only to ConstraintLayout params. Positive margins are converted from
            // dp; on fold screens, zero margins are reset to 0 explicitly, including marginEnd on
            // API 17 and later.
            if (layoutParams is ConstraintLayout.LayoutParams) {
                if (p.marginBottom > 0) {
                    layoutParams.bottomMargin = ScreenUtils.dpToPx(p.marginBottom * 1f)
                }
                if (p.marginRight > 0) {
                    layoutParams.rightMargin = ScreenUtils.dpToPx(p.marginRight * 1f)
                }
                if ((AnnieRuntime.getGlobalConfig().deviceInfo?.isFoldScreen == true)) {
                    if (p.marginBottom == 0) {
                        layoutParams.bottomMargin = 0
                    }
                    if (p.marginRight == 0) {
                        layoutParams.rightMargin = 0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            layoutParams.marginEnd = 0
                        }
                    }
                }
            }
        }
        // set alignment
        if (gravity == 0 || gravity and Gravity.CENTER == Gravity.CENTER) {
            // With no gravity or centered gravity, the container's top is pinned to the parent's
            // top; the other constraints come from the inflated layout.
            val set = ConstraintSet()
            set.clone(view?.findViewById<ConstraintLayout>(R.id.dialogRoot))
            set.connect(R.id.realHybridContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            set.applyTo(view?.findViewById<ConstraintLayout>(R.id.dialogRoot))
        } else if (gravity and Gravity.BOTTOM == Gravity.BOTTOM) {
            // For bottom gravity the top constraint is cleared, so the container sits on the
            // constraints left from the layout.
            val set = ConstraintSet()
            set.clone(view?.findViewById<ConstraintLayout>(R.id.dialogRoot))
            set.clear(R.id.realHybridContainer, ConstraintSet.TOP)
            set.applyTo(view?.findViewById<ConstraintLayout>(R.id.dialogRoot))
        }
        val layout = view?.findViewById<FrameLayout>(R.id.realHybridContainer)
        // The params are reassigned and a layout is requested, because changing fields on the
        // object alone does not re-measure the view.
        layout?.layoutParams = layoutParams
        view?.findViewById<FrameLayout>(R.id.realHybridContainer)?.requestLayout()
    }

    /**
     * Fans the show event out to every registered listener.
     */
    override fun onShow(dialogInterface: DialogInterface?) {
        scrollListeners.forEach {
            it.onShow()
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        // The framework's dismiss handling runs first, then the listeners are notified.
        super.onDismiss(dialogInterface)
        scrollListeners.forEach {
            it.onDismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerDialog in onCreate, which happens only when a URL was found.
        DialogRegistry.unregisterDialog(this)
    }

    private fun initViews() {
        bindCloseButton()
        attachHybridFragment()
    }

    private fun applySheetConfig() {
        // Does nothing unless param is set and the dialog is a SheetDialog.
        param?.let { p ->
            (dialog as? SheetDialog)?.setupSheet(p.pullUpPopup, p.height, p.sheetStyle)
        }
    }

    private fun attachHybridFragment() {
        // param must be non-null here; the subclass decides which container to build.
        val container = createContainer(param!!)
        logMessage(TAG, "create annie fragment succeed and add it")
        this.hybridContainer = container
        container.setOnScrollChangeListener(object : IHybridComponent.ScrollChangeListener {
            override fun onScrollChanged(
                component: IHybridComponent?,
                l: Int,
                t: Int,
                oldl: Int,
                oldt: Int
            ) {
                atTop = t in oldl..0
                // Listeners receive the vertical delta t - oldt, so scrolling from 100 to 120
                // passes 20.
                scrollListeners.forEach {
                    it.onDismissed(t - oldt)
                }
            }
        })
        // Placed into realHybridContainer with a state-loss-tolerant commit, because this can run
        // after the state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.realHybridContainer, container as Fragment)
            .commitAllowingStateLoss()
    }

    /**
     * True when there is no param, or when both width and height are 0. applyWindowParams then
     * makes the window non-touch-modal with no dim.
     */
    fun hasNoMargin(): Boolean {
        if (param == null) {
            return true
        }
        return param?.width == 0 && param?.height == 0
    }

    private fun bindCloseButton() {
        // The close button is shown and wired only when showClose is true; tapping it dismisses
        // the dialog.
        if (param?.showClose == true) {
            view?.findViewById<ImageView>(R.id.closeButton)?.visibility = View.VISIBLE

            // 设置关闭按钮事件监听
            view?.findViewById<ImageView>(R.id.closeButton)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog?.dismiss()
                }
            })
        }
    }

    private fun applyWindowParams() {
        val window = dialog?.window
        param?.let { p ->
            applyDialogProps(dialog, p.width, p.height, p.gravity)
            // Radii are posted, so they apply after the container is laid out. A positive uniform
            // radius wins; otherwise the four corners are used.
            view?.findViewById<FrameLayout>(R.id.realHybridContainer)?.post {
                if (p.radius > 0) {
                    applyRadius(p.radius)
                } else {
                    applyCornerRadii(p.radiusTopLeft, p.radiusTopRight, p.radiusBottomRight, p.radiusBottomLeft)
                }
            }
            if (window != null) {
                param?.let { current ->
                    if (current.disableInputScroll) {
                        // With input scrolling disabled, the window neither resizes nor pans for the
                        // keyboard.
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    }
                    val lp = window.attributes
                    // With open animation on, landscape or animationType "right" slides from the
                    // right, and anything else from the bottom. With it off, the animation style
                    // is none.
                    if (current.isOpenAnimate) {
                        if (getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                            lp.windowAnimations = R.style.AnnieDialogRightAnimation
                        } else if (TextUtils.equals(current.animationType, ANIM_RIGHT)) {
                            lp.windowAnimations = R.style.AnnieDialogRightAnimation
                        } else {
                            lp.windowAnimations = R.style.AnnieDialogBottomAnimation
                        }
                    } else {
                        lp.windowAnimations = R.style.AnnieDialogNoAnimation
                    }
                    try {
                        window.attributes = lp
                    } catch (e: Throwable) {
                        AnnieLogger.log(BaseLogModel(TAG, LogLevel.ERROR, e))
                    }
                    // A positive maskAlpha sets the dim amount directly; otherwise shouldDim true
                    // removes the dim and blur entirely.
                    if (current.maskAlpha > 0) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        window.setDimAmount(current.maskAlpha.toFloat())
                    } else if (shouldDim()) {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                        window.setDimAmount(0f)
                    }
                    val maskBgColor = current.maskBgColor
                    // Color.parseColor throws on unknown strings, so a bad maskBgColor is logged
                    // and the background is left unchanged.
                    if (!maskBgColor.isNullOrBlank()) {
                        try {
                            window.setBackgroundDrawable(ColorDrawable(Color.parseColor(maskBgColor)))
                        } catch (e: Exception) {
                            AnnieLogger.log(BaseLogModel(TAG, LogLevel.ERROR, e))
                        }
                    }
                    // Not on fold screens, and on pads only in full-width mode: the window width
                    // becomes width plus marginRight converted from dp, e.g. 300 + 16 gives the px
                    // of 316 dp, and the height becomes MATCH_PARENT.
                    if ((!(AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
                                    || (AnnieRuntime.cards[getBizKey()]?.hostConfig?.isPadFullWidth == true))
                            && !(AnnieRuntime.getGlobalConfig().deviceInfo?.isFoldScreen == true)
                    ) {
                        window.setLayout(
                            if (current.width > 0) (current.width.toFloat() + current.marginRight).floatDpToPx() else current.width,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        // Half-screen dialogs keep the status bar; all others in this branch
                        // request full screen.
                        if (!isHalfScreen()) {
                            window.setFlags(
                                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN
                            )
                        }
                    }
                    if (hasNoMargin()) {
                        // A popup with no width or height lets touches outside pass through, and
                        // its dim is turned off.
                        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                        window.attributes.dimAmount = 0f
                    }
                }
                // Only pull-up popups receive the sheet state callback.
                if (p.pullUpPopup) {
                    attachSheetCallback(dialog)
                }
            }
        }
    }

    private fun attachSheetCallback(dialog: Dialog?) {
        val bottomSheetCallback: SheetBaseBehavior.BottomSheetCallback =
            object : SheetBaseBehavior.BottomSheetCallback {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Status bar colors are changed on the host activity's window, not on the
                    // dialog window.
                    val window = activity?.window
                    if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        (hybridContainer as? ContainerFragment)?.onSheetStateChanged(newState)
                        // Following the existing comments, the states map to sendSheetStatus
                        // codes: expanded 3 sends FULL (2), collapsed 4 sends HALF (1) and hidden
                        // 5 sends CLOSE (3); dragging 1 only sets the color.
                        when (newState) {
                            // 拖动中
                            1 -> if (window.statusBarColor != expandedStatusBarColor) {
                                window.statusBarColor = expandedStatusBarColor
                            }

                            // 展开
                            3 -> {
                                sendSheetStatus(EVENT_TYPE_STATUS_CHANGE_FULL)
                                // Only an expansion that is not full screen switches to the
                                // half-expanded status bar color.
                                if (param?.upFullScreen == false) {
                                    window.statusBarColor = halfExpandedStatusBarColor
                                }
                            }

                            // 收起
                            4 -> sendSheetStatus(EVENT_TYPE_STATUS_CHANGE_HALF)

                            // 隐藏
                            5 -> sendSheetStatus(EVENT_TYPE_STATUS_CHANGE_CLOSE)
                        }
                    }
                }

                // Slide offsets go to the container only when it is a ContainerFragment.
                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    (hybridContainer as? ContainerFragment)?.onSheetSlide(bottomSheet, slideOffset)
                }
            }

        (dialog as? SheetDialog)?.setBottomSheetCallback(bottomSheetCallback)
    }

    private fun sendSheetStatus(type: Int) {
        // The payload is {"status": type} under the half/full status event; a JSONException skips
        // sending.
        val jsb = JSONObject()
        try {
            jsb.put("status", type)
            sendData(EVENT_STATUS_CHANGE, jsb)
        } catch (ignore: JSONException) {
        }
    }

    private fun readArguments() {
        // Without arguments, param stays null and onBundleRead is not called.
        arguments?.let {
            readParam(it)
            onBundleRead(it)
        }
    }

    private fun readParam(bundle: Bundle) {
        val parcelable = bundle.getParcelable<Parcelable>("hybrid_pop_vo_new")
        // The safe cast leaves param null when the stored Parcelable is of another type.
        param = parcelable as? HybridPopupParamVo
    }

    private fun registerSheetListener() {
        (dialog as? SheetDialog)?.let { sheetDialog ->
            sheetDialog.setPullDownListener(object : PullDownListener {
                // Returns true when pull-down close is explicitly off and no pull-down height is
                // set, or on a tablet. Otherwise it returns true only when the container is a
                // ContainerFragment that reports being fully expanded.
                override fun canPullDown(): Boolean {
                    if (param?.pullDownClose == false && (param?.pullDownHeight ?: 0) <= 0) {
                        return true
                    } else if (NetworkRequestSender.isTablet(activity)) {
                        return true
                    }
                    return (hybridContainer as? ContainerFragment)?.isFullyExpanded() == true
                }

                override fun isOverScreenHeight(y: Int): Boolean {
                    return try {
                        val scrollContent = this@BaseDialogFragment.param!!
                        // The content height is the container's current height when pullDownHeight
                        // is 0, otherwise pullDownHeight converted from dip. With a 2000 px screen
                        // and 600 px of content, y greater than 1400 counts as over.
                        val contentHeight =
                            if (scrollContent.pullDownHeight == 0) {
                                val realHybridContainer =
                                    (sheetDialog as Dialog).findViewById<FrameLayout>(R.id.realHybridContainer)
                                realHybridContainer.height
                            } else UIUtils.dip2Px(sheetDialog.context, scrollContent.pullDownHeight.toFloat())
                                .toInt()
                        y > ScreenUtils.screenHeight - contentHeight
                    } catch (t: Throwable) {
                        // Any failure, such as a missing param or view, falls back to the
                        // listener's default answer.
                        super.isOverScreenHeight(y)
                    }
                }

                override fun isTouchInIndicator(event: MotionEvent?): Boolean {
                    // With the setting off, touches never count as being in the indicator.
                    val allowNewPullDown = AnnieConfigSettingKeys.ANNIE_ALLOW_NEW_INDICATOR_PULL_DOWN.value
                    if (!allowNewPullDown) {
                        return false
                    }
                    return try {
                        val newIndicator =
                            rootView?.findViewById<PullDownCloseIndicatorContainer>(R.id.pullDownIndicator)
                        val rect = Rect()
                        newIndicator?.getGlobalVisibleRect(rect)
                        // Raw screen coordinates are compared with the indicator's global visible
                        // rect, edges included.
                        if (event != null && event.rawX >= rect.left && event.rawX <= rect.right &&
                            event.rawY >= rect.top && event.rawY <= rect.bottom) {
                            return true
                        }
                        false
                    } catch (e: Exception) {
                        false
                    }
                }
            })
        }
    }

    private fun registerBackPressListener() {
        (dialog as? SheetDialog)?.setInteractionListener(object : SheetInteractionListener {
            // The back key is intercepted only for pull-up popups, and never on a pad.
            override fun shouldInterceptBack(): Boolean {
                if ((AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)) {
                    return false
                }
                return param?.pullUpPopup == true
            }

            override fun isMaskCloseEnabled(): Boolean {
                return maskCloseEnabled
            }

            override fun isPullDownEnabled(): Boolean {
                return pullDownEnabled
            }

            override fun isAtTop(): Boolean {
                return atTop
            }

            override fun shouldInterceptTouch(event: MotionEvent): Boolean {
                val hybridView = hybridContainer as? ContainerFragment
                return hybridView?.shouldInterceptTouch(event) ?: false
            }

            override fun isSwipeEnabled(): Boolean {
               // Swipe back is enabled only when forbidRightBack is false; a null param counts as
               // disabled.
               return param?.forbidRightBack == false
            }
        })
        if (param?.pullUpPopup == true) {
            // A pull-up popup starts in the half state, so the page is told so as soon as the
            // listeners are registered.
            sendSheetStatus(EVENT_TYPE_STATUS_CHANGE_HALF)
        }
    }

    /**
     * 设置 pull_down_close 参数
     */
    override fun onBackPressedChanged(accept: Boolean) {
        // Writes the flag onto param, where canPullDown reads pullDownClose.
        HybridParamApplier.applyParam(param, PULL_DOWN_CLOSE, accept)
    }

    /**
     * 设置下拉高度
     */
    fun setPullDownHeight(h: Int) {
        // Written onto param, where the pull-down checks read pullDownHeight in dp.
        HybridParamApplier.applyParam(param, PULL_DOWN_HEIGHT, h)
    }

    /**
     * 是否为底部展示
     * @param gravity 位置策略
     */
    private fun isBottomGravity(gravity: Int): Boolean {
        // Bottom gravity counts only when the dialog is not full screen.
        return if (gravity and Gravity.BOTTOM == Gravity.BOTTOM &&
                !isFullScreen()) {
            true
        } else false
    }

    /**
     * 是否检查为全屏模式
     */
    private fun shouldUseFullscreen(): Boolean {
        if (context != null) {
            // Called from onCreateDialog while screenHelper still exists, so isFullScreen can mean
            // landscape here.
            val isFullScreen = isFullScreen()
            val isHalfScreen = isHalfScreen()

            // A half-screen, non-full-screen phone layout asks AnnieDialog for full screen; so
            // does full screen when the landscape setting is on.
            if (isHalfScreen &&
                    !isFullScreen &&
                    !(AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
            ) {
                return true
            }
            if (AnnieConfigSettingKeys.HYBRID_LANDSCAPE_IS_FULLSCREEN.value && isFullScreen) {
                return true
            }
        }
        return false
    }

    private fun sendCloseEvent(type: CloseType) {
        val map = JSONObject()
        // The payload carries the close type's tag under "type".
        map.put("type", type.tag)
        sendData(EVENT_CONTAINER_SHOULD_CLOSE, map)
    }

    /**
     * Subclass hooks, in call order: onBundleRead from onCreate, prepareContainer and possibly
     * prepareLayout from onCreateView, then createContainer when the view is set up.
     */
    abstract fun prepareContainer()
    abstract fun prepareLayout()
    abstract fun onBundleRead(arguments: Bundle)
    abstract fun createContainer(param: HybridPopupParamVo): HybridFragment
    abstract fun logMessage(tag: String, message: String)
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Before a dialog is built here, the onCreate checks have already run, so param is
        // available.
        if (!AnnieRuntime.isInitialized) {
            return super.onCreateDialog(savedInstanceState)
        }
        val activity = context
        val dialog: Dialog? = if (activity != null) {
            // The platform dialog is used only on request and never on pads or fold screens. Its
            // window gets a transparent background and in-screen layout flags.
            if (param?.useDefaultDialog == true
                    && !(AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
                    && !(AnnieRuntime.getGlobalConfig().deviceInfo?.isFoldScreen == true)
            ) {
                super.onCreateDialog(savedInstanceState).apply {
                    window?.let {
                        it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        it.addFlags(
                            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        )
                    }
                }
            } else {
                // Takes the context as an Activity for the tablet check, and passes the pad flag
                // and the full-screen choice.
                AnnieDialog(
                        activity,
                        NetworkRequestSender.isTablet(activity as Activity),
                        (AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true),
                        shouldUseFullscreen()
                )
            }
        } else {
            null
        }

        if (dialog == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        // maskClickEnable sets cancelability from the start, defaulting to cancelable when it is
        // null.
        changeVisible(dialog, param?.maskClickEnable ?: true)
        return dialog
    }

    /**
     * Three states: null before the first start, true after it, false once the resume animation
     * has been applied.
     */
    private var transitionAnimPending: Boolean? = null

    private fun applyEnterAnimation() {
        val window = dialog?.window
        // Trace: the first onStart skips this block and sets the flag to true; the second applies
        // the resume animation and sets it to false; later starts do nothing.
        if (transitionAnimPending ==
                true && window != null
        ) {
            transitionAnimPending = false
            if (param != null) {
                val lp = window.attributes
                // With open animation off, lp is reassigned unchanged.
                if (param!!.isOpenAnimate) {
                    if (ScreenUtils.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        lp.windowAnimations = R.style.AnnieDialogRightResumeAnimation
                    } else {
                        if (TextUtils.equals(param!!.animationType,
                                        ANIM_RIGHT)
                        ) {
                            lp.windowAnimations = R.style.AnnieDialogRightResumeAnimation
                        } else {
                            lp.windowAnimations = R.style.AnnieDialogBottomResumeAnimation
                        }
                    }
                }
                try {
                    window.attributes = lp
                } catch (e: Throwable) {
                    AnnieLogger.log(BaseLogModel(TAG, LogLevel.ERROR, e))
                }
            }
        }
        if (transitionAnimPending == null)
            transitionAnimPending = true
    }

    override fun onStart() {
        super.onStart()
        if (!AnnieRuntime.isInitialized) {
            return
        }

        // The enter animation fix runs only when its setting is on.
        if (AnnieConfigSettingKeys.ENABLE_FIX_TRANSITION_ANIM.value) {
            applyEnterAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!AnnieRuntime.isInitialized) {
        }

    }

    /**
     * Does nothing if the manager is destroyed. It removes this fragment first and then shows it;
     * any failure is logged instead of thrown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        runCatching {
            if (manager.isDestroyed) {
                return
            }
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        }.onFailure {
            ServiceLogger.logError(TAG, "===show():" + it.message + "===")
        }
    }

    override fun dismissAllowingStateLoss() {
        // fragmentManager 为空时不执行 dismiss
        if (fragmentManager != null) {
            // Without a fragment manager the call is a no-op.
            super.dismissAllowingStateLoss()
        }
    }

    override fun dismiss() {
        // Same guard as dismissAllowingStateLoss, for the state-checking dismiss.
        if (fragmentManager != null) {
            super.dismiss()
        }
    }

    /**
     * 是否去掉窗口背景变暗效果
     */
    private fun shouldDim(): Boolean {
        // True means remove the dim. That is the case with no param, when showDim is false, or for
        // bottom gravity without showDimTint; e.g. BOTTOM with showDim true and showDimTint false
        // gives true.
        if (param == null) {
            return true
        }
        val isBottom = (param!!.gravity and Gravity.BOTTOM) == Gravity.BOTTOM
        return (!param!!.showDim
                || isBottom
                && !param!!.showDimTint)
    }

    /**
     * 注册弹窗相关的监听
     */
    private fun setupListeners() {
        // All four callbacks attach only when the dialog is a SheetDialog, except the mask click,
        // which uses the inflated root view.
        setupCloseTypeListener()
        setupMaskClickListener()
        registerBackPressListener()
        registerSheetListener()
    }

    private fun setupCloseTypeListener() {
        (dialog as? SheetDialog)?.setCloseListener(object : CloseListener {
            override fun onClose(isOutside: Boolean, closeType: CloseType) {
                // Only closes that are not outside report the mask tap and the close type to the
                // page.
                if (!isOutside) {
                    sendData(EVENT_TAP_WEB_MASK_VIEW, JSONObject())
                    sendCloseEvent(closeType)
                }
            }

            override fun onCloseStateChanged(closed: Boolean) {
            }
        })
    }

    private fun setupMaskClickListener() {
        val layoutMask = view?.findViewById<ConstraintLayout>(R.id.dialogRoot)
        layoutMask?.setOnClickListener {
            // A cancelable dialog cancels itself; otherwise the page is told of the mask tap and a
            // MaskClick close, so it can decide.
            if (isCancelable) {
                dialog?.cancel()
            } else {
                sendData(EVENT_TAP_WEB_MASK_VIEW, JSONObject())
                sendCloseEvent(CloseType.MaskClick)
            }
        }
    }

    override fun getComponent(): IHybridComponent? {
        return hybridContainer
    }

    override fun setInteractive(interactive: Boolean) {
        // Stored for the SheetDialog to read through isMaskCloseEnabled.
        maskCloseEnabled = interactive
    }

    override fun setCloseable(closeable: Boolean) {
        pullDownEnabled = closeable
    }

    override fun setLoading(isLoading: Boolean) {
        // The loading state is forwarded only for pull-up popups hosted in a ContainerFragment.
        if (param?.pullUpPopup == true) {
            (hybridContainer as? ContainerFragment)?.setLoadingState(isLoading)
        }
    }

    fun updateDialogProps(
        url: String?,
        width: Int,
        height: Int,
        radius: Int,
        cancelableFlag: Int,
        type: BaseHybridParamVoNew.HybridType
    ) {
        logMessage(TAG, "update dialog prop, url:$url, width: $width, height: $height, radius: $radius")
        // Re-shows the dialog and undoes the non-touch-modal flag that hasNoMargin may have set.
        // The dim is reset: removed when shouldDim is true, otherwise the dim amount is set to
        // 0.6.
        if (dialog != null && dialog?.window != null) {
            dialog?.show()
            val window = dialog?.window
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                if (shouldDim()) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND or WindowManager.LayoutParams.FLAG_BLUR_BEHIND)
                    window.setDimAmount(0f)
                } else {
                    window.attributes.dimAmount = 0.6f
                }
            }
            if (activity == null) {
                return
            }
            param?.let { p ->
                var contentHeight = height
                // Except for Lynx, the update applies only when url matches the WebView's current
                // URL.
                if (type != BaseHybridParamVoNew.HybridType.LYNX) {
                    if (url.isNullOrBlank() || url != getCurrentUrl()) {
                        return
                    }
                }
                // 关闭按钮占用的高度
                if (p.showClose) {
                    // Room for the close button: a height of 400 becomes 448, in dp, before
                    // conversion.
                    contentHeight += 48
                }
                applyRadius(radius)
                // On tablets the container layout is left unchanged.
                if (!NetworkRequestSender.isTablet(activity)) {
                    applyLayoutParams(width, contentHeight, p.gravity)
                }
                // Cancelable when cancelableFlag is 1, or on a pad that is not in full-width mode.
                onVisibilityChanged(
                    cancelableFlag == 1 || ((AnnieRuntime.getGlobalConfig().deviceInfo?.isPad == true)
                            && !(AnnieRuntime.cards[getBizKey()]?.hostConfig?.isPadFullWidth == true))
                )
            }
        }
    }

    private fun getCurrentUrl(): String? {
        // Null unless the hybrid view is a WebView, which makes non-Lynx updates return early.
        return (hybridContainer?.getHybridView() as? WebView)?.url
    }

    open fun <T : AnnieService?> getService(clazz: Class<out T>): T {
        // Services are looked up per biz key.
        return Annie.getService(clazz, getBizKey())
    }

    companion object {
        const val TAG = "BaseDialogFragment"
        const val EVENT_CONTAINER_SHOULD_CLOSE = "containerShouldClose"
        const val EVENT_TAP_WEB_MASK_VIEW = "H5_tapWebMaskView"
        /**
         * Status codes sent as "status" in the half/full status event: 1 half, 2 full, 3 close.
         */
        const val EVENT_TYPE_STATUS_CHANGE_HALF = 1
        const val EVENT_TYPE_STATUS_CHANGE_FULL = 2
        const val EVENT_TYPE_STATUS_CHANGE_CLOSE = 3
        private const val EVENT_STATUS_CHANGE = "H5_halfFullStatusChange"
        private const val PULL_DOWN_HEIGHT = "pull_down_height"
        private const val PULL_DOWN_CLOSE = "pull_down_close"
        private const val ANIM_RIGHT = "right"
    }
}
