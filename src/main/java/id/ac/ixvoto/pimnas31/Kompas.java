/*
 * Turns two sensor streams into a compass heading. start registers this object for whichever of
 * the accelerometer and magnetometer the device has, and each event stores the latest reading of
 * its own sensor. Once both sensors have reported, every later event builds a rotation matrix,
 * takes its azimuth and passes it to the listener. stop unregisters both sensors. A listener must
 * be set before events arrive.
 */
package id.ac.ixvoto.pimnas31;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass for the map. It reads the accelerometer and the magnetic field and hands the azimuth in
 * degrees (0 = north, clockwise) to its listener. A device without those sensors gets no azimuth.
 */
public class Kompas implements SensorEventListener {

    public interface KompasListener {
        void onNewAzimuth(float azimuth);
    }

    private KompasListener listener;

    private SensorManager sensorManager;
    private Sensor gsensor;
    private Sensor msensor;

    // The last reading of each sensor; the azimuth needs both.
    private float[] mGravity = new float[3];
    private float[] mGeomagnetic = new float[3];
    private boolean hasGravity = false;
    private boolean hasGeomagnetic = false;

    /**
     * Scratch arrays reused on every event: getRotationMatrix fills the 3x3 matrices, and
     * getOrientation fills azimuth, pitch and roll in radians.
     */
    private float[] rotation = new float[9];
    private float[] inclination = new float[9];
    private float[] orientation = new float[3];

    public Kompas(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null when the device lacks that sensor, and start then skips
        // it.
        gsensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        msensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    }

    public void setListener(KompasListener l) {
        listener = l;
    }

    public void start() {
        if (gsensor != null) {
            sensorManager.registerListener(this, gsensor, SensorManager.SENSOR_DELAY_GAME);
        }
        if (msensor != null) {
            sensorManager.registerListener(this, msensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Only the first three values are copied into the field, so later events do not change
            // the stored reading.
            System.arraycopy(event.values, 0, mGravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mGeomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        if (hasGravity && hasGeomagnetic
                && SensorManager.getRotationMatrix(rotation, inclination, mGravity, mGeomagnetic)) {
            SensorManager.getOrientation(rotation, orientation);
            // orientation[0] converts to -180..180 degrees. Adding 360 and taking the remainder
            // maps it to 0..360, so -90 becomes 270 and 45 stays 45.
            float azimuth = (float) ((Math.toDegrees(orientation[0]) + 360) % 360);
            listener.onNewAzimuth(azimuth);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
