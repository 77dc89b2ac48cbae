/*
 * Builds Volley JSON requests with the app's shared headers and a 10 s timeout with one retry, and
 * builds a loading dialog that the back key cannot cancel. Object requests check each reply's code
 * first. A 2205 or 2204 reply opens ReloadActivity instead of reaching the caller. That is skipped
 * when the app is in the background or when LoginActivity, RegistActivity,
 * PasswordFindBackActivity, StartActivity or ReloadActivity is in front. MyJSONObjectListen is a
 * separate listener that shows ReloginDialog for the same codes.
 */
package com.mirodex.xdwswatch.http;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.LoginActivity;
import com.mirodex.xdwswatch.activity.StartActivity;
import com.mirodex.xdwswatch.activity.lang.PasswordFindBackActivity;
import com.mirodex.xdwswatch.activity.lang.RegistActivity;
import com.mirodex.xdwswatch.activity.lang.ReloadActivity;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.ReloginDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 创建json格式请求
 */
public class VolleyJsonUtil {
    /**
     * Tag for this class's log lines; the token check in the array request logs under "token"
     * instead.
     */
    private static final String TAG = "VolleyJsonUtil";
    private static String preUrl = "";
    private static long preConn = 0L;


    /**
     * The body is params turned into a JSON object with string values, e.g. {"id" -> "5"} is sent
     * as {"id":"5"}; listen is wrapped by the code check below, while errorListener goes to Volley
     * unchanged.
     */
    public static JsonRequest createJsonObjectRequest(int method, final String url, Map<String, String> params,
                                                      Response.Listener<JSONObject> listen, Response.ErrorListener errorListener) {
        JSONObject jsonObject = new JSONObject(params);
        JsonRequest<JSONObject> jsonRequest = new JsonObjectRequest(method, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                LogUtil.i(TAG,"url:" + url + "  response" + response.toString());
                // optInt yields 0 when "code" is missing or not a number, so such replies match no
                // branch and go straight to listen.
                int code = response.optInt("code");
                String errorMsg = "";
                // This shared context supplies the message strings, the foreground check and the
                // ReloadActivity launch, so those branches need it set before a 2205, 2204 or
                // 23113 reply arrives.
                Context context = ZxhdCommonConstants.context;
                // 2205 (token expired) and 2204 (logged in elsewhere) each have their text; a
                // non-empty errorMsg is what diverts the response from the listener.
                if(2205 == code){
                    errorMsg = context.getResources().getString(R.string.relogin_token_fail);
                }else if(2204 == code){
                    errorMsg = context.getResources().getString(R.string.relogin_other_login);
                }else if(code == 23113){
                    // 23113 only shows a toast for 3000 ms; errorMsg stays empty, so the reply is
                    // still handed to listen below.
                    ToastUtil.showToast(context,R.string.old_password_error,3000);
                }

                // A 2205 or 2204 reply never reaches listen, whether or not ReloadActivity opens,
                // so the caller gets no callback for it.
                if(TextUtils.isEmpty(errorMsg)){
                    if(listen!=null)
                    listen.onResponse(response);
                }else if(!AndroidUtil.isForeground(LoginActivity.class.getName())
                        && !AndroidUtil.isForeground(RegistActivity.class.getName())
                        && !AndroidUtil.isForeground(PasswordFindBackActivity.class.getName())
                        && !AndroidUtil.isForeground(StartActivity.class.getName())
                        &&AndroidUtil.isAppOnForeground(context)
                        && !AndroidUtil.isForeground(ReloadActivity.class.getName())){//避免重复弹出提示
                    Intent intent = new Intent();
                    // NEW_TASK lets startActivity run from a context that need not be an Activity;
                    // CLEAR_TOP, when ReloadActivity is already in the task, closes the screens
                    // above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(context,ReloadActivity.class);
                    intent.putExtra("msg",errorMsg);
                    context.startActivity(intent);
                }
            }
        }, errorListener) {
            // Volley asks for headers when it sends the request, so the token is read from
            // preferences at send time, and a token stored after the request was built is still
            // used.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(
                        "preferences_key", Context.MODE_PRIVATE);
                String token = preferences.getString("token", "");
                LogUtil.d(TAG, "token present: " + !TextUtils.isEmpty(token));
                // With no stored token the authorization header is left out rather than sent
                // empty.
                if (!TextUtils.isEmpty(token)) {
                    headers.put("authorization", token);
                }
                headers.put("source", Constats.HTTP_SOURCE);
                String vername = AndroidUtil.getVersion(MyApplication.getContext());
                headers.put("version", vername);
                String country = AndroidUtil.getCountry(MyApplication.getContext());
                String language = AndroidUtil.getLanguage(MyApplication.getContext());
                // "en" gives zh_EN; "zh" with country HK or TW gives zh_TC, e.g. zh-TW yields
                // zh_TC, and any other zh country gives zh_CN; another language such as "fr" sends
                // no language header.
                if (language.equals("en")) {
                    headers.put("language", "zh_EN");
                } else if (language.equals("zh")) {
                    //台湾或者香港
                    if (country.equals("HK") || country.equals("TW")) {
                        headers.put("language", "zh_TC");
                    } else {
                        headers.put("language", "zh_CN");
                    }
                }
                headers.put("clientType", "android");
                return headers;
            }
        };
        //设置超时时间
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // DefaultRetryPolicy(10000, 1, 1.0f) waits 10 s on the first try, then adds 10000 × 1.0
        // for a single 20 s retry before errorListener is called.
        return jsonRequest;
    }


    /**
     * This is a non-static inner class, so it is created through an instance, e.g. new
     * VolleyJsonUtil().new MyJSONObjectListen(ctx); it reacts only to failed replies and shows
     * dialogs on mContext.
     */
    public class MyJSONObjectListen implements Response.Listener<JSONObject> {
        private Context mContext;
        public MyJSONObjectListen(Context context) {
            this.mContext= context;
        }

        @Override
        public void onResponse(JSONObject response) {
            // optBoolean gives false when "success" is missing, so a reply without it is treated
            // as a failure and its code is checked.
            boolean successs = response.optBoolean("success");
            if (!successs) {
                int code = response.optInt("code");
                if(2205 == code){
                    if(mContext!=null){
                        ReloginDialog dialog = new ReloginDialog(mContext).new Builder(mContext)
                                .setTitle(R.string.relogin_token_fail).create();
                        dialog.show();
                    }
                }else if(2204 == code){
                    ReloginDialog dialog = new ReloginDialog(mContext).new Builder(mContext)
                            .setTitle(R.string.relogin_other_login).create();
                    dialog.show();
                }else if(code == 23113){//原密码错误
                    ToastUtil.showToast(mContext,R.string.old_password_error,3000);
                }
            }
        }
    }


    /**
     * Unlike the object request, the reply goes straight to listen with no code check, no source
     * header is sent, and the language depends on AndroidUtil.isZh alone.
     */
    public static JsonRequest createJsonArrayRequest(int method, String url, Map<String, String> params,
                                                     Response.Listener<JSONArray> listen, Response.ErrorListener errorListener) {
        LogUtil.d(TAG, "url = " + url);
        JSONObject jsonObject = new JSONObject(params);
        JsonRequest<JSONArray> jsonRequest = new MyjsonPostRequest(method, url, jsonObject, listen, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                SharedPreferences preferences = MyApplication.getContext().getSharedPreferences(
                        "preferences_key", Context.MODE_PRIVATE);
                String token = preferences.getString("token", "");
                LogUtil.d("token", "token present: " + !TextUtils.isEmpty(token));
                if (!TextUtils.isEmpty(token)) {
                    headers.put("authorization", token);
                }
                String vername = AndroidUtil.getVersion(MyApplication.getContext());
                headers.put("version", vername);
                if (AndroidUtil.isZh(MyApplication.getContext())) {
                    headers.put("language", "zh_CN");
                } else {
                    headers.put("language", "zh_EN");
                }
                headers.put("clientType", "android");
                return headers;
            }
        };
        //设置超时时间
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        return jsonRequest;
    }

    /**
     * 得到自定义的progressDialog
     *
     * @return Dialog
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        View v = LayoutInflater.from(context).inflate(R.layout.progressdialog, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.progressdialog);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // The dialog is returned unshown with its animation already running; since back cannot
        // cancel it, the caller must dismiss it.
        return loadingDialog;

    }
}
