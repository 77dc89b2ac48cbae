package com.mirodex.xdwswatch.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

/**
 * 提示对话框: a text and one centre button, which dismisses it until a listener is set.
 */
public class HintDialog extends Dialog {

    private Context context;
    private TextView hintText;
    private View centerSure;
    private boolean keyDownEnable = true;

    public HintDialog(Context context) {
        this(context, R.layout.dialog_hint, R.style.Theme_dialog);
    }

    public HintDialog(Context context, int layout, int style) {
        super(context, style);
        this.context = context;
        setContentView(layout);
        hintText = (TextView) findViewById(R.id.dialog_hint_text);
        centerSure = findViewById(R.id.dialog_center_sure);
        setCenterSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setHintText(String text) {
        hintText.setText(text);
    }

    public void setCenterSureListener(View.OnClickListener listener) {
        centerSure.setOnClickListener(listener);
    }

    /**
     * With false, keys no longer close the dialog: they go to the activity that shows it.
     */
    public void setKeyDownEnable(boolean enable) {
        keyDownEnable = enable;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!keyDownEnable) {
            return !(context instanceof Activity) || ((Activity) context).onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
