/*
 * Detects shakes from accelerometer events and calls each registered ShakeListener's onShake
 * synchronously. Events less than 100 ms after the last handled one are ignored. For the rest, the
 * change in x, y and z since that event is turned into a speed and compared with shakeThreshold.
 * start must be called to register with the sensor service.
 */
package com.pelmezo.kkphone.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.FloatMath;

import com.pelmezo.kkphone.util.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;

public class ShakeDetector implements SensorEventListener {
    static int shakeCount = 0;
    static long lastShakeTime = 0;
    ArrayList listeners;
    Context context;
    SensorManager sensorManager;
    long lastSensorTime;
    float lastX;
    float lastY;
    float lastZ;
    private final String tag = "ShakeDetector";
    public int shakeThreshold = 2000;

    public ShakeDetector(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        // The first event compares against time 0 and zero readings, so it sets the baseline with
        // a huge delta and a near-zero speed.
        long delta = now - this.lastSensorTime;
        if (delta >= 100) {
            this.lastSensorTime = now;
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            float dz = z - this.lastZ;
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            // Length of the change vector per millisecond, scaled by 10000: a change of 25 over
            // 100 ms gives 25 / 100 * 10000 = 2500, which exceeds the default 2000.
            float speed = (FloatMath.sqrt((dx * dx) + (dy * dy) + (dz * dz)) / ((float) delta)) * 10000.0f;
            if (speed > ((float) this.shakeThreshold)) {
                notifyListeners();
                lastShakeTime = now;
            }
        }
    }

    private void notifyListeners() {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ShakeListener) it.next()).onShake();
        }
    }

    /**
     * Throws UnsupportedOperationException when there is no sensor service or no accelerometer.
     */
    public void start() {
        DebugLog.logMessage(this.tag, "start Sensor");
        if (this.sensorManager == null) {
            throw new UnsupportedOperationException();
        }
        Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            DebugLog.logMessage(this.tag, "start Sensor success");
            return;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * A listener already present is not added again, so it is notified once per shake.
     */
    public void addListener(ShakeListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }
}
