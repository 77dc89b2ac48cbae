package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mirodex.xdwswatch.view.dialog.HintDialog;

/**
 * 重新登录提示. Its button ends the session and opens the login screen.
 * Built as new ReloginDialog(context).new Builder(context).setTitle(id).create().
 */
public class ReloginDialog extends HintDialog {

    public ReloginDialog(final Context context) {
        super(context);
        setCenterSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Without "logining" the login screen stays instead of skipping to the main one.
                context.getSharedPreferences("preferences_key", Context.MODE_PRIVATE).edit()
                        .putBoolean("logining", false).remove("token").apply();
                Intent intent = new Intent();
                intent.setClassName(context, "com.mirodex.xdwswatch.activity.LoginActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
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
