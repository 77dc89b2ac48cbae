package com.mirodex.xdwswatch.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * A title with one confirm button.
 */
public class OneTextOneButtonDialog extends TwoTextTwoButtonDialog {

    public OneTextOneButtonDialog(Context context) {
        super(context);
        cancle.setVisibility(View.GONE);
    }
}
