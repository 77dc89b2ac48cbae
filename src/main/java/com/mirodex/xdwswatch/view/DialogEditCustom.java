package com.mirodex.xdwswatch.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A plain dialog (FindPasswordFragment keeps one for the SMS step).
 */
public class DialogEditCustom extends Dialog {

    public DialogEditCustom(Context context) {
        super(context);
    }
}
