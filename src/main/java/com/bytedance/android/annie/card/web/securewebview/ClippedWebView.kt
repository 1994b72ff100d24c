/*
 * Rounds the WebView's corners by painting a CLEAR-mode path over everything outside a rounded
 * rectangle after the normal draw, and it shares touch gestures with the nearest scrolling
 * ancestor. Two independent switches steer gestures: the touch-event check keeps a drag in the
 * WebView unless its content sits at the top, and the velocity lock keeps it there until a
 * vertical fling passes a threshold. Both reach the ancestor through findScrollParent, whose first
 * result is kept in cachedParent and reused from then on.
 */
package com.bytedance.android.annie.card.web.securewebview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewParent
import android.widget.AbsListView
import android.widget.ScrollView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import com.bytedance.android.annie.Annie
import com.bytedance.android.annie.card.web.base.CornerRadiusHandler
import com.bytedance.android.annie.card.web.base.ScrollChangeSource
import com.bytedance.android.annie.service.v.ParentInterceptFilter
import kotlin.math.absoluteValue

open class ClippedWebView constructor(context: Context) : BaseWebView(context),
    CornerRadiusHandler, ScrollChangeSource {

    /**
     * Uniform corner radius; when it is non-zero, onDraw uses it and ignores the four per-corner
     * values.
     */
    private var radius = 0f
    private var cornerTopLeft = 0f
    private var cornerTopRight = 0f
    private var cornerBottomLeft = 0f
    private var cornerBottomRight = 0f
    /**
     * Set by either radius setter and never cleared, so after any such call onDraw keeps drawing a
     * path even once all radii are zero.
     */
    private var radiusChanged: Boolean = false
    private var scrollListener: ScrollChangeSource.OnScrollChangeListener? = null
    private val clipPath: Path = Path()
    private val clipRect: RectF = RectF()
    /**
     * CLEAR mode erases the pixels the path covers whatever the paint color is; anti-aliasing
     * softens the curved edge.
     */
    private val clipPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.TRANSPARENT
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun setRadius(radius: Float) {
        this.radius = radius
        this.radiusChanged = true
        invalidate()
    }

    override fun setCornerRadii(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
    ) {
        // onDraw checks the uniform radius first, so it is zeroed here to keep an earlier
        // setRadius value from hiding these per-corner values.
        this.radius = 0f
        cornerTopLeft = topLeft
        cornerTopRight = topRight
        cornerBottomLeft = bottomLeft
        cornerBottomRight = bottomRight
        this.radiusChanged = true
        invalidate()
    }

    private var touchEventCheckEnabled: Boolean = false
    /**
     * Whether the last reported vertical offset was 0; it is only updated while the touch-event
     * check is on.
     */
    private var scrolledToTop: Boolean = false
    /**
     * Once non-null, every later findScrollParent call returns it without walking the hierarchy
     * again.
     */
    private var cachedParent: ViewParent? = null

    fun setEnableTouchEventCheck(enable: Boolean) {
        touchEventCheckEnabled = enable
        // Enabling assumes the content starts at the top, so the parent may intercept until
        // onScrollChanged reports a non-zero offset.
        if (enable){
            scrolledToTop = true
        }
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // When the page is scrolled down, a new gesture stops the ancestor from intercepting, so
        // the drag scrolls the page rather than the container.
        if (touchEventCheckEnabled && motionEvent.action == MotionEvent.ACTION_DOWN  && !scrolledToTop ){

            cachedParent = findScrollParent(this)
            cachedParent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(motionEvent)
    }


    private var velocityLockEnabled: Boolean = false
    private var velocityThreshold: Float = 0f
    private var velocityTracker: VelocityTracker? = null

    /**
     * Turns on the velocity lock in dispatchTouchEvent; the threshold is compared with vertical
     * speed in pixels per second.
     */
    override fun setClipEnabled(enabled: Boolean, velocityThreshold: Float) {
        this.velocityLockEnabled = enabled
        this.velocityThreshold = velocityThreshold
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        if (velocityLockEnabled) {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The DOWN event is not added to the tracker, so velocity comes from MOVE
                    // events only.
                    velocityTracker = VelocityTracker.obtain()
                    cachedParent = findScrollParent(this)
                    cachedParent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    velocityTracker?.apply {
                        addMovement(motionEvent)
                        computeCurrentVelocity(1000)
                    }
                    // a fast vertical fling hands the gesture back to the scrolling parent
                    if(velocityTracker?.yVelocity?.absoluteValue ?:0f > velocityThreshold){
                        // For example, with a threshold of 3000 a move measured at -4500 px/s has
                        // absolute value 4500 and releases the parent, while -2000 stays locked; a
                        // missing tracker counts as 0 and never releases.
                        cachedParent = findScrollParent(this)
                        cachedParent?.requestDisallowInterceptTouchEvent(false)
                        return super.dispatchTouchEvent(motionEvent)
                    }
                    // Below the threshold the lock is set again on every move, undoing a release
                    // from an earlier fast move in the same gesture.
                    cachedParent = findScrollParent(this)
                    cachedParent?.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    velocityTracker?.apply {
                        clear()
                        recycle()
                    }
                    // Nulling the recycled tracker makes later MOVE events skip velocity work
                    // until the next DOWN.
                    velocityTracker = null
                }
                else -> {

                }
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if(touchEventCheckEnabled){
            // An offset of 0 means the page is at the top; releasing the ancestor then lets the
            // container take over the drag.
            if (t == 0){
                scrolledToTop = true
                val scrollParent = findScrollParent(this)
                scrollParent?.requestDisallowInterceptTouchEvent(false)
            }else{
                scrolledToTop = false
            }
        }
        scrollListener?.onScrollChanged(this, l, t, oldl, oldt)
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun setOnScrollChangeListener(listener: ScrollChangeSource.OnScrollChangeListener) {
        scrollListener = listener
    }

    /**
     * Walks up through the parents until one is a CoordinatorLayout, ViewPager, AbsListView or
     * ScrollView, or is accepted by the ParentInterceptFilter service. A parent that is not a View
     * ends the walk and is returned, and a null parent gives null.
     */
    private fun findScrollParent(childView: View): ViewParent? {
        if (cachedParent != null ){
            return cachedParent
        }
        val parent: ViewParent? = childView.parent
        if (parent != null){
            val intercepted: Boolean = Annie.getService(ParentInterceptFilter::class.java)
                    .shouldIntercept(parent)
            if(parent is CoordinatorLayout
                || parent is ViewPager
                || parent is AbsListView
                || parent is ScrollView || intercepted){
                return parent
            }
            if (parent is View){
                return findScrollParent(parent)
            }
        }
        return parent
    }

    /**
     * The path is drawn after the page content, so it erases the corners of what was just painted.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // clip path
        if (radius != 0f) {
            // The path is reset and given new bounds before each addRoundRect; without the reset,
            // every frame would add one more shape to the same path.
            updateClipPath()
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
            canvas.drawPath(clipPath, clipPaint)
        } else if (cornerTopLeft != 0f || cornerTopRight != 0f || cornerBottomLeft != 0f || cornerBottomRight != 0f) {
            updateClipPath()
            val topLeft = cornerTopLeft
            val topRight = cornerTopRight
            val bottomRight = cornerBottomRight
            val bottomLeft = cornerBottomLeft
            // Radii go in as x,y pairs in clockwise order from the top-left, so each corner stays
            // circular.
            clipPath.addRoundRect(clipRect, floatArrayOf(
                topLeft, topLeft,
                topRight, topRight,
                bottomRight, bottomRight,
                bottomLeft, bottomLeft
            ), Path.Direction.CW)
            canvas.drawPath(clipPath, clipPaint)
        } else if (radiusChanged) {
            updateClipPath()
            // An inverted zero-radius rectangle covers only the area outside the visible bounds,
            // so nothing inside the view is erased.
            clipPath.addRoundRect(clipRect, 0f, 0f, Path.Direction.CW)
            canvas.drawPath(clipPath, clipPaint)
        }
    }

    private fun updateClipPath() {
        // The canvas uses scrolled content coordinates; for example, scrollY 500 and height 800
        // give a top of 500 and a bottom of 1300, which keeps the rectangle on the visible area.
        clipRect.set(
            scrollX.toFloat(),
            scrollY.toFloat(),
            (scrollX + width).toFloat(),
            (scrollY + height).toFloat()
        )
        clipPath.reset()
        // INVERSE_WINDING fills everything outside the rounded rectangle, which is exactly the
        // corner area to clear.
        clipPath.setFillType(Path.FillType.INVERSE_WINDING)
    }

}
