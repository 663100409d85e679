/*
 * Turns sensor readings into a smoothed tilt that it passes to the activity's logo on every event.
 */
package com.belmevel.proed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationListener implements SensorEventListener {
    final MainActivity activity;
    float tiltX, tiltY;

    OrientationListener(final MainActivity activity) {
        this.activity = activity;
        tiltX = tiltY = 0f;
    }

    @Override
    public final void onAccuracyChanged(final Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        final float x = event.values[0];
        final float y = event.values[1];
        // Readings below 0.05 in magnitude decay the tilt by 2 percent, and larger ones add a
        // fifth of the reading. For example, tiltX of 1 with x = 0.5 becomes 1.1, while x = 0.01
        // makes it 0.98.
        if (Math.abs(x) < 0.05f) {
            tiltX *= 0.98f;
        } else {
            tiltX += 0.2f * x;
        }
        if (Math.abs(y) < 0.05f) {
            tiltY *= 0.98f;
        } else {
            tiltY += 0.2f * y;
        }
        // The accumulated tilt is scaled by 0.3 before being passed on; 1.1 becomes 0.33.
        activity.updateLogoTilt(tiltX * 0.3f, tiltY * 0.3f);
    }
}
