/*
 * Records 16-bit PCM from the microphone for a video. start opens an AudioRecord with twice the
 * minimum buffer and starts a thread that reads chunks of the minimum buffer size and passes each
 * one to the listener with a System.nanoTime stamp. stop clears the running flag and waits for
 * that thread; both methods are synchronized on the device.
 */
package com.valdatro.codec.camera;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * The microphone while a video is recorded: 16-bit PCM read on a thread of its own and handed to
 * a listener with its time stamp.
 */
public class AudioDevice {

    public interface PcmListener {
        void onPcm(byte[] pcm, int length, long timeStampInNs);
    }

    /** Sample rate and channel count of the recording. */
    public static class Params {
        /**
         * Defaults are 44100 Hz with one channel.
         */
        private int sampleRate = 44100;
        private int channelCount = 1;

        public int getSampleRate() {
            return sampleRate;
        }

        public void setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public void setChannelCount(int channelCount) {
            this.channelCount = channelCount;
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public static AudioDevice create(Params params) {
            return new AudioDevice(params);
        }
    }

    private final Params params;
    private volatile boolean running;
    private Thread thread;

    public AudioDevice(Params params) {
        this.params = params;
    }

    public Params getParams() {
        return params;
    }

    /** Starts reading; false when the microphone can't be opened. */
    public synchronized boolean start(final PcmListener listener) {
        // A second start while running returns true and keeps the first listener.
        if (running) {
            return true;
        }
        // A channel count of 2 records stereo, and any other value records mono.
        int channelConfig = params.channelCount == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int minBuffer = AudioRecord.getMinBufferSize(params.sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code for parameters the device can't record.
        if (minBuffer <= 0) {
            return false;
        }
        final AudioRecord record;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, params.sampleRate, channelConfig,
                    AudioFormat.ENCODING_PCM_16BIT, minBuffer * 2);
        } catch (RuntimeException e) {
            return false;
        }
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        running = true;
        // One buffer is reused for every read, so a listener must copy the bytes before returning;
        // the next read overwrites them.
        final byte[] buffer = new byte[minBuffer];
        thread = new Thread(() -> {
            record.startRecording();
            try {
                while (running) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        listener.onPcm(buffer, n, System.nanoTime());
                    }
                }
            } finally {
                // Runs when the loop ends or the listener throws, so the record is always stopped
                // and released on the reading thread.
                record.stop();
                record.release();
            }
        }, "AudioDevice");
        thread.start();
        return true;
    }

    public synchronized void stop() {
        running = false;
        if (thread != null) {
            try {
                // Waits at most one second; a thread still blocked in read then finishes by
                // itself, and thread is nulled either way so a later start can begin again.
                thread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching InterruptedException clears.
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }
}
