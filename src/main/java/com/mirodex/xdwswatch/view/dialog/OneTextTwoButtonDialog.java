package com.mirodex.xdwswatch.view.dialog;

import android.content.Context;

/**
 * A title with a cancel and a confirm button.
 */
public class OneTextTwoButtonDialog extends TwoTextTwoButtonDialog {

    public OneTextTwoButtonDialog(Context context) {
        super(context);
    }
}
