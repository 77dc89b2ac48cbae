package com.mirodex.xdwswatch.view.dialog;

import android.content.Context;
import android.view.View;

/**
 * Title, info text, a left (cancel) and a right (confirm) button.
 */
public class TwoTextTwoButtonDialog extends TitleAndMessageSureAndCancelDialog {

    public TwoTextTwoButtonDialog(Context context) {
        super(context);
    }

    public void setInfoText(String text) {
        setMessageText(text);
    }

    public void setLeftButtonText(String text) {
        setdialog_canceland_btn_text(text);
    }

    public void setRightButtonText(String text) {
        setdialog_sureand_btn_text(text);
    }

    public void setLeftButtonClick(View.OnClickListener listener) {
        setCancleListener(listener);
    }

    public void setRightButtonClick(View.OnClickListener listener) {
        setSureListener(listener);
    }
}
