/*
 * Declares the device operations callers go through: sensor lookup, opening and releasing cameras,
 * runtime permission requests, and starting, stopping and releasing audio recorders;
 * DeviceAccessorImpl implements each one by forwarding to Android APIs.
 */
package com.ss.android.cert.manager.adapter;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;

public interface DeviceAccessor {
    Sensor getDefaultSensor(SensorManager sensorManager, int kind);

    Camera openCamera();

    Camera openCamera(int id);

    void releaseCamera(Camera camera);

    void requestPermissions(Activity activity, String[] permissions, int check);

    void releaseRecorder(AudioRecord recorder);

    void startRecording(AudioRecord recorder);

    void stopRecording(AudioRecord recorder);
}
