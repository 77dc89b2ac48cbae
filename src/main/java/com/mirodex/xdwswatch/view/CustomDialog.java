package com.mirodex.xdwswatch.view;

import android.content.Context;

import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

/**
 * A question with cancel and sure buttons. The layout holds the ids of TitleSureAndCancelDialog.
 */
public class CustomDialog extends TitleSureAndCancelDialog {

    public CustomDialog(Context context, int layout, int style) {
        super(context, layout, style);
    }

    public void setCustomTitle(String text) {
        setsure_and_cancel_title_text(text);
    }
}
