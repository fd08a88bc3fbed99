/*
 * Turns rotation-vector sensor readings into a 4x4 rotation matrix that follows the display and is
 * recentred on the first reading. It also passes a roll angle to every callback. All matrices are
 * reused buffers, so callbacks get the same array on each event, and its contents are overwritten
 * by the next one.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class OrientationListener implements SensorEventListener {
    public final float[] rotationMatrix = new float[16];

    public final float[] tempMatrix = new float[16];

    public final float[] recenterMatrix = new float[16];

    public final float[] angles = new float[3];

    public final Display display;

    public final OrientationCallback[] callbacks;

    /**
     * Set by the first event, so the recenter matrix is based on the first orientation only.
     */
    public boolean recenterMatrixComputed;

    public interface OrientationCallback {
        void onOrientationChanged(float[] matrix, float roll);
    }

    public OrientationListener(Display display, OrientationCallback... callbacks) {
        this.display = display;
        this.callbacks = callbacks;
    }

    @Override // android.hardware.SensorEventListener
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public void onSensorChanged(SensorEvent sensorEvent) {
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
        float[] matrix = this.rotationMatrix;
        // Values 1–3 are Surface rotations of 90, 180 and 270 degrees. Remapping swaps the axes;
        // for rotation 1, X becomes AXIS_Y (2) and Y becomes AXIS_MINUS_X (129).
        int rotation = this.display.getRotation();
        if (rotation != 0) {
            int axisX;
            int axisY;
            if (rotation != 1) {
                if (rotation == 2) {
                    axisX = 129;
                    axisY = 130;
                } else if (rotation != 3) {
                    throw new IllegalStateException();
                } else {
                    axisX = 130;
                    axisY = 1;
                }
            } else {
                axisX = 2;
                axisY = 129;
            }
            // remapCoordinateSystem cannot write into its input array, so the matrix is first
            // copied to tempMatrix.
            System.arraycopy(matrix, 0, this.tempMatrix, 0, 16);
            SensorManager.remapCoordinateSystem(this.tempMatrix, axisX, axisY, matrix);
        }
        // Remapping to X and minus Z (1, 131) before getOrientation sets the frame for the roll
        // read from angles[2].
        SensorManager.remapCoordinateSystem(this.rotationMatrix, 1, 131, this.tempMatrix);
        SensorManager.getOrientation(this.tempMatrix, this.angles);
        float roll = this.angles[2];
        Matrix.rotateM(this.rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        float[] rotated = this.rotationMatrix;
        if (!this.recenterMatrixComputed) {
            RotationMatrices.computeRecenterMatrix(this.recenterMatrix, rotated);
            this.recenterMatrixComputed = true;
        }
        // multiplyMM gives undefined results when the output overlaps an input, hence the copy.
        System.arraycopy(rotated, 0, this.tempMatrix, 0, 16);
        Matrix.multiplyMM(this.rotationMatrix, 0, this.tempMatrix, 0, this.recenterMatrix, 0);
        float[] result = this.rotationMatrix;
        for (OrientationCallback callback : this.callbacks) {
            callback.onOrientationChanged(result, roll);
        }
    }
}
