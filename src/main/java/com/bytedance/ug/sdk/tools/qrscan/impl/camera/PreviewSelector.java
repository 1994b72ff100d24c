/*
 * Picks the best camera preview size for a viewfinder. It sorts the candidates by a score that
 * subclasses override and takes the first one. Subclasses also supply the crop rectangle for a
 * chosen preview. When a patch redirect handles a call, its result is returned in place of the
 * method's own logic.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.camera;

import android.graphics.Rect;
import android.util.Log;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.impl.scanner.Size2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class PreviewSelector {
    private static final String TAG = "k";
    public static ChangeQuickRedirect patchRedirect;

    /**
     * With this default every candidate scores the same, so the stable sort leaves the input order
     * unchanged.
     */
    public float computeScore(Size2 previewSize, Size2 viewfinderSize) {
        return 0.5f;
    }

    public abstract Rect cropRect(Size2 previewSize, Size2 viewfinderSize);

    public Size2 selectPreview(List<Size2> previewSizeOnScreen, Size2 viewfinderSize) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{previewSizeOnScreen, viewfinderSize}, this, patchRedirect, false, 57304);
        if (r.isSupported) {
            return (Size2) r.result;
        }
        // The caller's list is reordered in place, and that same list is returned.
        List<Size2> rotatedPreviewSizes = sortByPreference(previewSizeOnScreen, viewfinderSize);

        Log.i(TAG, "Viewfinder size: " + viewfinderSize);
        Log.i(TAG, "Preview in order of preference: " + rotatedPreviewSizes);
        // An empty candidate list makes this throw IndexOutOfBoundsException.
        return rotatedPreviewSizes.get(0);
    }

    public List<Size2> sortByPreference(List<Size2> previewSizesOnScreen, final Size2 viewfinderSize) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{previewSizesOnScreen, viewfinderSize}, this, patchRedirect, false, 57305);
        if (r.isSupported) {
            return (List<Size2>) r.result;
        }
        // With no viewfinder there is nothing to score against, so the list comes back in its
        // original order.
        if (viewfinderSize == null) {
            return previewSizesOnScreen;
        }

        // Best score first
        Collections.sort(previewSizesOnScreen, new Comparator() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public int compare(Object paramObject1, Object paramObject2) {
                return compareSizes((Size2)paramObject1, (Size2)paramObject2);
            }

            public int compareSizes(Size2 previewSize1, Size2 previewSize2) {
                PatchProxyResult r = PatchProxy.proxy(new Object[]{previewSize1, previewSize2}, this, patchRedirect, false, 57303);
                if (r.isSupported) {
                    return (int) r.result;
                }
                float score1 = PreviewSelector.this.computeScore(previewSize1, viewfinderSize);
                float score2 = PreviewSelector.this.computeScore(previewSize2, viewfinderSize);
                // The arguments are swapped so that higher scores come first; equal scores keep
                // their relative order because Collections.sort is stable.
                return Float.compare(score2, score1);
            }
        });
        return previewSizesOnScreen;
    }
}
