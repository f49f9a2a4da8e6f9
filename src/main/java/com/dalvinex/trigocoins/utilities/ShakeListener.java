/*
 * Listens to the accelerometer and turns each reading into a force in g. It counts a shake when
 * that force is high and the last shake is far enough back, then pulses the view with
 * CalcUtil.getAnimation and calls the registered callback. The constructor starts listening
 * through resume, and pause stops it.
 */
package com.dalvinex.trigocoins.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

/**
 * Reports shakes of the device from the accelerometer, and pulses the given view on each one. It
 * listens from its creation until {@link #pause()}.
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /** A shake is a force above 2.5 g, counted at most every 250 ms. */
    private static final float SHAKE_G = 2.5f;
    private static final long SHAKE_GAP_NS = 250_000_000L;

    private final SensorManager sensorManager;
    private final View view;
    private OnShakeListener listener;
    /**
     * Starting at half of Long.MIN_VALUE keeps the first event's timestamp minus this value
     * positive and above the gap without overflowing, so the first strong reading counts.
     */
    private long lastShake = Long.MIN_VALUE / 2;

    public ShakeListener(Context context, View view) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.view = view;
        resume();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void resume() {
        // Without an accelerometer nothing is registered and no shake is ever reported.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void pause() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude over standard gravity: a reading of (30, 0, 9.8) gives about 31.6 / 9.81 ≈ 3.2
        // g, which is a shake, while a phone at rest reads about 1 g.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g > SHAKE_G && event.timestamp - lastShake > SHAKE_GAP_NS) {
            lastShake = event.timestamp;
            if (view != null) view.startAnimation(CalcUtil.getAnimation());
            if (listener != null) listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
