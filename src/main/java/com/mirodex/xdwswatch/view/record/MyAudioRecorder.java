package com.mirodex.xdwswatch.view.record;

import android.media.MediaRecorder;

import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;

/**
 * Records the microphone to an AMR file under filesDir/record, one recording at a time.
 */
public class MyAudioRecorder implements AudioRecorder {
    private static MyAudioRecorder instance;
    private MediaRecorder recorder;
    private String voiceName;
    private boolean succ;

    public static MyAudioRecorder getInstance() {
        if (instance == null) {
            instance = new MyAudioRecorder();
        }
        return instance;
    }

    @Override
    public void ready() {
        File dir = new File(ZxhdCommonConstants.context.getFilesDir(), "record");
        dir.mkdirs();
        voiceName = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(voiceName);
    }

    @Override
    public void start() {
        // A refused microphone makes prepare or start throw; the recording then counts as failed.
        try {
            recorder.prepare();
            recorder.start();
            succ = true;
        } catch (Exception e) {
            succ = false;
        }
    }

    @Override
    public void stop() {
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            succ = false;
        }
        recorder.release();
        recorder = null;
    }

    @Override
    public boolean ifRecordSucc() {
        return succ;
    }

    @Override
    public String getVoiceName() {
        return voiceName;
    }

    @Override
    public void deleteOldFile() {
        if (voiceName != null) {
            new File(voiceName).delete();
        }
    }
}
