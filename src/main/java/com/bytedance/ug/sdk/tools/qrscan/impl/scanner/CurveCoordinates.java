/*
 * Holds four float values and two int bounds. scale grows or shrinks the extents in values[2] and
 * values[3] while moving values[0] and values[1] so the midpoint stays put, and getBoundedValue
 * turns a value into a clamped integer.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

/**
 * 曲线坐标
 */

public class CurveCoordinates {
    private float[] values = new float[4];
    private int[] bounds = new int[2];

    public CurveCoordinates(float value0, float value1, float value2, float value3, int bound0, int bound1) {
        values[0] = value0;
        values[1] = value1;
        values[2] = value2;
        values[3] = value3;

        bounds[0] = bound0;
        bounds[1] = bound1;
    }

    public void scale(float scale) {
        // Each side gives up half of the added extent. With values {0.2, 0.2, 0.4, 0.4} and scale
        // 1.5, w is 0.4 × 0.25 = 0.1, so values[0] becomes 0.1 and values[2] becomes 0.6, and the
        // midpoint stays at 0.4.
        float w = values[2] * ((scale - 1) / 2);
        float h = ((scale - 1) / 2) * values[3];
        values[0] = values[0] - w;
        values[1] = values[1] - h;
        values[2] = values[2] * scale;
        values[3] = values[3] * scale;
    }

    /**
     * 获取第index个值，index越界时返回-1。
     */
    public float getValue(int index) {
        if (index < 0 || index >= values.length) {
            return -1;
        }
        return values[index];
    }

    /**
     * 获取第index个值乘以high的结果，超过上限时取上限，小于0时取0。
     */
    public int getBoundedValue(int index, int high) {
        if (index < 0 || index > 3) {
            return 0;
        }

        int result = (int) (values[index] * high);
        // Even indexes are capped by bounds[0] and odd ones by bounds[1]. For example, values[2] =
        // 0.6 with high = 1000 gives 600, which is cut to 500 when bounds[0] is 500.
        int maxVal = bounds[index % 2];
        if (result > maxVal) {
            result = maxVal;
        }

        if (result < 0) {
            result = 0;
        }
        return result;
    }

}
