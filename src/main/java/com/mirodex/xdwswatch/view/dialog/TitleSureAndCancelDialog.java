package com.mirodex.xdwswatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

/**
 * 标题 + 确定/取消 对话框. The layout holds sure_and_cancel_title_text, dialog_sureand_btn and
 * dialog_canceland_btn. Either button dismisses the dialog until the caller sets its own listener.
 */
public class TitleSureAndCancelDialog extends Dialog {

    protected TextView title;
    protected TextView sure;
    protected TextView cancle;

    public TitleSureAndCancelDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
        title = (TextView) findViewById(R.id.sure_and_cancel_title_text);
        sure = (TextView) findViewById(R.id.dialog_sureand_btn);
        cancle = (TextView) findViewById(R.id.dialog_canceland_btn);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        sure.setOnClickListener(dismiss);
        cancle.setOnClickListener(dismiss);
    }

    public void setsure_and_cancel_title_text(String text) {
        title.setText(text);
    }

    public void setdialog_sureand_btn_text(String text) {
        sure.setText(text);
    }

    public void setSureListener(View.OnClickListener listener) {
        sure.setOnClickListener(listener);
    }

    public void setCancleListener(View.OnClickListener listener) {
        cancle.setOnClickListener(listener);
    }
}
