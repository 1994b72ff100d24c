/*
 * Detects a shake from accelerometer events. It keeps the previous reading truncated to whole
 * numbers, measures how far each new reading moved from it, and runs a three-state machine in
 * which a large move enters SHAKING and the next small move fires onShake. start resets the state
 * and registers for sensor events, and stop unregisters. A cooldown after each shake, and after
 * the first reading, plus the suspended flag drop events in between.
 */
package com.bytedance.ug.sdk.tools.qrscan.impl.scanner;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class ShakeDetector implements SensorEventListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeDetector.ShakeListener shakeListener;

    //上次加速度
    private int lastX, lastY, lastZ;
    /**
     * Set both when a shake fires and on the first reading after a reset, so the first
     * minIntervalMs of detection ignores every event.
     */
    private long lastShakeTime = 0;

    //抖动状态：
    //NONE：还没有上一次的加速度数据
    //IDLE：上一次的变化量 < MIN_DISTANCE
    //SHAKING：上一次的变化量 >= MIN_DISTANCE；从该状态回到IDLE时触发抖动事件
    boolean suspended = false;
    private static final int NONE = 0;
    private static final int IDLE = 1;
    private static final int SHAKING = 2;
    private int state = NONE;

    //抖动判定的最小距离
    private static final double MIN_DISTANCE = 1.4;

    //两次晃动间隔的时间
    private int minIntervalMs = 1000;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without an accelerometer; start and stop then
        // do nothing.
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * 设置抖动事件的响应器。
     */
    public void setShakeListener(ShakeDetector.ShakeListener listener) {
        shakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[] { event }, this, changeQuickRedirect, false, 57565);
        if (proxy.isSupported) {
            return;
        }

        if (event.sensor == null) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // The cooldown check comes before the suspended check, so events during the cooldown leave
        // the state untouched even while suspended.
        if (now - lastShakeTime < minIntervalMs) {
            //上次晃动还没过冷却期，本次晃动时间短了
            return;
        }

        if (suspended) {
            //暂停状态，不管你是啥，都忽略
            resetState();
            return;
        }

        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // The cast truncates toward zero, so 9.8 becomes 9 and -0.5 becomes 0.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];

            if (state != NONE) {
                //已有上次的数据：根据变化量更新状态
                int dx = Math.abs(lastX - x);
                int dy = Math.abs(lastY - y);
                int dz = Math.abs(lastZ - z);
                // For example, last (0,9,1) and now (2,9,3) give sqrt(8) ≈ 2.83, entering SHAKING;
                // a repeated (2,9,3) then gives 0, which fires onShake and returns to IDLE.
                double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
                if (distance >= MIN_DISTANCE) {
                    state = SHAKING;
                } else {
                    if (state == SHAKING) {
                        //抖动后返回，则触发事件
                        //尽量提早更新事件时间
                        lastShakeTime = now;
                        if (!suspended && shakeListener != null) {
                            shakeListener.onShake();
                        }
                    }
                    state = IDLE;
                }
            } else {
                //首次进行抖动检测：置为IDLE
                //尽量提早更新事件时间
                lastShakeTime = now;
                state = IDLE;
            }

            // Every accelerometer reading is stored, including the first, so each distance is
            // measured from the reading just before it.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 开始检测抖动。
     */
    public void start() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57564);
        if (proxy.isSupported) {
            return;
        }

        // Resetting drops the reading from before any earlier stop, so it is never compared with
        // the first new reading; lastShakeTime is kept.
        resetState();
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 停止检测抖动。
     */
    public void stop() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 57566);
        if (proxy.isSupported) {
            return;
        }

        if (accelerometer != null) {
            sensorManager.unregisterListener(this, accelerometer);
        }
    }

    private void resetState() {
        state = NONE;
        lastX = lastY = lastZ = 0;
    }

    public interface ShakeListener {

        /**
         * 当发生抖动时调用；每次有效的抖动只触发一次最新的事件。
         */
        void onShake();

    }
}
