/*
 * Scores a camera preview size by how closely its width and height match the viewfinder and how
 * closely its aspect ratio matches. The aspect-ratio mismatch is penalised more heavily than the
 * size mismatch. The base class uses this score to rank the candidate preview sizes. The crop
 * rectangle is always the full viewfinder.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.camera;

import android.graphics.Rect;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ug.sdk.tools.qrscan.impl.scanner.Size2;

public class AspectRatioSizeChooser extends PreviewSelector {
    public static ChangeQuickRedirect patchRedirect7;
    private static final String TAG2 = "i";

    @Override
    public float computeScore(Size2 previewSize, Size2 viewfinderSize) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{previewSize, viewfinderSize}, this, patchRedirect7, false, 57302);
        if (r.isSupported) {
            return (float) r.result;
        }
        // A preview with a zero or negative side scores 0, so it sorts after every real candidate.
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            return 0.0f;
        }

        // Each ratio is folded to at least 1 before it divides into 1, so being larger or smaller
        // counts the same: a 1280x720 preview against a 1920x1080 viewfinder gives 1/1.5/1.5 ≈
        // 0.444.
        float widthRatio = (1.0f * previewSize.width) / viewfinderSize.width;
        float heightRatio = (1.0f * previewSize.height) / viewfinderSize.height;
        float fitScore = 1.0f / normalizeRatio(widthRatio);
        fitScore /= normalizeRatio(heightRatio);

        float previewRatio = (1.0f * previewSize.width) / previewSize.height;
        float viewfinderRatio = (1.0f * viewfinderSize.width) / viewfinderSize.height;
        float ratioScore = normalizeRatio(previewRatio / viewfinderRatio);

        // Dividing three times cubes the aspect mismatch, so a 16:9 preview against a 4:3
        // viewfinder (ratio ≈ 1.333) is multiplied by about 0.42.
        ratioScore = 1.0f / ratioScore / ratioScore / ratioScore;

        return fitScore * ratioScore;
    }

    @Override
    public Rect cropRect(Size2 previewSize, Size2 viewfinderSize) {
        PatchProxyResult r = PatchProxy.proxy(new Object[]{previewSize, viewfinderSize}, this, patchRedirect7, false, 57301);
        if (r.isSupported) {
            return (Rect) r.result;
        }
        return new Rect(0, 0, viewfinderSize.width, viewfinderSize.height);
    }

    private static float normalizeRatio(float r) {
        return r < 1.0f ? 1.0f / r : r;
    }
}
