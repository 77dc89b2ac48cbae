package com.mirodex.xdwswatch.view.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Hold-to-talk under the MediaRecorder shadow: a short press is dropped, a long one finishes, 15 s ends it, a drag cancels, also when the system cancels the gesture. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordButtonTest {
    private final List<String> calls = new ArrayList<>();
    private View talk;
    private long t;

    private void press(int seconds, float dragY) throws InterruptedException {
        press(seconds, dragY, MotionEvent.ACTION_UP);
    }

    /** Ends the gesture with {@code end}: ACTION_UP for a release, ACTION_CANCEL when the system takes the gesture away. */
    private void press(int seconds, float dragY, int end) throws InterruptedException {
        // a press within 2 s (wall clock) of the last one is ignored
        Thread.sleep(2100);
        t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        if (dragY != 0) talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 10 + dragY, 0));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, end, 10, 10 + dragY, 0));
    }

    @Test
    public void shortPressDroppedLongOneFinishesMaxEndsItDragCancels() throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ZxhdCommonConstants.context = host.getApplicationContext();
        MyAudioRecordButton button = new MyAudioRecordButton(host);
        host.setContentView(button);
        button.setAudioRecord(MyAudioRecorder.getInstance());
        button.setOnFinish(new AudioRecordButton.OnFinish() {
            public void Finish(String voiceName, float time) { calls.add("finish " + (int) time); }
            public void start() { }
            public void onTouchOver() { }
            public void toLongVoice(String voiceName, float time) { calls.add("long " + (int) time); }
            public void shortVoice() { calls.add("short"); }
            public void onCancleSend() { calls.add("cancel"); }
            public void onFlushUI(double decibel, float samplingTime, int volume) { }
        });
        talk = button.findViewById(R.id.iv_record_icon);

        press(1, 0);
        press(4, 0);
        assertTrue(MyAudioRecorder.getInstance().ifRecordSucc());
        assertTrue(MyAudioRecorder.getInstance().getVoiceName().endsWith(".amr"));
        press(16, 0);
        press(3, 150);
        assertEquals(List.of("short", "finish 4", "long 15", "cancel"), calls);

        // a drag away that the system cancels drops that clip; the next one, drifting only 50 px, is sent
        calls.clear();
        press(3, 150, MotionEvent.ACTION_CANCEL);
        press(3, 50);
        assertEquals(List.of("finish 3"), calls);
    }
}
