/*
 * Detects whether a Drawable or View would paint anything visible by letting it draw onto a Canvas
 * whose draw overrides only record a flag. drawDrawable and drawView wrap the target in a Drawer.
 * consumeDrawFlag runs that Drawer against this canvas under its lock, then returns the flag and
 * clears it, so each query starts from false. Most overrides first ask PatchProxy whether the
 * call, identified by its own numeric id, is handled elsewhere, and return early if so. Otherwise
 * they set hasDrawn, in some cases only when the size or text is non-empty. None of the overridden
 * draw methods calls the base Canvas implementation.
 */
package com.bytedance.android.monitorV2.lynx.impl.blank

import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Picture
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.RenderNode
import android.graphics.drawable.Drawable
import android.graphics.text.MeasuredText
import android.text.TextUtils
import android.view.View

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Canvas that paints nothing and only records whether a draw call would have produced visible content.
 */
class BlankCanvas : Canvas() {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  /**
   * Set to true by the draw overrides and reset to false only by consumeDrawFlag, so it
   * accumulates across every draw call made during a single query.
   */
  private var hasDrawn = false

  /**
   * Returns true when drawing the drawable reached at least one override whose input passed its
   * check. When PatchProxy reports the call as supported, its result, cast to Boolean, is returned
   * instead and no drawing happens.
   */
  fun drawDrawable(drawer: Drawable): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(drawer), this, changeQuickRedirect, false, 13094)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return consumeDrawFlag(DrawableDrawer(drawer))
  }

  /**
   * Same as drawDrawable, but View.draw is called, so the view's background, its own content and
   * its children all draw onto this canvas and any one of them can set the flag.
   */
  fun drawView(drawer: View): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(drawer), this, changeQuickRedirect, false, 13114)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return consumeDrawFlag(ViewDrawer(drawer))
  }

  // Lets the drawer paint onto this canvas, then returns and resets the drawn flag.
  private fun consumeDrawFlag(drawer: Drawer): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(drawer), this, changeQuickRedirect, false, 13088)
    if (result.isSupported) {
      return result.result as Boolean
    }
    // The lock keeps a query's draw and its read-and-reset together. Without it, thread A checking
    // a blank view could return true because thread B's bitmap set the flag, and B would then see
    // false.
    synchronized(this) {
      drawer.draw(this)
      // also returns the value read before the reset. For example, a flag of true yields true and
      // leaves false, so a later query on an empty view does not report a stale true.
      return hasDrawn.also {
        hasDrawn = false
      }
    }
  }

  override fun drawPicture(picture: Picture) {
    if (PatchProxy.proxy(arrayOf<Any?>(picture), this, changeQuickRedirect, false, 13106).isSupported) {
      return
    }
    // A picture with zero width or height counts as empty; a 0x100 picture leaves the flag
    // unchanged. Only the picture's own size is checked here.
    if (picture.width > 0 && picture.height > 0) {
      hasDrawn = true
    }
  }

  override fun drawPicture(picture: Picture, dst: RectF) {
    if (PatchProxy.proxy(arrayOf<Any?>(picture, dst), this, changeQuickRedirect, false, 13115).isSupported) {
      return
    }
    // The dst rectangle is not inspected; only the picture's recorded size decides.
    if (picture.width > 0 && picture.height > 0) {
      hasDrawn = true
    }
  }

  override fun drawPicture(picture: Picture, dst: Rect) {
    if (PatchProxy.proxy(arrayOf<Any?>(picture, dst), this, changeQuickRedirect, false, 13080).isSupported) {
      return
    }
    if (picture.width > 0 && picture.height > 0) {
      hasDrawn = true
    }
  }

  /**
   * Any arc counts, whatever its sweep angle or paint; the Boolean is passed to the proxy as a
   * Byte of 1 or 0.
   */
  override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(oval, startAngle, sweepAngle, (if (useCenter) 1 else 0).toByte(), paint),
        this, changeQuickRedirect, false, 13104).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawArc(left: Float, top: Float, right: Float, bottom: Float, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(left, top, right, bottom, startAngle, sweepAngle,
        (if (useCenter) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13074).isSupported) {
      return
    }
    hasDrawn = true
  }

  /**
   * There is no PatchProxy check, and the colour values are not inspected, so even a = 0 marks the
   * canvas as drawn.
   */
  override fun drawARGB(a: Int, r: Int, g: Int, b: Int) {
    hasDrawn = true
  }

  override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bitmap, left, top, paint), this, changeQuickRedirect, false, 13107).isSupported) {
      return
    }
    // The bitmap must have positive width and height and must not be recycled; a null paint is
    // allowed and does not affect the result.
    if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
      hasDrawn = true
    }
  }

  override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: RectF, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bitmap, src, dst, paint), this, changeQuickRedirect, false, 13098).isSupported) {
      return
    }
    // The src and dst rectangles are not checked, so an empty dst still counts when the bitmap
    // itself passes.
    if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
      hasDrawn = true
    }
  }

  override fun drawBitmap(bitmap: Bitmap, src: Rect?, dst: Rect, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bitmap, src, dst, paint), this, changeQuickRedirect, false, 13090).isSupported) {
      return
    }
    if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
      hasDrawn = true
    }
  }

  /**
   * The colour-array forms set the flag without looking at width, height or the array contents.
   */
  override fun drawBitmap(colors: IntArray, offset: Int, stride: Int, x: Float, y: Float, width: Int, height: Int, hasAlpha: Boolean, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(colors, offset, stride, x, y, width, height,
        (if (hasAlpha) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13097).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawBitmap(colors: IntArray, offset: Int, stride: Int, x: Int, y: Int, width: Int, height: Int, hasAlpha: Boolean, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(colors, offset, stride, x, y, width, height,
        (if (hasAlpha) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13083).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawBitmap(bitmap: Bitmap, matrix: Matrix, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bitmap, matrix, paint), this, changeQuickRedirect, false, 13068).isSupported) {
      return
    }
    // The matrix is ignored; only the bitmap's size and recycled state decide.
    if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
      hasDrawn = true
    }
  }

  override fun drawBitmapMesh(bitmap: Bitmap, meshWidth: Int, meshHeight: Int, verts: FloatArray, vertOffset: Int, colors: IntArray?, colorOffset: Int, paint: Paint?) {
    if (PatchProxy.proxy(arrayOf<Any?>(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint),
        this, changeQuickRedirect, false, 13103).isSupported) {
      return
    }
    // Only the bitmap is checked; the mesh size and vertex data do not affect the result.
    if (bitmap.width > 0 && bitmap.height > 0 && !bitmap.isRecycled) {
      hasDrawn = true
    }
  }

  override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(cx, cy, radius, paint), this, changeQuickRedirect, false, 13085).isSupported) {
      return
    }
    // Any circle counts; a radius of 0 still sets the flag.
    hasDrawn = true
  }

  /**
   * Like drawARGB and drawRGB, this form skips the PatchProxy check and always sets the flag.
   */
  override fun drawColor(color: Int) {
    hasDrawn = true
  }

  override fun drawColor(color: Long) {
    hasDrawn = true
  }

  /**
   * The blend mode is not inspected, so modes that would leave pixels unchanged still count.
   */
  override fun drawColor(color: Int, mode: PorterDuff.Mode) {
    if (PatchProxy.proxy(arrayOf<Any?>(color, mode), this, changeQuickRedirect, false, 13110).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawColor(color: Int, mode: BlendMode) {
    if (PatchProxy.proxy(arrayOf<Any?>(color, mode), this, changeQuickRedirect, false, 13076).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawColor(color: Long, mode: BlendMode) {
    if (PatchProxy.proxy(arrayOf<Any?>(color, mode), this, changeQuickRedirect, false, 13105).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawLine(startX: Float, startY: Float, stopX: Float, stopY: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(startX, startY, stopX, stopY, paint), this, changeQuickRedirect,
        false, 13084).isSupported) {
      return
    }
    // Any line counts, even when its start and end points are equal.
    hasDrawn = true
  }

  override fun drawLines(pts: FloatArray, offset: Int, count: Int, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(pts, offset, count, paint), this, changeQuickRedirect, false, 13077).isSupported) {
      return
    }
    // The offset and count are ignored; a count of 0 still sets the flag.
    hasDrawn = true
  }

  override fun drawLines(pts: FloatArray, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(pts, paint), this, changeQuickRedirect, false, 13082).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawOval(oval: RectF, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(oval, paint), this, changeQuickRedirect, false, 13093).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawOval(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(left, top, right, bottom, paint), this, changeQuickRedirect,
        false, 13069).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawPaint(paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(paint), this, changeQuickRedirect, false, 13096).isSupported) {
      return
    }
    // drawPaint fills the whole clip, so it always counts as drawn.
    hasDrawn = true
  }

  override fun drawPath(path: Path, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(path, paint), this, changeQuickRedirect, false, 13113).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawPoint(x: Float, y: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(x, y, paint), this, changeQuickRedirect, false, 13070).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawPoints(pts: FloatArray?, offset: Int, count: Int, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(pts, offset, count, paint), this, changeQuickRedirect, false, 13091).isSupported) {
      return
    }
    // pts may be null, and the flag is set even then or with a count of 0.
    hasDrawn = true
  }

  override fun drawPoints(pts: FloatArray, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(pts, paint), this, changeQuickRedirect, false, 13099).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawPosText(text: CharArray, index: Int, count: Int, pos: FloatArray, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, index, count, pos, paint), this, changeQuickRedirect, false, 13112).isSupported) {
      return
    }
    // String(text) is built from the whole array, so index and count are ignored. A 3-char array
    // with count 0 still counts, and only a zero-length array does not. Text made only of spaces
    // also counts.
    if (!TextUtils.isEmpty(String(text))) {
      hasDrawn = true
    }
  }

  override fun drawPosText(text: String, pos: FloatArray, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, pos, paint), this, changeQuickRedirect, false, 13072).isSupported) {
      return
    }
    if (!TextUtils.isEmpty(text)) {
      hasDrawn = true
    }
  }

  override fun drawRect(rect: RectF, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(rect, paint), this, changeQuickRedirect, false, 13086).isSupported) {
      return
    }
    // RectF.isEmpty is true when left >= right or top >= bottom. For example, (10, 10, 10, 50) has
    // zero width and leaves the flag unchanged, and so does an inverted rectangle.
    if (!rect.isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawRect(r: Rect, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(r, paint), this, changeQuickRedirect, false, 13100).isSupported) {
      return
    }
    // Rect.isEmpty uses the same left >= right or top >= bottom rule, on int coordinates.
    if (!r.isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawRect(left: Float, top: Float, right: Float, bottom: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(left, top, right, bottom, paint), this, changeQuickRedirect,
        false, 13116).isSupported) {
      return
    }
    // A temporary RectF is built only so the same emptiness rule can be applied to the four
    // coordinates.
    if (!RectF(left, top, right, bottom).isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawRGB(r: Int, g: Int, b: Int) {
    hasDrawn = true
  }

  override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(rect, rx, ry, paint), this, changeQuickRedirect, false, 13111).isSupported) {
      return
    }
    // The corner radii are not checked; only the rectangle's emptiness decides.
    if (!rect.isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawRoundRect(left: Float, top: Float, right: Float, bottom: Float, rx: Float, ry: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(left, top, right, bottom, rx, ry, paint), this, changeQuickRedirect,
        false, 13092).isSupported) {
      return
    }
    if (!RectF(left, top, right, bottom).isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawDoubleRoundRect(outer: RectF, outerRx: Float, outerRy: Float, inner: RectF, innerRx: Float, innerRy: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(outer, outerRx, outerRy, inner, innerRx, innerRy, paint),
        this, changeQuickRedirect, false, 13102).isSupported) {
      return
    }
    // Either rectangle being non-empty is enough. An empty outer with an inner of (0, 0, 5, 5)
    // still sets the flag.
    if (!outer.isEmpty || !inner.isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawDoubleRoundRect(outer: RectF, outerRadii: FloatArray, inner: RectF, innerRadii: FloatArray, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(outer, outerRadii, inner, innerRadii, paint), this, changeQuickRedirect,
        false, 13101).isSupported) {
      return
    }
    if (!outer.isEmpty || !inner.isEmpty) {
      hasDrawn = true
    }
  }

  override fun drawText(text: CharArray, index: Int, count: Int, x: Float, y: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, index, count, x, y, paint),
        this, changeQuickRedirect, false, 13081).isSupported) {
      return
    }
    // As in drawPosText, the whole array is tested and index and count are ignored.
    if (!TextUtils.isEmpty(String(text))) {
      hasDrawn = true
    }
  }

  override fun drawText(text: String, x: Float, y: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, x, y, paint), this, changeQuickRedirect, false, 13095).isSupported) {
      return
    }
    if (!TextUtils.isEmpty(text)) {
      hasDrawn = true
    }
  }

  override fun drawText(text: String, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, start, end, x, y, paint), this,
        changeQuickRedirect, false, 13109).isSupported) {
      return
    }
    // start and end are ignored and the whole string is tested, so drawText("ab", 1, 1, ...) still
    // counts.
    if (!TextUtils.isEmpty(text)) {
      hasDrawn = true
    }
  }

  override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, start, end, x, y, paint),
        this, changeQuickRedirect, false, 13073).isSupported) {
      return
    }
    // TextUtils.isEmpty accepts any CharSequence and is true only for null or length 0, so spans
    // or styling do not change the result.
    if (!TextUtils.isEmpty(text)) {
      hasDrawn = true
    }
  }

  override fun drawTextOnPath(text: CharArray, index: Int, count: Int, path: Path, hOffset: Float, vOffset: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, index, count, path, hOffset, vOffset, paint),
        this, changeQuickRedirect, false, 13075).isSupported) {
      return
    }
    // The path is not inspected; only the text's emptiness decides.
    if (!TextUtils.isEmpty(String(text))) {
      hasDrawn = true
    }
  }

  override fun drawTextOnPath(text: String, path: Path, hOffset: Float, vOffset: Float, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, path, hOffset, vOffset, paint), this, changeQuickRedirect, false, 13078).isSupported) {
      return
    }
    if (!TextUtils.isEmpty(text)) {
      hasDrawn = true
    }
  }

  override fun drawTextRun(text: CharArray, index: Int, count: Int, contextIndex: Int, contextCount: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, index, count, contextIndex, contextCount,
        x, y, (if (isRtl) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13087).isSupported) {
      return
    }
    // Text runs set the flag without any emptiness check, so a run with count 0 still counts.
    hasDrawn = true
  }

  override fun drawTextRun(text: CharSequence, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, start, end, contextStart, contextEnd,
        x, y, (if (isRtl) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13089).isSupported) {
      return
    }
    hasDrawn = true
  }

  /**
   * MeasuredText runs are treated the same way, with no check on start and end.
   */
  override fun drawTextRun(text: MeasuredText, start: Int, end: Int, contextStart: Int, contextEnd: Int, x: Float, y: Float, isRtl: Boolean, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(text, start, end, contextStart, contextEnd,
        x, y, (if (isRtl) 1 else 0).toByte(), paint), this, changeQuickRedirect, false, 13071).isSupported) {
      return
    }
    hasDrawn = true
  }

  override fun drawVertices(mode: VertexMode, vertexCount: Int, verts: FloatArray, vertOffset: Int, texs: FloatArray?, texOffset: Int, colors: IntArray?, colorOffset: Int, indices: ShortArray?, indexOffset: Int, indexCount: Int, paint: Paint) {
    if (PatchProxy.proxy(arrayOf<Any?>(mode, vertexCount, verts, vertOffset, texs, texOffset, colors,
        colorOffset, indices, indexOffset, indexCount, paint), this, changeQuickRedirect, false, 13079).isSupported) {
      return
    }
    // Vertex meshes count regardless of vertexCount or indexCount, including 0.
    hasDrawn = true
  }

  override fun drawRenderNode(renderNode: RenderNode) {
    if (PatchProxy.proxy(arrayOf<Any?>(renderNode), this, changeQuickRedirect, false, 13108).isSupported) {
      return
    }
    // A render node counts without its recorded content being inspected.
    hasDrawn = true
  }

  /**
   * Single-method adapter through which consumeDrawFlag runs either a Drawable or a View against
   * this canvas without knowing which one it has.
   */
  interface Drawer {
    fun draw(canvas: Canvas)
  }

  /**
   * Holds the drawable passed to drawDrawable and forwards the draw to it.
   */
  class DrawableDrawer(private val drawable: Drawable) : Drawer {

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun draw(canvas: Canvas) {
      if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 13066).isSupported) {
        return
      }
      // Drawable.draw paints within the drawable's own bounds, and every call it issues reaches
      // the recording overrides of this canvas.
      drawable.draw(canvas)
    }
  }

  /**
   * Holds the view passed to drawView and forwards the draw to it.
   */
  class ViewDrawer(private val view: View) : Drawer {

    companion object {
      @JvmField
      var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun draw(canvas: Canvas) {
      if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 13067).isSupported) {
        return
      }
      // View.draw issues the view's whole draw pass, background and children included, onto the
      // given canvas.
      view.draw(canvas)
    }
  }
}
