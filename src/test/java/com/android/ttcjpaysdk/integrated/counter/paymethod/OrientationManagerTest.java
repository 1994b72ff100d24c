/*
 * Checks that the OrientationManager singleton registers one sensor listener on the activity's
 * SensorManager when listening starts, and removes it when listening stops. An accelerometer is
 * added to the shadow SensorManager first, so that a sensor exists to listen to.
 */
package com.android.ttcjpaysdk.integrated.counter.paymethod;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class OrientationManagerTest {

    @Test
    public void stoppingUnregistersTheSensorListenerOfTheActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        OrientationManager.getInstance().startListening(activity);
        // Counting listeners on the shadow shows that exactly one was registered.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        OrientationManager.getInstance().stopListening();
        assertEquals(0, shadowOf(sensors).getListeners().size());
    }
}
