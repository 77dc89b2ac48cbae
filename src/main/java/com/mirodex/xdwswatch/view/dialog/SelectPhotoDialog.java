package com.mirodex.xdwswatch.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mirodex.xdwswatch.R;

/**
 * 头像来源选择: album, camera or a recommended picture. It shows itself when built.
 */
public class SelectPhotoDialog extends Dialog {

    public SelectPhotoDialog(Context context) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_select_photo);
        show();
    }

    public void setOnSelect_albumListen(View.OnClickListener listener) {
        findViewById(R.id.select_album).setOnClickListener(listener);
    }

    public void setOnTake_pictureListen(View.OnClickListener listener) {
        findViewById(R.id.take_picture).setOnClickListener(listener);
    }

    public void setOnRecommend_pictureListen(View.OnClickListener listener) {
        findViewById(R.id.recommend_picture).setOnClickListener(listener);
    }
}
