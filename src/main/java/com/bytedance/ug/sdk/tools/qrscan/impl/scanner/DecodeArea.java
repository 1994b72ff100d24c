package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

/**
 * The part of the preview that is decoded, as fractions (left, top, width, height) bounded by the
 * frame size.
 */
public class DecodeArea extends CurveCoordinates {
    public DecodeArea(float left, float top, float width, float height, int maxX, int maxY) {
        super(left, top, width, height, maxX, maxY);
    }
}
