package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.view.View;

import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.view.dialog.HintDialog;

/**
 * 重新登录提示. Its button ends the session and opens the login screen.
 * Built as new ReloginDialog(context).new Builder(context).setTitle(id).create().
 */
public class ReloginDialog extends HintDialog {

    public ReloginDialog(Context context) {
        super(context);
        setCenterSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Ends the session as ReloadActivity does: clears the user and opens the login screen.
                new UserService(null).clearUserInfo();
            }
        });
    }

    public class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            setHintText(context.getString(title));
            return this;
        }

        public ReloginDialog create() {
            return ReloginDialog.this;
        }
    }
}
