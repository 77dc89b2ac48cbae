package com.mirodex.xdwswatch.view.record;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hold-to-talk button under the name the chat screens use; all of it is AudioRecordButton.
 */
public class MyAudioRecordButton extends AudioRecordButton {

    public MyAudioRecordButton(Context context) {
        super(context);
    }

    public MyAudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
