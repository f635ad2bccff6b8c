// Stand-in for MP3Recorder 1.0.4 (com.czt.mp3recorder.MP3Recorder): no microphone is read; a take is written as a valid MP3 file of silence as long as the recording ran.
package com.czt.mp3recorder;

import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final int ERROR_TYPE = 22;
    /**
     * One MPEG-1 Layer III frame, 128 kbit/s, 44.1 kHz, mono: 417 bytes, 1152 samples.
     */
    private static final int FRAME_BYTES = 417;
    private static final double FRAMES_PER_MS = 44100.0 / 1152 / 1000;

    private final File recordFile;
    private Handler errorHandler;
    private boolean recording;
    private boolean pause;
    private long startedAt;
    private long recordedMs;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void setErrorHandler(Handler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public void start() throws IOException {
        if (recording) {
            return;
        }
        new FileOutputStream(recordFile).close();
        recordedMs = 0;
        startedAt = SystemClock.elapsedRealtime();
        pause = false;
        recording = true;
    }

    /**
     * The loudness of the last samples read; silence reads 0.
     */
    public int getRealVolume() {
        return 0;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setPause(boolean pause) {
        if (!recording || this.pause == pause) {
            return;
        }
        if (pause) {
            recordedMs += SystemClock.elapsedRealtime() - startedAt;
        } else {
            startedAt = SystemClock.elapsedRealtime();
        }
        this.pause = pause;
    }

    /**
     * Ends the take and writes one silent frame for every 26 ms recorded.
     */
    public void stop() {
        if (!recording) {
            return;
        }
        setPause(true);
        recording = false;
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0xC0;
        long frames = Math.max(1, Math.round(recordedMs * FRAMES_PER_MS));
        try {
            FileOutputStream out = new FileOutputStream(recordFile);
            try {
                for (long i = 0; i < frames; i++) {
                    out.write(frame);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            if (errorHandler != null) {
                errorHandler.sendEmptyMessage(ERROR_TYPE);
            }
        }
    }
}
