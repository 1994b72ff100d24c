/*
 * Defines the contract a liveness detector follows: attach a config, start it with a context and
 * bundle, feed frames to predict, then read tips and fail reasons and finally reset or release it.
 * onEvent, getState and reportResult have empty defaults, so a subclass overrides them only when
 * needed.
 */
package com.ss.android.bytedcert.labcv.smash.liveness;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.bytedcert.model.LiveDetectParams;

public abstract class LivenessTask {

    public abstract int attachConfig(LiveDetectParams lightConfig);

    public void onEvent(String eventName, Bundle params) {

    }

    public int getState() {
        return 0;
    }

    public abstract int start(Context context, Bundle bundle);


    public abstract int setParam(int[] params, float[] values);


    public abstract int predict(byte[] data, int type, byte[] hInput, int width, int height);



    public abstract String getTipText(int type);


    public void reportResult(boolean success, int code, String msg) {

    }

    public abstract int release();

    public abstract String getNextPrompt(int direction);


    public abstract int reset();


    public abstract boolean isActionFinished();

    public abstract String getFailReason();

}
