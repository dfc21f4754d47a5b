/*
 * Detects shakes by comparing each sampled accelerometer reading with the previous one and scaling
 * the change by the time between samples. The constructor looks up the sensor service and
 * registers at game rate. setListener registers again after unregister, while replaceListener only
 * swaps the callback.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.renvozo.library.application.BaseApplication;

public class ShakeListener implements SensorEventListener {
    private static final String TAG = "ShakeListener";
    private static final int MIN_INTERVAL_MS = 70;
    private static final int STRONG_THRESHOLD = 4000;
    private static final int WEAK_THRESHOLD = 1500;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private OnShakeListener listener;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ShakeListener() {
        init();
    }

    public void init() {
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) BaseApplication.getApplication().getSystemService(Context.SENSOR_SERVICE);
        }

        if ((this.sensorManager != null) && (this.accelerometer == null)) {
            this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        register();
    }

    private boolean registered = false;

    public void register() {
        if (!registered) {
            // Set even when no accelerometer exists, so repeated calls never register twice.
            registered = true;
            if ((this.sensorManager != null) && (this.accelerometer != null)) {
                this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    public void setListener(OnShakeListener listener) {
        this.listener = listener;
        register();
    }

    public void unregister() {
        this.registered = false;
        if (this.sensorManager != null)
            this.sensorManager.unregisterListener(this);
        // After this, shakes call nothing until setListener supplies a callback and registers
        // again.
        this.listener = null;
    }

    public void replaceListener(OnShakeListener listener) {
        this.listener = listener;
    }

    private long lastTime;

    @Override
    public void onSensorChanged(SensorEvent event) {
        long curTime = System.currentTimeMillis();
        long timeInterval = curTime - this.lastTime;

        // Samples less than 70 ms after the last accepted one are dropped without updating the
        // stored readings, which also keeps the divisor at 70 or more.
        if (timeInterval >= MIN_INTERVAL_MS) {
            this.lastTime = curTime;
            float varX = event.values[0] - this.lastX;
            float varY = event.values[1] - this.lastY;
            float varZ = event.values[2] - this.lastZ;
            this.lastX = event.values[0];
            this.lastY = event.values[1];
            this.lastZ = event.values[2];

            // This is the change per ms times 10000. For example, a change of length 30 over 70 ms
            // gives about 4286, past the strong threshold; a change of 40 over 250 ms gives 1600,
            // past the weak one.
            double shakeForce = Math.sqrt(varX * varX + varY * varY + varZ * varZ) / timeInterval * 10000.0D;
            if (((timeInterval > 200) && (shakeForce > WEAK_THRESHOLD)) || (shakeForce >= STRONG_THRESHOLD)) {
                if (this.listener != null)
                    this.listener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public static abstract interface OnShakeListener {
        public abstract void onShake();
    }
}
