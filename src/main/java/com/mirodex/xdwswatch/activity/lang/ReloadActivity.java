/*
 * Shows the text of the msg extra in a hint dialog with outside touches disabled and
 * setKeyDownEnable(false). It has two exits, its confirm button and the back key handled below.
 * Both finish the screen and clear stored user info through UserService.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.view.dialog.HintDialog;

public class ReloadActivity extends BaseActivity {

    private HintDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token);
        String msg = getIntent().getStringExtra("msg");
        dialog = new HintDialog(this, R.layout.dialog_hint, R.style.Theme_dialog);
        dialog.setHintText(msg);
        dialog.setCenterSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                new UserService(null).clearUserInfo();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setKeyDownEnable(false);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog before finishing, then clears user info just as the confirm
        // button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            finish();
            new UserService(null).clearUserInfo();
        }
        // true is returned for every key, so no key press reaches the default handling.
        return true;
    }


}
