package com.mirodex.xdwswatch.view.dialog;

import android.content.Context;
import android.widget.EditText;

import com.mirodex.xdwswatch.R;

/**
 * 输入对话框: a title, an input field (dialog_input) and sure/cancel buttons.
 */
public class InputDialog extends TitleSureAndCancelDialog {

    public EditText input;

    public InputDialog(Context context, int layout, int style) {
        super(context, layout, style);
        input = (EditText) findViewById(R.id.dialog_input);
    }

    public void setdialog_input_title(String text) {
        setsure_and_cancel_title_text(text);
    }
}
