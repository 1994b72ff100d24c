/*
 * Immutable integer width and height pair with aspect-preserving scaling. scaleToFit and
 * scaleToFill compare aspect ratios by cross-multiplying instead of dividing, then pin one side to
 * the bounds and derive the other with integer division. compareTo orders by area, while equals
 * and hashCode compare width and height exactly, so differently shaped sizes with equal area
 * compare as 0 yet are not equal.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 包含整数的宽度和高度。
 */
public class Size2 implements Comparable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final int width;
    public final int height;

    @Override
    public int compareTo(Object o) {
        // The argument is cast to Size2, so comparing with any other type throws
        // ClassCastException.
        return compareArea((Size2) o);
    }

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size2 transpose() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57567);
        if (proxy.isSupported) {
            return (Size2) proxy.result;
        }
        // Swaps the sides; for example, 1280x720 becomes 720x1280.
        return new Size2(height, width);
    }

    /**
     * 按比例缩放到能放进指定边界的大小。
     * 经过缩放后宽高比不变。
     */
    public Size2 scaleToFit(Size2 rect) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { rect }, this, changeQuickRedirect, false, 57568);
        if (proxy.isSupported) {
            return (Size2) proxy.result;
        }

        // x >= y means this size is at least as wide in ratio as the bounds, so width is pinned;
        // for example, 1920x1080 into 1000x1000 gives 1000x562, rounded down.
        int x = width * rect.height;
        int y = rect.width * height;
        return x >= y ? new Size2(rect.width, rect.width * height / width) :
                new Size2(rect.height * width / height, rect.height);
    }

    /**
     * 按比例缩放到能填满指定边界的大小。
     * 经过缩放后宽高比不变。
     */
    public Size2 scaleToFill(Size2 rect) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { rect }, this, changeQuickRedirect, false, 57572);
        if (proxy.isSupported) {
            return (Size2) proxy.result;
        }

        // Fill pins the other side: 1920x1080 into 1000x1000 has x > y, so height is pinned and
        // the result is 1777x1000.
        int x = width * rect.height;
        int y = rect.width * height;
        return x <= y ? new Size2(rect.width, rect.width * height / width) :
                new Size2(rect.height * width / height, rect.height);
    }

    /**
     * 比较两个尺寸的面积。
     */
    public int compareArea(Size2 other) {
        int area = width * height;
        int otherArea = other.width * other.height;
        // Areas are int products, compared with Integer.compare to avoid subtraction.
        return Integer.compare(area, otherArea);
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57571);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return width + "x" + height;
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult proxy = PatchProxy
                .proxy(new Object[] { obj }, this, changeQuickRedirect, false, 57570);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Size2 size = (Size2) obj;
        return width == size.width && height == size.height;
    }

    @Override
    public int hashCode() {
        // For example, 2x3 hashes to 65; equal sizes always give equal hashes, as equals requires.
        return width * 31 + height;
    }
}
