package com.mirodex.xdwswatch.view.record;

/**
 * 录音机: what the hold-to-talk button drives. ready() before each start(); after stop(),
 * ifRecordSucc() tells whether getVoiceName() holds a usable recording.
 */
public interface AudioRecorder {
    void ready();

    void start();

    void stop();

    boolean ifRecordSucc();

    /** Path of the last recording. */
    String getVoiceName();

    /** Deletes the last recording. */
    void deleteOldFile();
}
