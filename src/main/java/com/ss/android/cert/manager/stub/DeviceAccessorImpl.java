/*
 * Implements DeviceAccessor by forwarding each call to the matching Android API. Every method
 * first passes its arguments and its own integer id to PatchProxy.proxy. When the result has
 * isSupported set, the method returns immediately and skips the platform call; methods that return
 * a value return the cast result instead. Most methods that take a device object also ignore a
 * null argument rather than throwing.
 */
package com.ss.android.cert.manager.stub;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;

import androidx.core.app.ActivityCompat;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.cert.manager.adapter.DeviceAccessor;

public class DeviceAccessorImpl implements DeviceAccessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void requestPermissions(Activity activity, String[] permissions, int check) {
        if (PatchProxy.proxy(new Object[]{activity, permissions, check}, this, changeQuickRedirect, false, 61405).isSupported) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions, check);
    }

    @Override
    public Sensor getDefaultSensor(SensorManager sensorManager, int kind) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{sensorManager, kind}, this, changeQuickRedirect, false, 61409);
        if (result.isSupported) {
            return (Sensor) result.result;
        }
        // A null manager yields a null sensor, so callers must handle null for both a missing
        // manager and a missing sensor.
        if (sensorManager == null) return null;
        return sensorManager.getDefaultSensor(kind);
    }

    @Override
    public Camera openCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 61404);
        if (result.isSupported) {
            return (Camera) result.result;
        }
        return Camera.open();
    }

    @Override
    public Camera openCamera(int id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 61407);
        if (result.isSupported) {
            return (Camera) result.result;
        }
        // id selects the camera by index, so it should lie between 0 and one less than the
        // device's camera count.
        return Camera.open(id);
    }

    @Override
    public void releaseCamera(Camera camera) {
        if (PatchProxy.proxy(new Object[]{camera}, this, changeQuickRedirect, false, 61410).isSupported) {
            return;
        }
        // A null camera is ignored, so cleanup paths can call this even when opening failed.
        if (camera == null) return;
        camera.release();
    }

    @Override
    public void startRecording(AudioRecord recorder) {
        if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 61411).isSupported) {
            return;
        }
        // A null recorder is ignored here and in stopRecording and releaseRecorder. Otherwise call
        // these in order: start, then stop, then release.
        if (recorder == null) return;
        recorder.startRecording();
    }

    @Override
    public void stopRecording(AudioRecord recorder) {
        if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 61408).isSupported) {
            return;
        }
        if (recorder == null) return;
        recorder.stop();
    }

    @Override
    public void releaseRecorder(AudioRecord recorder) {
        if (PatchProxy.proxy(new Object[]{recorder}, this, changeQuickRedirect, false, 61406).isSupported) {
            return;
        }
        // After release, the recorder must not be passed to startRecording or stopRecording again.
        if (recorder == null) return;
        recorder.release();
    }
}
