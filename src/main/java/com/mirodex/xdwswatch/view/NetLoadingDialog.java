package com.mirodex.xdwswatch.view;

import android.content.Context;

import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

/**
 * The loading dialog shown while a request is in flight.
 */
public class NetLoadingDialog extends LoadingDialog {

    public NetLoadingDialog(Context context) {
        super(context);
    }
}
