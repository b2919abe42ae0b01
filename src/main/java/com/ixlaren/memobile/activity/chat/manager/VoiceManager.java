/*
 * Switches voice output between the loudspeaker and the earpiece and blanks the screen, driven by
 * the proximity sensor. The constructor registers the sensor listener at once, so each getManager
 * call creates a live instance that must be destroyed to unregister it and release the wake lock.
 * A near reading routes audio to the earpiece and acquires a proximity screen-off wake lock. A far
 * reading returns to the speaker and releases the lock. In fixed mode the earpiece stays in use
 * whatever the sensor reports, while the screen still follows the sensor.
 */
package com.ixlaren.memobile.activity.chat.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.PowerManager;

public class VoiceManager {

    private static final String TAG = VoiceManager.class.getSimpleName();

    private AudioManager mAM;
    private PowerManager mPM;
    private SensorManager mSM;
    private Sensor mSensor;
    /**
     * Last proximity reading. It starts at the sensor's maximum range, which counts as far until
     * the first event arrives.
     */
    private float mSenseValue;
    private boolean mIsFixMode;
    private PowerManager.WakeLock mWakeLock;
    private OnScreenChangeListener mScreenChangeListener;

    public static VoiceManager getManager(Context context) {
        return new VoiceManager(context);
    }


    private VoiceManager(Context context) {
        this.mPM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        this.mAM = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mSM = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(mSM != null){
            this.mSensor = mSM.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        if(mSensor != null){
            this.mSenseValue = mSensor.getMaximumRange();
            mSM.registerListener(mListener,mSensor,SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void destroy() {
        // Turns the screen back on before the services are dropped. After this only a new instance
        // from getManager is usable.
        setScreenOn();
        if(mSM != null && mSensor != null) {
            mSM.unregisterListener(mListener,mSensor);
        }
        mPM = null;
        mSM = null;
        mAM = null;
        mSensor = null;
    }

    public void enterToReceiver() {
        // Fixed mode stops sensor events from switching the route back to the speaker.
        mIsFixMode = true;
        changeToReceiver();
    }

    public void exitFromReceiver() {
        mIsFixMode = false;
        // Goes back to the speaker only if the last reading is far. If it is near, the earpiece
        // stays until the sensor next reports far. Without a sensor, it always goes back.
        if(mSensor == null || mSenseValue >= mSensor.getMaximumRange()) {
            changeToSpeaker();
        }
    }

    private void changeToSpeaker() {
        mAM.setMode(AudioManager.MODE_NORMAL);
        mAM.setSpeakerphoneOn(true);
    }

    private void changeToHeadset() {
        mAM.setSpeakerphoneOn(false);
    }

    private void changeToReceiver() {
        mAM.setSpeakerphoneOn(false);
        // Speakerphone off together with communication mode sends audio to the earpiece.
        mAM.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    private void setScreenOff() {
        // The lock is created once and acquired again on each near reading.
        if(mWakeLock == null) {
            mWakeLock = mPM.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        mWakeLock.acquire();
        if(mScreenChangeListener != null) {
            mScreenChangeListener.changeScreenOff();
        }
    }

    private void setScreenOn() {
        if(mWakeLock != null) {
            // Turning off reference counting lets one release free every acquire made by repeated
            // near readings.
            mWakeLock.setReferenceCounted(false);
            mWakeLock.release();
            // Listeners hear changeScreenOn only when a lock was actually held, and the next near
            // reading creates a new lock.
            mWakeLock = null;
            if(mScreenChangeListener != null) {
                mScreenChangeListener.changeScreenOn();
            }
        }
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        this.mScreenChangeListener = listener;
    }

    public interface OnScreenChangeListener {
        void changeScreenOn();
        void changeScreenOff();
    }

    private SensorEventListener mListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
            mSenseValue = event.values[0];
            // A reading at or above the maximum range counts as far, and any smaller value counts
            // as near.
            if(mSenseValue >= mSensor.getMaximumRange()) {
                if(!mIsFixMode) {
                    changeToSpeaker();
                }
                setScreenOn();
            } else {
                if(!mIsFixMode) {
                    changeToReceiver();
                }
                setScreenOff();
            }
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

}
