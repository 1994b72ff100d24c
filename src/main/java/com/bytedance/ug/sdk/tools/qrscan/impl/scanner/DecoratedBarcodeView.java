package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The scan view of the capture screen: a BarcodeView with torch and volume-key zoom controls.
 */
public class DecoratedBarcodeView extends FrameLayout {
    private final BarcodeView barcodeView;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context, null);
        addView(barcodeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    public void setDecodeArea(DecodeArea area) {
        barcodeView.setDecodeArea(area);
    }

    public void setTorchOn() {
        if (barcodeView.getCameraInstance() != null) {
            barcodeView.getCameraInstance().setTorch(true);
        }
    }

    public void setTorchOff() {
        if (barcodeView.getCameraInstance() != null) {
            barcodeView.getCameraInstance().setTorch(false);
        }
    }

    /** The volume keys are taken while scanning so they do not change the volume. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
    }
}
