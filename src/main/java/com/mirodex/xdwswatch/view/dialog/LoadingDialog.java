package com.mirodex.xdwswatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

/**
 * 加载对话框: a turning mark over a short text, as VolleyJsonUtil.createLoadingDialog draws it.
 */
public class LoadingDialog extends Dialog {

    private TextView tipTextView;

    public LoadingDialog(Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.progressdialog);
        tipTextView = (TextView) findViewById(R.id.tipTextView);
        findViewById(R.id.img).startAnimation(AnimationUtils.loadAnimation(context, R.anim.progressdialog));
    }

    public void setdialog_text(String text) {
        tipTextView.setText(text);
    }
}
