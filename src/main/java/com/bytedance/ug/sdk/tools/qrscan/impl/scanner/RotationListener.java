/*
 * Callback that receives the new display rotation value whenever it changes.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

public interface RotationListener {

    /**
     * 当旋转角度改变时调用。
     */
    void onRotationChanged(int rotation);

}
