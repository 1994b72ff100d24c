package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * {@link Interpolator} that uses a cubic bezier curve to interpolate between 0 and 1.
 * <p>
 * The curve is defined by the points (0,0), startPoint, endPoint and (1,1).
 * <p>
 * The X coordinates of the supplied startPoint and endPoint have to be within the [0, 1] range, or
 * an {@link IllegalArgumentException} will be thrown.
 */
public class CubicBezierInterpolator implements Interpolator {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected PointF startPoint;
    protected PointF endPoint;

    // mutable temporary variables used during interpolation.
    // creating them only once here to avoid everytime creation in the #getInterpolation method call.
    // They are also reused in solveTforX(...) method.
    protected PointF polyA = new PointF();
    protected PointF polyB = new PointF();
    protected PointF polyC = new PointF();

    /**
     * Constructor.
     *
     * @param p1 the first control point. The x coordinate must be in the range [0,1] (inclusive),
     *           otherwise an {@link IllegalArgumentException} will be thrown.
     * @param p2 the second control point. The x coordinate must be in the range [0,1] (inclusive),
     *           otherwise an {@link IllegalArgumentException} will be thrown.
     * @throws IllegalArgumentException if the x coordinate of either control point is outside the [0,1] range.
     */
    public CubicBezierInterpolator(PointF p1, PointF p2) throws IllegalArgumentException {
        // Only the x coordinates are checked. A y value outside [0,1] is allowed and makes the
        // output overshoot, as the default preset's 1.1 does.
        if (p1.x < 0 || p1.x > 1) {
            throw new IllegalArgumentException("startX value must be in the range [0, 1]");
        } else if (p2.x < 0 || p2.x > 1) {
            throw new IllegalArgumentException("endX value must be in the range [0, 1]");
        }
        // The given PointF objects are kept by reference, so changing them afterwards changes this
        // curve.
        this.startPoint = p1;
        this.endPoint = p2;
    }

    /**
     * Convenience constructor to specify the endPoint coordinates using the x and y components.
     *
     * @param startX the x coordinate of the first point. Must be in the range [0,1] (inclusive).
     * @param startY the y coordinate of the first point.
     * @param endX   the x coordinate of the second point. Must be in the range [0,1] (inclusive).
     * @param endY   the y coordinate of the second point.
     */
    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * Convenience constructor to specify the endPoint coordinates using the x and y components.
     *
     * @param startX the x coordinate of the first point. Must be in the range [0,1] (inclusive).
     * @param startY the y coordinate of the first point.
     * @param endX   the x coordinate of the second point. Must be in the range [0,1] (inclusive).
     * @param endY   the y coordinate of the second point.
     */
    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    /**
     * An unknown type falls back to the default array of getPresetControlPoints instead of
     * failing. Each of the four calls builds a fresh array.
     */
    public CubicBezierInterpolator(int type) {
        this(getPresetControlPoints(type)[0], getPresetControlPoints(type)[1],
                getPresetControlPoints(type)[2], getPresetControlPoints(type)[3]);
    }

    /**
     * Evaluates the cubic bezier to find a interpolation value for a given x.
     * The input x must be in the range [0,1] (inclusive), otherwise the returned value is undefined.
     *
     * @param x the input value for which we want to evaluate the cubic bezier
     * @return the interpolation value for x between 0 and 1
     */
    @Override
    public float getInterpolation(final float x) {
        // When PatchProxy reports the call as handled, its result is returned instead of the curve
        // value. The poly scratch points are shared, so concurrent calls on one instance overwrite
        // each other's coefficients.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 57472);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }

        return sampleY(solveTForX(x));
    }

    /**
     * Power form y(t) = a·t³ + b·t² + c·t with c = 3·p1.y, b = 3·(p2.y − p1.y) − c and a = 1 − c −
     * b. This gives y(0) = 0 and y(1) = a + b + c = 1. For preset 1: c = 0, b = 2.145, a = −1.145.
     */
    public float sampleY(float t) {
        polyC.y = 3 * startPoint.y;
        polyB.y = 3 * (endPoint.y - startPoint.y) - polyC.y;
        polyA.y = 1 - polyC.y - polyB.y;

        // finally return the computed y value
        return t * (polyC.y + t * (polyB.y + t * polyA.y));
    }

    public float solveTForX(float x) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(x)}, this, changeQuickRedirect, false, 57473);
        if (proxyResult.isSupported) {
            return (float) proxyResult.result;
        }

        // Newton starts from t = x and runs at most 13 steps. The last t is returned even if the
        // tolerance was not reached, and t is never clamped to [0,1].
        float t = x;
        // iterate over the Newton-Raphson function to solve the formula t'(t) * f(t) = sampleX(t) - x
        for (int i = 1; i < 14; ++i) {
            float tempX = sampleX(t) - x;
            if (Math.abs(tempX) < 1.e-3) { // we want accurate results up to 3 decimal places
                break;
            }
            // derivativeX reads the x coefficients that sampleX wrote just above, so sampleX must
            // run first in each step.
            t = t - tempX / derivativeX(t);
        }

        return t;

    }

    /**
     * Get the controlPoints of a particular easing strategy.
     */
    public static float[] getPresetControlPoints(int type) {
        // Each entry is {startX, startY, endX, endY}. Every x lies in [0,1], so the main
        // constructor accepts all of them.
        switch (type) {
            case 1:
                return new float[]{0.47f, 0, 0.745f, 0.715f};
            case 2:
                return new float[]{0.39f, 0.575f, 0.565f, 1.000f};
            case 3:
                return new float[]{0.445f, 0.05f, 0.55f, 0.95f};
            case 4:
                return new float[]{0.26f, 0, 0.6f, 0.2f};
            case 5:
                return new float[]{0.400f, 0.800f, 0.740f, 1.000f};
            case 6:
                return new float[]{0.480f, 0.040f, 0.520f, 0.960f};
            case 7:
                return new float[]{0.4f, 0, 0.68f, 0.060f};
            case 8:
                return new float[]{0.32f, 0.94f, 0.6f, 1};
            case 9:
                return new float[]{0.66f, 0, 0.34f, 1};
            case 10:
                return new float[]{0.52f, 0.00f, 0.74f, 0.00f};
            case 11:
                return new float[]{0.26f, 1.00f, 0.48f, 1.00f};
            case 12:
                return new float[]{0.76f, 0.00f, 0.24f, 1.00f};
            case 13:
                return new float[]{0.64f, 0.00f, 0.78f, 0.00f};
            case 14:
                return new float[]{0.22f, 1.00f, 0.36f, 1.00f};
            case 15:
                return new float[]{0.84f, 0.00f, 0.16f, 1.00f};
            case 16:
                return new float[]{0.6600f, 0, 0.86f, 0};
            case 17:
                return new float[]{0.140f, 1.000f, 0.340f, 1};
            case 18:
                return new float[]{0.9f, 0, 0.1f, 1};
            case 0:
                return new float[]{0, 0, 1, 1};
            default:
                return new float[]{0.9f, 0f, 0.1f, 1.1f};
        }
    }

    /**
     * Derivative of sampleX(). I.e. dx(t)/dt
     */
    private float derivativeX(float t) {
        return polyC.x + t * (2 * polyB.x + 3 * polyA.x * t);
    }

    /**
     * Helper method to evaluate the x coordinate of the cubic bezier curve for parameter t.
     */
    private float sampleX(float t) {
        // Same power form as sampleY. For type 0: c = 0, b = 3, a = −2, so x(t) = 3t² − 2t³, whose
        // derivative is 0 at t = 0 and t = 1.
        polyC.x = 3 * startPoint.x;
        polyB.x = 3 * (endPoint.x - startPoint.x) - polyC.x;
        polyA.x = 1 - polyC.x - polyB.x;

        // finally return the computed x value
        return t * (polyC.x + t * (polyB.x + t * polyA.x));
    }
}
