package com.mirodex.xdwswatch.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;

/**
 * 标题 + 内容 + 确定/取消 对话框. The message line shows once it is set.
 */
public class TitleAndMessageSureAndCancelDialog extends TitleSureAndCancelDialog {

    private TextView message;

    public TitleAndMessageSureAndCancelDialog(Context context) {
        super(context, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        message = (TextView) findViewById(R.id.dialog_message);
    }

    public void setTitleText(String text) {
        setsure_and_cancel_title_text(text);
    }

    public void setMessageText(String text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    public void setdialog_canceland_btn_text(String text) {
        cancle.setText(text);
    }
}
