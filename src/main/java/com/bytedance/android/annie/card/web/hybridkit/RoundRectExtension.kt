/*
 * Rounds the corners of a web view by drawing a path over its content after the normal draw. The
 * path is inverse-filled and uses a CLEAR paint, so every pixel outside the rounded rectangle
 * becomes transparent. The same listener coordinates touches with scrolling ancestors. On a press
 * it asks the nearest intercepting ancestor not to intercept. During a move, it lets that ancestor
 * intercept again once vertical velocity exceeds a threshold. Scroll changes go to an optional
 * listener. The radius setters mark the state dirty and invalidate so the next draw uses the new
 * shape. The ancestor that is found is cached in parentView and reused for later gestures.
 */
package com.bytedance.android.annie.card.web.hybridkit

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
import com.bytedance.android.annie.card.web.base.ScrollChangeSource.OnScrollChangeListener
import com.bytedance.android.annie.service.touch.ParentInterceptFilter
import com.bytedance.webx.e.a.c_2
import kotlin.math.abs

/**
 * RoundRectExtension implements [CornerRadiusHandler] and [ScrollChangeSource],
 * they add rounded corner and scroll change capabilities to the hosts of this extension.
 */
internal open class RoundRectExtension : com.bytedance.webx.a_2<c_2>(), CornerRadiusHandler, ScrollChangeSource,
  com.bytedance.webx.e_2.a_2 {
  /**
   * A non-zero uniform radius takes precedence over the four per-corner radii when drawing.
   */
  private var radius: Float = 0F
  private var topLeftRadius = 0F
  private var topRightRadius = 0F
  private var bottomLeftRadius = 0F
  private var bottomRightRadius = 0F


  /**
   * Set by either radius setter, so that once all radii return to zero the draw still runs the
   * plain-rectangle branch instead of doing nothing.
   */
  private var radiusDirty = false

  private var scrollListener: OnScrollChangeListener? = null

  private var touchEnabled = false
  private var touchIntercepted = false

  private var touchListener: c_2.a_2 = object : c_2.a_2() {
    override fun a(): com.bytedance.webx.a_2<*>? {
      return this@RoundRectExtension
    }

    override fun a(event: MotionEvent): Boolean {
      // Only a fresh press is handled, and only while the view is not in the top-reached state
      // recorded by the scroll handler.
      if (touchEnabled && event.action == MotionEvent.ACTION_DOWN && !touchIntercepted) {
        parentView = findInterceptParent(y())
        parentView?.requestDisallowInterceptTouchEvent(true)
      }
      return super.a(event)
    }

    override fun b(event: MotionEvent): Boolean {
      if (scrollable) {
        when(event.action) {
          MotionEvent.ACTION_DOWN -> {
            // A new tracker is obtained for each gesture and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain()
            parentView = findInterceptParent(y())
            parentView?.requestDisallowInterceptTouchEvent(true)
          }
          MotionEvent.ACTION_MOVE -> {
            velocityTracker?.addMovement(event)
            // A unit of 1000 gives velocity in pixels per second, the same unit as
            // minFlingVelocity.
            velocityTracker?.computeCurrentVelocity(1000)
            abs(velocityTracker?.yVelocity ?: 0F).let { velocity ->
              if (velocity > minFlingVelocity) {
                parentView = findInterceptParent(y())
                parentView?.requestDisallowInterceptTouchEvent(false)
                return super.b(event)
              } else {
                parentView = findInterceptParent(y())
                parentView?.requestDisallowInterceptTouchEvent(true)
                return super.b(event)
              }
            }
          }
          MotionEvent.ACTION_CANCEL,
          MotionEvent.ACTION_UP -> {
            velocityTracker?.apply {
              clear()
              recycle()
            }
          }
        }
      }
      return super.b(event)
    }

    override fun a(l: Int, t: Int, oldL: Int, oldT: Int) {
      if (touchEnabled) {
        // At scroll top t is 0, so the parent is allowed to intercept, and touchIntercepted stops
        // the next press from disallowing it again.
        if (t == 0) {
          touchIntercepted = true
          findInterceptParent(y())?.requestDisallowInterceptTouchEvent(false)
        } else {
          touchIntercepted = false
        }
      }
      scrollListener?.onScrollChanged(y(), l, t, oldL, oldT)
      super.a(l, t, oldL, oldT)
    }

    /**
     * Returns the cached [parentView] if set, otherwise the nearest ancestor of [view] that is a
     * CoordinatorLayout, ViewPager, AbsListView or ScrollView, or that [ParentInterceptFilter] accepts.
     */
    private fun findInterceptParent(view: View): ViewParent? {
      // The cache is written only by callers, so once an ancestor is stored, every later lookup
      // returns it without walking the hierarchy.
      if (null != parentView) return parentView
      val parent = view.parent
      return if (null != parent) {
        val provider = Annie.getService(ParentInterceptFilter::class.java)
        // The service filter is consulted at each level before the built-in scrolling container
        // types.
        if (provider.shouldUseParent(parent)) {
          //If return true, we should use the parent even if its not a CoordinatorLayout.
          return parent
        } else if (parent is CoordinatorLayout ||
          parent is ViewPager ||
          parent is AbsListView ||
          parent is ScrollView) {
          return parent
        } else if (parent is View) {
          return findInterceptParent(parent)
        } else {
          // An ancestor that is not a View ends the walk and is returned as is.
          parent
        }
      } else {
        null
      }
    }

    override fun a(canvas: Canvas) {
      // Drawing after super lets the clearing path erase on top of the rendered content.
      super.a(canvas)
      when {
        radius != 0F -> {
          resetClipPath()
          clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW)
          canvas.drawPath(clipPath, clipPaint)
        }
        topLeftRadius != 0F ||
            topRightRadius != 0F ||
            bottomLeftRadius != 0F ||
            bottomRightRadius != 0F -> {
          resetClipPath()
          // Path radii are x/y pairs ordered clockwise from the top left: top-left, top-right,
          // bottom-right, bottom-left.
          val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
          )
          clipPath.addRoundRect(clipRect, radii, Path.Direction.CW)
          canvas.drawPath(clipPath, clipPaint)
        }
        else -> {
          if (radiusDirty) {
            resetClipPath()
            clipPath.addRoundRect(clipRect, 0F, 0F, Path.Direction.CW)
            canvas.drawPath(clipPath, clipPaint)
          }
        }
      }
    }

    private fun resetClipPath() {
      // The canvas is in scrolled content coordinates, so the rectangle is offset by the scroll.
      // For example, with scrollY 500 and height 800, it spans 500 to 1300 vertically.
      clipRect.set(
        y().scrollX.toFloat(), y().scrollY.toFloat(),
        (y().scrollX + y().width).toFloat(), (y().scrollY + y().height).toFloat()
      )
      clipPath.reset()
      // Inverse fill makes the path cover everything outside the rounded shape, which is what gets
      // cleared.
      clipPath.fillType = Path.FillType.INVERSE_WINDING
    }

  }

  override fun setOnScrollChangeListener(listener: OnScrollChangeListener) {
    scrollListener = listener
  }

  override fun setRadius(radius: Float) {
    // Per-corner values are left untouched; they apply again only when this radius is set back to
    // zero.
    this.radius = radius
    radiusDirty = true
    g().invalidate()
  }

  override fun setCornerRadii(topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float) {
    // Zeroing the uniform radius lets the draw reach the per-corner branch.
    radius = 0F
    topLeftRadius = topLeft
    topRightRadius = topRight
    bottomLeftRadius = bottomLeft
    bottomRightRadius = bottomRight
    radiusDirty = true
    g().invalidate()
  }

  private var scrollable = false
  private var minFlingVelocity: Float = 0F
  private var parentView: ViewParent? = null
  private var velocityTracker: VelocityTracker? = null

  override fun setClipEnabled(enabled: Boolean, clipVelocity: Float) {
    // Enables the velocity-based hand-off to the parent that the move handling performs.
    scrollable = enabled
    minFlingVelocity = clipVelocity
  }

  private val clipPath = Path()
  private val clipRect = RectF()
  private val clipPaint = Paint(Paint.ANTI_ALIAS_FLAG)

  init {
    clipPaint.style = Paint.Style.FILL
    clipPaint.color = Color.TRANSPARENT
    // CLEAR makes every covered pixel transparent, regardless of the paint colour.
    clipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
  }

  override fun a(registry: com.bytedance.webx.a_2.a_3) {
    // Binds the listener to the touch, scroll and draw calls that the overrides above intercept.
    a("RoundRectWebViewExtension")
    a("onTouchEvent", touchListener)
    a("dispatchTouchEvent", touchListener)
    a("onScrollChanged", touchListener)
    a("onDraw", touchListener)
  }

  companion object
}
