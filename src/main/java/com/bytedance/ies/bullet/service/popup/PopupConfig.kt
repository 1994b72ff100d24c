/*
 * Builds popup display settings from a Bullet session's schema data. The constructor creates a
 * session context from the bid, uri and bundle, takes that context's session id as bid, and runs
 * applySchema only when handed an Activity. applySchema parses a CaptureHandler from the schema
 * data and binds it back, then fills most settings from it. Sizes go from window measurements
 * through the width and height rules into drag limits, and those limits can change the popup type.
 * Properties have private setters, so callers only read them after construction.
 */
package com.bytedance.ies.bullet.service.popup

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import com.bytedance.ies.bullet.core.BulletContextManager
import com.bytedance.ies.bullet.core.BulletSessionContext
import com.bytedance.ies.bullet.core.device.ContextHolder
import com.bytedance.ies.bullet.core.device.DeviceUtils
import com.bytedance.ies.bullet.service.schema.settings.CaptureHandler
import com.bytedance.ies.bullet.service.sdk.DecodeArea
import com.bytedance.ies.bullet.service.sdk.param.BooleanParam
import com.bytedance.ies.bullet.service.sdk.param.PopupTriggerType
import com.bytedance.ies.bullet.service.sdk.param.PopupType
import com.bytedance.ies.bullet.ui.common.utils.StatusBarUtils

class PopupConfig(
    bid: String,
    val uri: Uri,
    val bundle: Bundle,
    context: Context
) {
    /**
     * One session context per config, and every schema read below goes through its schemaData.
     */
    val container: BulletSessionContext = BulletContextManager.getInstance().createContext(bid, uri, bundle)

    /**
     * Stays -1 unless applySchema runs, which then falls back to 20% of the final content height.
     */
    var gravity = -1
        private set
    var isDraggable = false
        private set
    var allowDismiss = true
        private set
    var hasHeader = false
        private set
    var closeOnTouchOutside = false
        private set
    var hasDragHandle = false
        private set
    var resolvedHeight = -1
        private set
    var topMargin = -1
        private set
    var bottomMargin = -1
        private set
    var heightOffset: Int? = null
        private set
    var scrollOffset = 0
        private set
    var triggerType = PopupTriggerType.FINISH
        private set
    var maxHeight: Int? = null
        private set
    var hasTitle = false
        private set
    var title = ""
        private set
    var subtitle = ""
        private set
    var hasCloseButton = false
        private set
    var animationDuration = 300
        private set
    val bid: String
    var interceptBack = false
        private set
    var bottomAligned = false
        private set
    private var focusable = true
    val extras: Bundle? = null
    /**
     * Receives the final content height from applySchema, or -1 when none was given or it exceeded
     * the height basis.
     */
    var maxPosition = -1
        private set
    var maxOffset = -1
        private set
    var canSwipe = true
        private set
    var canSwipeDown = true
        private set
    var hasBackground = false
        private set
    var hasMask = false
        private set

    var popupType = PopupType.CENTER
        private set

    var maxCountValue = 0
        private set

    /**
     * Receives the drag branch's maximum height, or -1 outside it; the bottomAligned case sets it
     * to content height minus one.
     */
    var maxCount = -1
        private set

    var bottomOffset: Int? = null
        private set

    var screenHeight = -1
        private set
    var screenWidth = -1
        private set

    private var paddingBottom = 0

    /** The popup frame's corner radius in pixels; 0 leaves the corners square. */
    var cornerRadius = 0
        private set

    /**
     * With a non-Activity context the properties keep their declared defaults, for example
     * animationDuration 300 and popupType CENTER.
     */
    init {
        this.bid = container.sessionId
        if (context is Activity) {
            applySchema(context)
        }
    }

    /**
     * These helpers read the schema on each call instead of using values cached by applySchema; a
     * missing flag counts as false.
     */
    fun isScanOpen(): Boolean = BooleanParam(container.schemaData.data, "scan_open", null).value == true

    fun isDelayOpen(): Boolean = BooleanParam(container.schemaData.data, "delay_open", null).value == true

    /**
     * Holds only when both values are at most 0, which includes the -1 they keep when unset;
     * resolvedHeight stores the final width computed in applySchema.
     */
    fun isPositionValid(): Boolean = resolvedHeight <= 0 && maxPosition <= 0

    fun isShowOnSuccess(): Boolean =
        BooleanParam(container.schemaData.data, "show_on_success", false).value == true

    fun applySchema(context: Context) {
        val captureHandler =
            DecodeArea.getInstance().parse(container.schemaData.data, CaptureHandler::class.java)

        container.schemaData.bindModel(captureHandler)
        interceptBack = captureHandler?.interceptBack?.value as? Boolean ?: false
        allowDismiss = captureHandler?.allowDismiss?.value as? Boolean ?: true
        hasHeader = captureHandler?.hasHeader?.value as? Boolean ?: false
        // A resolved override wins over the base flag even when its value is not a Boolean, which
        // then yields false.
        bottomAligned = if (captureHandler?.bottomAlignedOverride?.isResolved == true) {
            captureHandler.bottomAlignedOverride.value as? Boolean ?: false
        } else {
            captureHandler?.bottomAligned?.value as? Boolean ?: false
        }
        // The newer flag hides the handle, so an explicit "false" means the handle is shown
        hasDragHandle = if (captureHandler?.hideDragHandle?.isResolved == true) {
            // A resolved flag whose value is null gives false here, since only an explicit false
            // equals false.
            captureHandler.hideDragHandle.value == false
        } else {
            captureHandler?.hasDragHandle?.value as? Boolean ?: false
        }
        closeOnTouchOutside = captureHandler?.closeOnTouchOutside?.value as? Boolean ?: false
        focusable = captureHandler?.focusable?.value as? Boolean ?: true
        canSwipe = captureHandler?.canSwipe?.value as? Boolean ?: true
        canSwipeDown = captureHandler?.canSwipeDown?.value as? Boolean ?: true
        hasBackground = captureHandler?.hasBackground?.value as? Boolean ?: false
        hasTitle = captureHandler?.hasTitle?.value as? Boolean ?: false
        hasCloseButton = captureHandler?.hasCloseButton?.value as? Boolean ?: false
        hasMask = captureHandler?.hasMask?.value as? Boolean ?: false
        maxCountValue = if (captureHandler?.maxCountValueOverride?.isResolved == true) {
            captureHandler.maxCountValueOverride.value as? Int ?: 0
        } else {
            captureHandler?.maxCountValue?.value as? Int ?: 0
        }
        bottomOffset = captureHandler?.bottomOffset?.value as? Int
        title = captureHandler?.title?.value as? String ?: ""
        cornerRadius = DeviceUtils.dp2px(captureHandler?.radius?.value as? Int ?: 0, context)
        animationDuration =
            ((captureHandler?.animationDuration?.value as? Double ?: 0.3) * 1000).toInt()
        subtitle = captureHandler?.subtitle?.value as? String ?: ""
        maxHeight = captureHandler?.maxHeight?.value as? Int
        triggerType = captureHandler?.triggerType?.value as? PopupTriggerType ?: PopupTriggerType.FINISH

        val statusBarEnabled = captureHandler?.statusBarEnabled?.value as? Boolean ?: false

        val windowWidth = DeviceUtils.getScreenSize(context).width
        val screenWidth = DeviceUtils.dp2px(windowWidth, context)
        val resolvedWidth = captureHandler?.width?.value as? Double
        val widthFactor = captureHandler?.widthPercent?.value as? Int
        val contentWidth = when {
            // A percentage beats an absolute width; for example 80 percent of a 1000 pixel width
            // gives 800.
            widthFactor != null -> screenWidth * widthFactor / 100
            resolvedWidth != null -> DeviceUtils.dp2px(resolvedWidth.toInt(), context)
            else -> -1
        }

        val windowHeight = DeviceUtils.getScreenSize(context).height
        var heightBasis = DeviceUtils.dp2px(windowHeight, context)
        val useWindowHeight = captureHandler?.useWindowHeight?.value as? Boolean ?: false

        var statusBarHeight = StatusBarUtils.getStatusBarHeight(context)
        val activity = context as? Activity

        if (activity != null) {
            activity.window?.let { win ->
                val rect = Rect()
                win.decorView.getWindowVisibleDisplayFrame(rect)
                // When the decor view has height 0 and the frame top is also 0, the StatusBarUtils
                // height is kept and added to rect.bottom instead.
                if (win.decorView.height != 0 || rect.top != 0) statusBarHeight = rect.top
                heightBasis = rect.bottom
                if (win.decorView.height == 0 && rect.top == 0) {
                    heightBasis += statusBarHeight
                }
            }
        }

        val reversePage = captureHandler?.reversePage?.value as? Boolean
        if (reversePage == true) {
            // This replaces the frame measurement entirely, though useWindowHeight below still
            // subtracts the status bar.
            heightBasis = ContextHolder.getScreenHeight(context)
        }

        if (useWindowHeight) {
            heightBasis -= statusBarHeight
        }

        val resolvedHeightMax = captureHandler?.height?.value as? Double
        val heightPercent = captureHandler?.heightPercent?.value as? Int
        val aspectHeight = captureHandler?.aspectHeight?.value as? Double?
        val maxHeightRestriction = when {
            // Order of precedence is percent, then absolute height, then width times aspect ratio;
            // for example 50 percent of a 2000 pixel basis gives 1000.
            heightPercent != null -> heightPercent * heightBasis / 100
            resolvedHeightMax != null -> DeviceUtils.dp2px(resolvedHeightMax.toInt(), context)
            aspectHeight != null -> (aspectHeight * contentWidth).toInt()
            else -> -1
        }

        var contentWidthFinal = contentWidth
        // Sizes larger than the available space are turned into -1, the same marker used for
        // unset.
        if (contentWidthFinal > screenWidth) {
            contentWidthFinal = -1
        }

        var contentHeightFinal = maxHeightRestriction
        if (contentHeightFinal > heightBasis) {
            contentHeightFinal = -1
        }

        maxPosition = contentHeightFinal
        this@PopupConfig.screenHeight = heightBasis
        this@PopupConfig.screenWidth = screenWidth
        resolvedHeight = contentWidthFinal

        val scrollHeight = captureHandler?.scrollHeight?.value as? Double
        scrollOffset = scrollHeight?.toInt() ?: 0
        if (captureHandler?.scrollHeightUseDp?.value as? Boolean == true) {
            scrollOffset = DeviceUtils.dp2px(scrollOffset, context)
        }
        if (scrollOffset > 0) {
            // Writes into the bundle passed to the constructor, which the session context was also
            // created from.
            bundle.putBoolean("no_hw", true)
        }

        // Precedence is the primary type, then the secondary one, then the base type; CENTER is
        // used when none yields a PopupType.
        var resolvedType = when {
            captureHandler?.popupTypePrimary?.isResolved == true -> captureHandler.popupTypePrimary.value as? PopupType
            captureHandler?.popupTypeSecondary?.isResolved == true -> captureHandler.popupTypeSecondary.value as? PopupType
            else -> captureHandler?.popupType?.value as? PopupType
        } ?: PopupType.CENTER

        var isDraggable = captureHandler?.draggable?.value as? Boolean ?: false

        // Only BOTTOM becomes DRAGGABLE here, yet the drag limits below are computed whenever
        // draggable is set.
        if (isDraggable && resolvedType == PopupType.BOTTOM) {
            resolvedType = PopupType.DRAGGABLE
        }

        val maxHeightDp = captureHandler?.maxHeightDp?.value as? Double
        val maxHeightPercent = captureHandler?.maxHeightPercent?.value as? Int
        val heightOffsetDp = captureHandler?.heightOffsetDp?.value as? Double
        val heightOffsetPercent = captureHandler?.heightOffsetPercent?.value as? Int

        var maxScreenHeight: Int
        var bottomMarginDp = -1
        var topMarginDp = -1
        var maxOffsetValue = -1

        if (isDraggable) {
            maxScreenHeight = when {
                // screenHeight already holds heightBasis from the assignment above.
                maxHeightPercent != null -> maxHeightPercent * screenHeight / 100
                maxHeightDp != null -> DeviceUtils.dp2px(maxHeightDp.toInt(), context)
                else -> screenHeight
            }
            if (maxScreenHeight > screenHeight) {
                maxScreenHeight = -1
            }
            // For example a 1000 pixel content under an 800 pixel limit drops back to a fixed
            // BOTTOM popup; a limit of -1 from the check above does the same for any content
            // height of 0 or more.
            if (maxScreenHeight < contentHeightFinal) {
                resolvedType = PopupType.BOTTOM
                isDraggable = false
            }

            // Values at or below EPSILON count as unset and fall back to computed defaults
            bottomMarginDp = (captureHandler?.bottomMargin?.value as? Double)?.takeIf { it > EPSILON }
                ?.let { DeviceUtils.dp2px(it.toInt(), context) } ?: (maxScreenHeight - contentHeightFinal)
            topMarginDp = (captureHandler?.topMargin?.value as? Double)?.takeIf { it > EPSILON }
                ?.let { DeviceUtils.dp2px(it.toInt(), context) } ?: (maxScreenHeight - contentHeightFinal * P_80).toInt()
            maxOffsetValue = (captureHandler?.maxOffset?.value as? Double)?.takeIf { it > EPSILON }
                ?.let { DeviceUtils.dp2px(it.toInt(), context) } ?: (screenHeight * P_10).toInt()

            var offsetResult = heightOffsetDp?.takeIf { it > EPSILON }?.let {
                DeviceUtils.dp2px(it.toInt(), context)
            }
            if (heightOffsetPercent != null) {
                // The percent part is added to any dp offset rather than replacing it, and it is
                // taken of the maximum height, not the screen.
                offsetResult = (offsetResult ?: 0) + heightOffsetPercent * maxScreenHeight / 100
            }
            if (statusBarEnabled) {
                // Status bar height is added last, so it also counts toward the clamp below.
                offsetResult = (offsetResult ?: 0) + statusBarHeight
            }

            // Keep the offset between 0 and the space left above the content
            heightOffset = if (contentHeightFinal == -1) 0 else {
                // With a 2000 pixel limit and 1000 pixel content, an offset of 1500 is cut to 1000
                // and a negative one becomes 0; a null offset leaves heightOffset null.
                offsetResult?.let {
                    when {
                        (it > (maxScreenHeight - contentHeightFinal)) -> maxScreenHeight - contentHeightFinal
                        it >= 0 -> it
                        else -> 0
                    }
                }
            }
        } else {
            // Without dragging the margins and limits all stay -1, and heightOffset keeps its
            // previous value.
            bottomMarginDp = -1
            topMarginDp = -1
            maxOffsetValue = -1
            maxScreenHeight = -1
        }

        // Runs after the drag branch, so a popup demoted to BOTTOM above becomes draggable again
        // here, keeping whatever margins that branch produced.
        if (bottomAligned && resolvedType == PopupType.BOTTOM) {
            resolvedType = PopupType.DRAGGABLE
            maxScreenHeight = contentHeightFinal - 1
            isDraggable = true
        }

        // The locals are copied to the properties only after every rule has had its turn to change
        // them.
        this@PopupConfig.isDraggable = isDraggable
        topMargin = topMarginDp
        bottomMargin = bottomMarginDp
        maxCount = maxScreenHeight
        maxOffset = maxOffsetValue
        popupType = resolvedType

        val paddingBottomValue = captureHandler?.paddingBottom?.value as? Int ?: 0
        // Zero or negative padding is stored as 0 rather than converted.
        paddingBottom = if (paddingBottomValue > 0) {
            DeviceUtils.dp2px(paddingBottomValue, context)
        } else {
            0
        }

        // When the content height is -1, 0.2 times -1 truncates to 0.
        gravity = captureHandler?.gravity?.value as? Int ?: (1.0 * P_20 * contentHeightFinal).toInt()
    }

    companion object {
        /**
         * Threshold under which dp values in the drag branch count as unset.
         */
        private const val EPSILON = 0.0001
        private const val P_80 = 0.8
        private const val P_10 = 0.1
        private const val P_20 = 0.2
    }
}
