/*
 * Java binding for a RenderScript script named "yuv2rgb_rotator", whose 32- and 64-bit bitcode
 * comes from Hooks. The setters copy three allocations (input, output, table) and four unsigned
 * 32-bit values into the script's globals, and keep a Java copy of each. The forEach_ methods
 * launch one of four kernels over an output allocation of U8_4 cells. Every launch passes no input
 * allocation, so the kernels reach source data only through those globals, and the setters must
 * run before a launch. Each public method goes through the patch proxy first and returns early
 * when it reports the call as supported.
 */
package com.quatetix.render;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.FieldPacker;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.Script;
import android.renderscript.ScriptC;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class Yuv2RgbRotator extends ScriptC {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slot numbers of the script's exported globals. setVar writes by index, so each number must
     * match the script's declaration order, or the value lands in a different global.
     */
    private final static int mExportVarIdx_input = 0;
    private Allocation mExportVar_input;
    private final static int mExportVarIdx_output = 1;
    private Allocation mExportVar_output;
    private final static int mExportVarIdx_table = 2;
    private Allocation mExportVar_table;
    private final static int mExportVarIdx_width = 3;
    private long mExportVar_width;
    private final static int mExportVarIdx_height = 4;
    private long mExportVar_height;
    private final static int mExportVarIdx_yStride = 5;
    private long mExportVar_yStride;
    private final static int mExportVarIdx_uvStride = 6;
    private long mExportVar_uvStride;
    /**
     * Kernel slot numbers passed to forEach; each must match the script's kernel order.
     */
    private final static int mExportForEachIdx_rotate90 = 1;
    private final static int mExportForEachIdx_rotate180 = 2;
    private final static int mExportForEachIdx_rotate270 = 3;
    private final static int mExportForEachIdx_rotateFlip = 4;

    /**
     * The Element descriptors are built from rs, so an instance stays tied to the RenderScript
     * context it was made with.
     */
    public Yuv2RgbRotator(RenderScript rs) {
        super(rs, "yuv2rgb_rotator", Hooks.getBitCode32(), Hooks.getBitCode64());
        __ALLOCATION = Element.ALLOCATION(rs);
        __U32 = Element.U32(rs);
        __U8_4 = Element.U8_4(rs);
    }

    private Element __ALLOCATION;
    private Element __U32;
    private Element __U8_4;
    /**
     * One 4-byte packer is reused by all four U32 setters. The setters are synchronized so that
     * two threads cannot reset and fill it at the same time.
     */
    private FieldPacker __rs_fp_U32;

    synchronized public void set_input(Allocation v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3282).isSupported) {
            return;
        }
        // setVar binds the allocation to the script global; the field only mirrors it on the Java
        // side.
        setVar(mExportVarIdx_input, v);
        mExportVar_input = v;
    }

    synchronized public void set_output(Allocation v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3292).isSupported) {
            return;
        }
        setVar(mExportVarIdx_output, v);
        mExportVar_output = v;
    }

    synchronized public void set_table(Allocation v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3293).isSupported) {
            return;
        }
        setVar(mExportVarIdx_table, v);
        mExportVar_table = v;
    }

    /**
     * addU32 takes a long because Java lacks an unsigned int, so values must lie in 0..4294967295.
     * The packer is reset rather than reallocated, and its same 4 bytes are refilled on each call.
     */
    synchronized public void set_width(long v) {
        if (PatchProxy.proxy(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 3302).isSupported) {
            return;
        }
        if (__rs_fp_U32 != null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_width, __rs_fp_U32);
        mExportVar_width = v;
    }

    /**
     * Packed the same way as width, but sent to the height slot (index 4).
     */
    synchronized public void set_height(long v) {
        if (PatchProxy.proxy(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 3285).isSupported) {
            return;
        }
        if (__rs_fp_U32 != null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_height, __rs_fp_U32);
        mExportVar_height = v;
    }

    /**
     * Sent as one U32 to slot 5; the script uses the new value from its next launch on.
     */
    synchronized public void set_yStride(long v) {
        if (PatchProxy.proxy(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 3294).isSupported) {
            return;
        }
        if (__rs_fp_U32 != null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_yStride, __rs_fp_U32);
        mExportVar_yStride = v;
    }

    /**
     * Sent as one U32 to slot 6, following the same reset-and-fill pattern as the other U32
     * setters.
     */
    synchronized public void set_uvStride(long v) {
        if (PatchProxy.proxy(new Object[]{new Long(v)}, this, changeQuickRedirect, false, 3297).isSupported) {
            return;
        }
        if (__rs_fp_U32 != null) {
            __rs_fp_U32.reset();
        } else {
            __rs_fp_U32 = new FieldPacker(4);
        }
        __rs_fp_U32.addU32(v);
        setVar(mExportVarIdx_uvStride, __rs_fp_U32);
        mExportVar_uvStride = v;
    }

    /**
     * A null LaunchOptions runs the kernel over every cell of aout.
     */
    public void forEach_rotate90(Allocation aout) {
        if (PatchProxy.proxy(new Object[]{aout}, this, changeQuickRedirect, false, 3279).isSupported) {
            return;
        }
        forEach_rotate90(aout, null);
    }

    public void forEach_rotate90(Allocation aout, Script.LaunchOptions sc) {
        if (PatchProxy.proxy(new Object[]{aout, sc}, this, changeQuickRedirect, false, 3281).isSupported) {
            return;
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        // No input allocation and no user data are passed, so the kernel fills aout from the
        // script globals alone.
        forEach(mExportForEachIdx_rotate90, (Allocation) null, aout, null, sc);
    }

    public void forEach_rotate180(Allocation aout) {
        if (PatchProxy.proxy(new Object[]{aout}, this, changeQuickRedirect, false, 3291).isSupported) {
            return;
        }
        forEach_rotate180(aout, null);
    }

    /**
     * Same U8_4 check and input-less launch as forEach_rotate90, using kernel slot 2.
     */
    public void forEach_rotate180(Allocation aout, Script.LaunchOptions sc) {
        if (PatchProxy.proxy(new Object[]{aout, sc}, this, changeQuickRedirect, false, 3296).isSupported) {
            return;
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_rotate180, (Allocation) null, aout, null, sc);
    }

    public void forEach_rotate270(Allocation aout) {
        if (PatchProxy.proxy(new Object[]{aout}, this, changeQuickRedirect, false, 3301).isSupported) {
            return;
        }
        forEach_rotate270(aout, null);
    }

    /**
     * Same U8_4 check and input-less launch, using kernel slot 3.
     */
    public void forEach_rotate270(Allocation aout, Script.LaunchOptions sc) {
        if (PatchProxy.proxy(new Object[]{aout, sc}, this, changeQuickRedirect, false, 3300).isSupported) {
            return;
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_rotate270, (Allocation) null, aout, null, sc);
    }

    public void forEach_rotateFlip(Allocation aout) {
        if (PatchProxy.proxy(new Object[]{aout}, this, changeQuickRedirect, false, 3299).isSupported) {
            return;
        }
        forEach_rotateFlip(aout, null);
    }

    /**
     * Same U8_4 check and input-less launch, using kernel slot 4.
     */
    public void forEach_rotateFlip(Allocation aout, Script.LaunchOptions sc) {
        if (PatchProxy.proxy(new Object[]{aout, sc}, this, changeQuickRedirect, false, 3278).isSupported) {
            return;
        }
        // check aout
        if (!aout.getType().getElement().isCompatible(__U8_4)) {
            throw new RSRuntimeException("Type mismatch with U8_4!");
        }

        forEach(mExportForEachIdx_rotateFlip, (Allocation) null, aout, null, sc);
    }

}
