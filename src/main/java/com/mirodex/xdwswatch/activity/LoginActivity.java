/*
 * Runs the login screen: it takes an account and a password, enables the login button only for
 * valid input, and sends the account with an AES-encrypted password to the "api/user/login"
 * endpoint through LoginVolleyHttp. On success, loginSaveData stores the user id, token and a
 * "logining" flag in the "preferences_key" preferences, and then the push service and MainActivity
 * are started. On a later onCreate that flag sends the user straight to MainActivity. The
 * login_nothing view is hidden when either field is touched, and shown again when an outside touch
 * hides the keyboard or the root layout's bottom grows sharply.
 */
package com.mirodex.xdwswatch.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.activity.lang.PasswordFindBackActivity;
import com.mirodex.xdwswatch.activity.lang.RegistActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.http.LoginVolleyHttp;
import com.mirodex.xdwswatch.http.LoginVolleyHttp.LoginCallBack;
import com.mirodex.xdwswatch.http.LoginVolleyHttp.LoginErrorCallBack;
import com.mirodex.xdwswatch.util.AESOperator;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.ScrollImageView;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.androidpn.client.ServiceManager;
import org.json.JSONObject;

/**
 * Implements OnLayoutChangeListener so that initView can register the activity itself on
 * login_root.
 */
public class LoginActivity extends BaseActivity implements OnLayoutChangeListener {

    /**
     * Holds the same object as this; it is used as the Context for AndroidUtil, LoginVolleyHttp
     * and ZxhdCommonConstants.init.
     */
    private Activity mActivity;
    private EditText editt_account;
    private EditText editt_login_password;
    private TextView tv_login_sure;
    private ImageView ivAccount;
    private ImageView ivLoginPassword;
    private TextView tv_forget_password;
    private SharedPreferences sp;
    /**
     * Starts as the INTENT_NUMBER extra, which initView uses to prefill the account field; each
     * login click then overwrites it with the trimmed account text.
     */
    private String mNumber;
    private String mPassword;
    public static final String INTENT_NUMBER = "LoginActivity_number";
    /**
     * Tracks the show/hide toggle; false matches the masked input type set in onCreate.
     */
    private boolean showPassword = false;
    private RequestQueue mRequestQueue;
    private View login_nothing;
    /**
     * A new dialog is created on each login click, and the login callbacks dismiss whichever one
     * is current.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout login_root;
    private InputMethodManager imm;
    private ImageView imagev_pass_show;
    private LinearLayout ll_imagev_pass_show;
    private TextView regiest_tv;
    private ScrollImageView siv;
    private RelativeLayout account_rl;
    private RelativeLayout password_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_layout);
        mRequestQueue = MyApplication.mQueue;
        // Registers this instance in the application's loginActivity field.
        MyApplication.getApp().loginActivity = this;
        mActivity = this;
        // The same preferences file is read for the "logining" flag and LAST_ACCOUT and written by
        // loginSaveData.
        sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        mNumber = getIntent().getStringExtra(INTENT_NUMBER);
        editt_account = (EditText) findViewById(R.id.editt_account);
        editt_login_password = (EditText) findViewById(R.id.editt_login_password);
        editt_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ll_imagev_pass_show = (LinearLayout) findViewById(R.id.ll_imagev_pass_show);
        imagev_pass_show = (ImageView) findViewById(R.id.imagev_pass_show);
        tv_login_sure = (TextView) findViewById(R.id.tv_login_sure);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        regiest_tv = (TextView) findViewById(R.id.regiest_tv);
        account_rl = (RelativeLayout) findViewById(R.id.account_rl);
        password_rl = (RelativeLayout) findViewById(R.id.password_rl);

        ivAccount = (ImageView) findViewById(R.id.tv_account);
        ivLoginPassword = (ImageView) findViewById(R.id.tv_login_password);

        login_nothing = findViewById(R.id.login_nothing);
        login_root = (LinearLayout) findViewById(R.id.login_root);

        siv = (ScrollImageView) findViewById(R.id.siv);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // A Chinese locale gets a phone keypad with a 20-character limit; any other locale gets a
        // text keyboard with a 30-character limit.
        if (AndroidUtil.isZh(mActivity)) {
            editt_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            editt_account.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            editt_account.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            editt_account.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // Must run after mNumber is read from the intent, because initView uses it to prefill the
        // account field.
        initView();
        // The flag is set to true by loginSaveData, so after one successful login the form is
        // skipped and MainActivity is opened through startActivityX.
        boolean islogining = sp.getBoolean("logining", false);
        if (islogining) {
            Intent main_intent = new Intent();
            main_intent.setClass(this, MainActivity.class);
            startActivityX(main_intent);
        }
    }

    /**
     * 初始化view属性和设置view监听器
     */
    private void initView() {
        regiest_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent regiest_intent = new Intent();
                regiest_intent.setClass(LoginActivity.this, RegistActivity.class);
                startActivity(regiest_intent);
            }
        });

        // Switches the password between masked and visible input types and flips the icon to
        // match.
        ll_imagev_pass_show.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showPassword) {
                    imagev_pass_show.setImageResource(R.drawable.invisible);
                    showPassword = false;
                    editt_login_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Moves the cursor back to the end of the text after the input type change.
                    editt_login_password.setSelection(editt_login_password
                            .getText().length());
                } else {
                    imagev_pass_show.setImageResource(R.drawable.visible);
                    showPassword = true;
                    editt_login_password
                            .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    editt_login_password.setSelection(editt_login_password
                            .getText().length());
                }

            }
        });
        editt_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable edit) {
                String temp_accout = editt_account.getText().toString().trim();
                String temp_password = editt_login_password.getText().toString()
                        .trim();
                // The button is enabled only when the trimmed account is non-empty and the trimmed
                // password is 6 to 16 characters long; for example, " abc123 " trims to 6
                // characters and enables it, while "abc12" (5) disables it.
                if ((!TextUtils.isEmpty(temp_accout)) && !TextUtils.isEmpty(temp_password) && temp_password.length() >= 6 && temp_password.length() <= 16) {
                    tv_login_sure.setEnabled(true);
                } else {
                    tv_login_sure.setEnabled(false);
                }
                // This check uses the untrimmed text, so an account of only spaces shows the green
                // icon while the button stays disabled.
                if (TextUtils.isEmpty(editt_account.getText().toString())) {
                    ivAccount.setImageResource(R.drawable.number_grey);
                    account_rl.setBackground(getResources().getDrawable(R.drawable.btn_30_bg_base_gray));
                } else {
                    account_rl.setBackground(getResources().getDrawable(R.drawable.btn_30_bg_base));
                    ivAccount.setImageResource(R.drawable.number_green);
                }
            }
        });
        editt_login_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp_accout = editt_account.getText().toString().trim();
                String temp_password = editt_login_password.getText().toString()
                        .trim();
                // The same rule is repeated here so that editing either field re-evaluates the
                // button.
                if ((!TextUtils.isEmpty(temp_accout)) && !TextUtils.isEmpty(temp_password) && temp_password.length() >= 6 && temp_password.length() <= 16) {
                    tv_login_sure.setEnabled(true);
                } else {
                    tv_login_sure.setEnabled(false);
                }
                if (TextUtils.isEmpty(editt_login_password.getText().toString())) {
                    ivLoginPassword.setImageResource(R.drawable.password_grey);
                    password_rl.setBackground(getResources().getDrawable(R.drawable.btn_30_bg_base_gray));
                } else {
                    ivLoginPassword.setImageResource(R.drawable.password_green);
                    password_rl.setBackground(getResources().getDrawable(R.drawable.btn_30_bg_base));
                }
            }
        });
        tv_login_sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both values are trimmed, matching the text the enable rule checked.
                mNumber = editt_account.getText().toString().trim();
                mPassword = editt_login_password.getText().toString().trim();
                try {
                    String url = Constats.ZXHD_HTTP_URL + "api/user/login";
                    // Only the encrypted password is sent, and the account always goes under the
                    // "mobilePhone" key, even when a non-Chinese locale allows free text.
                    String aes_password = AESOperator.getInstance().encrypt(mPassword);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobilePhone", mNumber);
                    params.put("password", aes_password);
                    // The dialog is shown only after encryption succeeds, so an exception from
                    // encrypt leaves no dialog open.
                    loadingDialog = new LoadingDialog(LoginActivity.this);
                    loadingDialog.show();
                    login(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_forget_password.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent forget_intent = new Intent();
                forget_intent.setClass(LoginActivity.this, PasswordFindBackActivity.class);
                startActivity(forget_intent);
            }
        });

        // An account passed in the intent takes priority; otherwise the last account saved by
        // loginSaveData is used, or an empty string. Because the watcher is added above, this
        // setText also updates the icon and the button state.
        if (!TextUtils.isEmpty(mNumber)) {
            editt_account.setText(mNumber);
        } else {
            editt_account.setText(sp.getString("LAST_ACCOUT", ""));
        }

        editt_account.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                login_nothing.setVisibility(View.GONE);
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
        editt_login_password.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                login_nothing.setVisibility(View.GONE);
                return false;
            }
        });
        login_root.addOnLayoutChangeListener(this);
    }

    /**
     * 登录请求
     */
    private void login(String url, Map<String, String> params) {
        // A new helper is built for each login and uses the application's shared request queue.
        LoginVolleyHttp loginHttp = new LoginVolleyHttp(mActivity, mRequestQueue);
        loginHttp.setLoginErrorCallBack(new LoginErrorCallBack() {

            // A network error and a login error are handled the same way: only the dialog is
            // dismissed, and nothing is shown here.
            @Override
            public void netError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void loginError() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        loginHttp.setCallBack(new LoginCallBack() {

            @Override
            public void loginSuccess(JSONObject response) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The data is saved before anything else is started; if parsing throws, the
                    // catch below prints the error and no navigation happens, though the dialog is
                    // already dismissed.
                    loginSaveData(sp, response);
                    startPushService();
                    Intent intent = new Intent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivityY(intent);
                    ZxhdCommonConstants.init(mActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        loginHttp.addJsonObjectRequest(params);
    }

    /**
     * 保存用户信息
     */
    private void loginSaveData(SharedPreferences sp, JSONObject response) throws Exception {
        // getJSONObject, getInt and getString throw when "data", "userId" or "token" is missing,
        // while optString returns an empty string for a missing "mobilePhone". A userId of 1024 is
        // stored as "1024".
        JSONObject data = response.getJSONObject("data");
        String userId = data.getInt("userId") + "";
        String token = data.getString("token");
        String mobilePhone = data.optString("mobilePhone");
        Editor edit = sp.edit();
        edit.putString("userid", userId);
        edit.putString("token", token);
        // With this flag set, the next onCreate goes straight to MainActivity.
        edit.putBoolean("logining", true);
        edit.putString("account_name", mobilePhone);
        edit.putString("userinfo_phone", mobilePhone);
        // This value is what initView prefills the account field with when no number comes in the
        // intent.
        edit.putString("LAST_ACCOUT", mobilePhone);
        // apply queues the write rather than blocking, so the preferences are written in the
        // background.
        edit.apply();
        // Reports the sign-in to analytics under the user id.
        MobclickAgent.onProfileSignIn(userId);
    }

    /**
     * 开启推送服务
     */
    private void startPushService() {
        // 推送服务
        ServiceManager serviceManager = new ServiceManager(this);
        // Sets the app logo as the push notification icon before the service is started.
        serviceManager.setNotificationIcon(R.drawable.applogo);
        serviceManager.startService();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The animation is stopped while the screen is paused and restarted in onResume.
        siv.stopAnima();
    }

    @Override
    protected void onResume() {
        super.onResume();
        siv.startAnima();
        // The password is cleared on every resume, for example when returning from registration;
        // the watcher then disables the login button.
        editt_login_password.setText("");
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only the touches that no view consumed, so this handles
        // taps outside the input fields.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                // The keyboard is hidden and login_nothing shown only when some view holds focus
                // with a window token; otherwise the tap does nothing extra.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                login_nothing.setVisibility(View.VISIBLE);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Uses the screen height, not the root view's height, as the base for the threshold below.
        int height = AndroidUtil.getScreenHeight(this);
        // A change counts as the keyboard closing when the root's bottom drops by more than a
        // quarter of the screen height. For example, on a 1920 px screen the threshold is 480, so
        // a bottom going from 1000 to 1800 (800) counts. A zero bottom on either side, as on the
        // first layout, is ignored.
        if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > (height / 4)) {
            login_nothing.setVisibility(View.VISIBLE);
        }
    }

}
