/*
 * Java binding for a RenderScript script that fills an RGBA output allocation from three byte
 * planes, with one kernel per rotation. Globals are pushed to the script by index through setVar
 * and mirrored in Java fields, so each getter returns the last value set. Before each launch the
 * renderer sets Width, Height, Yline, UVline and the three planes. The forEach methods take only
 * an output allocation, so the kernels read their input through these globals. Each launch covers
 * the output's full grid unless LaunchOptions narrow it.
 */
package com.bytedance.ttim.rtc.renderscript;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

public class ScriptC_yuv2rgb_rotator extends ScriptC {
    private static final String __rs_resource_name = "yuv2rgb_rotator";
    // Constructor
    public  ScriptC_yuv2rgb_rotator(RenderScript rs) {
        // Loads the script under its resource name and supplies both 32-bit and 64-bit bitcode.
        super(rs,
              __rs_resource_name,
              yuv2rgb_rotatorBitCode.getBitCode32(),
              yuv2rgb_rotatorBitCode.getBitCode64());
        // These Elements are built once here for the type check in each forEach method.
        __ALLOCATION = Element.ALLOCATION(rs);
        __U32 = Element.U32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __U32;
    private Element __U8_4;
    /**
     * __rs_fp_U32 is a single 4-byte packer shared by every unsigned 32-bit setter. Each call
     * resets and refills it, and the setters are synchronized on this instance so that two calls
     * cannot interleave on the same packer.
     */
    private FieldPacker __rs_fp_ALLOCATION;
    private FieldPacker __rs_fp_U32;
    /**
     * setVar identifies each global only by index, so indices 0 to 6 must match the script's own
     * numbering.
     */
    private final static int mExportVarIdx_Yplane = 0;
    private Allocation mExportVar_Yplane;
    /**
     * Passes the allocation to the script and keeps a Java reference; get_Yplane returns that
     * reference without reading from the script.
     */
    public synchronized void set_Yplane(Allocation v) {
        setVar(mExportVarIdx_Yplane, v);
        mExportVar_Yplane = v;
    }

    public Allocation get_Yplane() {
        return mExportVar_Yplane;
    }

    /**
     * Returns a FieldID for this global, the form ScriptGroup uses to connect scripts.
     */
    public Script.FieldID getFieldID_Yplane() {
        return createFieldID(mExportVarIdx_Yplane, null);
    }

    private final static int mExportVarIdx_Uplane = 1;
    private Allocation mExportVar_Uplane;
    public synchronized void set_Uplane(Allocation v) {
        setVar(mExportVarIdx_Uplane, v);
        mExportVar_Uplane = v;
    }

    public Allocation get_Uplane() {
        return mExportVar_Uplane;
    }

    public Script.FieldID getFieldID_Uplane() {
        return createFieldID(mExportVarIdx_Uplane, null);
    }

    private final static int mExportVarIdx_Vplane = 2;
    private Allocation mExportVar_Vplane;
    public synchronized void set_Vplane(Allocation v) {
        setVar(mExportVarIdx_Vplane, v);
        mExportVar_Vplane = v;
    }

    public Allocation get_Vplane() {
        return mExportVar_Vplane;
    }

    public Script.FieldID getFieldID_Vplane() {
        return createFieldID(mExportVarIdx_Vplane, null);
    }

    private final static int mExportVarIdx_Yline = 3;
    private long mExportVar_Yline;
    /**
     * addU32 writes v as an unsigned 32-bit value into the 4-byte packer; the renderer passes int
     * strides that are widened to long.
     */
    public synchronized void set_Yline(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_Yline, __rs_fp_U32);
        mExportVar_Yline = v;
    }

    public long get_Yline() {
        return mExportVar_Yline;
    }

    public Script.FieldID getFieldID_Yline() {
        return createFieldID(mExportVarIdx_Yline, null);
    }

    private final static int mExportVarIdx_UVline = 4;
    private long mExportVar_UVline;
    /**
     * Packed like set_Yline; the renderer passes the UV row stride, half the Y stride, so a stride
     * of 640 gives 320.
     */
    public synchronized void set_UVline(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_UVline, __rs_fp_U32);
        mExportVar_UVline = v;
    }

    public long get_UVline() {
        return mExportVar_UVline;
    }

    public Script.FieldID getFieldID_UVline() {
        return createFieldID(mExportVarIdx_UVline, null);
    }

    private final static int mExportVarIdx_Width = 5;
    private long mExportVar_Width;
    /**
     * The renderer passes the rotated output width, which equals the RGBA allocation's X
     * dimension.
     */
    public synchronized void set_Width(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_Width, __rs_fp_U32);
        mExportVar_Width = v;
    }

    public long get_Width() {
        return mExportVar_Width;
    }

    public Script.FieldID getFieldID_Width() {
        return createFieldID(mExportVarIdx_Width, null);
    }

    private final static int mExportVarIdx_Height = 6;
    private long mExportVar_Height;
    /**
     * The renderer passes the rotated output height, which equals the RGBA allocation's Y
     * dimension.
     */
    public synchronized void set_Height(long v) {
        if (__rs_fp_U32!= null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_Height, __rs_fp_U32);
        mExportVar_Height = v;
    }

    public long get_Height() {
        return mExportVar_Height;
    }

    public Script.FieldID getFieldID_Height() {
        return createFieldID(mExportVarIdx_Height, null);
    }

    /**
     * Kernel indices here run from 1 to 4; the renderer chooses among them by frame rotation.
     */
    private final static int mExportForEachIdx_YUV420toRGB = 1;
    public Script.KernelID getKernelID_YUV420toRGB() {
        return createKernelID(mExportForEachIdx_YUV420toRGB, 58, null, null);
    }

    /**
     * Launches over the whole output with no LaunchOptions.
     */
    public void forEach_YUV420toRGB(Allocation aOut) {
        forEach_YUV420toRGB(aOut, null);
    }

    /**
     * Throws RSRuntimeException before launch if the output element is not four unsigned bytes;
     * the renderer's RGBA_8888 allocation passes this check. The null input allocation means the
     * kernel runs with no input.
     */
    public void forEach_YUV420toRGB(Allocation aOut, Script.LaunchOptions sc) {
        // check aOut
        if (!aOut.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_YUV420toRGB, (Allocation) null, aOut, null, sc);
    }

    private final static int mExportForEachIdx_YUV420toRGB_180 = 2;
    public Script.KernelID getKernelID_YUV420toRGB_180() {
        return createKernelID(mExportForEachIdx_YUV420toRGB_180, 58, null, null);
    }

    public void forEach_YUV420toRGB_180(Allocation aOut) {
        forEach_YUV420toRGB_180(aOut, null);
    }

    /**
     * Same check and launch as forEach_YUV420toRGB, using the kernel the renderer picks for
     * 180-degree frames.
     */
    public void forEach_YUV420toRGB_180(Allocation aOut, Script.LaunchOptions sc) {
        // check aOut
        if (!aOut.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_YUV420toRGB_180, (Allocation) null, aOut, null, sc);
    }

    private final static int mExportForEachIdx_YUV420toRGB_90 = 3;
    public Script.KernelID getKernelID_YUV420toRGB_90() {
        return createKernelID(mExportForEachIdx_YUV420toRGB_90, 58, null, null);
    }

    public void forEach_YUV420toRGB_90(Allocation aOut) {
        forEach_YUV420toRGB_90(aOut, null);
    }

    /**
     * Same check and launch, using the kernel the renderer picks for 90-degree frames.
     */
    public void forEach_YUV420toRGB_90(Allocation aOut, Script.LaunchOptions sc) {
        // check aOut
        if (!aOut.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_YUV420toRGB_90, (Allocation) null, aOut, null, sc);
    }

    private final static int mExportForEachIdx_YUV420toRGB_270 = 4;
    public Script.KernelID getKernelID_YUV420toRGB_270() {
        return createKernelID(mExportForEachIdx_YUV420toRGB_270, 58, null, null);
    }

    public void forEach_YUV420toRGB_270(Allocation aOut) {
        forEach_YUV420toRGB_270(aOut, null);
    }

    /**
     * Same check and launch, using the kernel the renderer picks for 270-degree frames.
     */
    public void forEach_YUV420toRGB_270(Allocation aOut, Script.LaunchOptions sc) {
        // check aOut
        if (!aOut.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }
        forEach(mExportForEachIdx_YUV420toRGB_270, (Allocation) null, aOut, null, sc);
    }

}
