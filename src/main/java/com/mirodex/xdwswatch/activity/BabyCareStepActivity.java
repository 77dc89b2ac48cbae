/*
 * Shows a child's step counts in day, week and month tabs and lets the user share the active tab.
 * The three fragments are created lazily into one container and switched by show and hide, while
 * the radio group keeps flag at 1, 2 or 3 for the active tab. A share click saves a screenshot and
 * a logo image under a per-user folder, reads that tab's date and step values from preferences,
 * and asks UserService for a share record. handler, given to UserService at creation, receives
 * messages 13 to 15 carrying an id, builds shareURL and opens the share sheet. The customize
 * callback then reads date, steps, shareURL and the saved images to fill each platform's fields.
 */
package com.mirodex.xdwswatch.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.fragment.BabyCareStepday_Frament1;
import com.mirodex.xdwswatch.fragment.BabyCareStepmonth_Frament3;
import com.mirodex.xdwswatch.fragment.BabyCareStepweek_Frament2;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BabyCareStepActivity extends BaseFragmentActivity {
    private RadioGroup radiogroup;
    private RadioButton radioButton_day, radioButton_week, radioButton_month;
    /**
     * Day, week and month fragments; each stays null until its tab is first opened, and once added
     * it is only shown or hidden, never replaced.
     */
    private Fragment view1, view2, view3;
    private ViewTitleBar babystep_viewtitle;
    private RequestQueue mRequestQueue;
    private String deviceId;//手表ID
    private String deviceModle;//手表型号
    /**
     * Date label and step total for the active tab, copied from preferences at share time and read
     * later by the share callback when it builds titles.
     */
    public String date;
    public String steps;
    /**
     * Active tab: 1 day, 2 week, 3 month. It starts at 1 because the day button is checked before
     * the change listener is attached, so that first check does not set it.
     */
    public int flag = 1;
    /**
     * Link to the server share page, built in handler from the returned id and passed to the
     * platforms by the callback.
     */
    private String shareURL;
    private UserService userService;
    // 分享项目ID
    private int shareid = -1;
    /**
     * Blocks a second share while one is under way; set on the first click and cleared only in
     * onResume, so each return to this screen allows one more share.
     */
    private boolean isShared = false;
    /**
     * Set in the share click listener only when the package name matches the single case in its
     * switch; appType goes into the share URL query.
     */
    private String share_use_this_app;
    private String appType;
    /**
     * Preferences named preferences_key, the source of the user id used in image paths and of the
     * per-tab date and step values.
     */
    private SharedPreferences sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_care_step_layout);
        // UserService is built with handler, which is how share ids later reach handleMessage.
        userService = new UserService(handler);
        sp = getSharedPreferences("preferences_key", Context.MODE_PRIVATE);
        // deviceId is sent with each share request, and deviceModle picks the share wording in the
        // callback.
        deviceId = getIntent().getStringExtra("deviceId");
        deviceModle = getIntent().getStringExtra("deviceModle");
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup_step);
        radioButton_day = (RadioButton) findViewById(R.id.radio_day);
        radioButton_week = (RadioButton) findViewById(R.id.radio_week);
        radioButton_month = (RadioButton) findViewById(R.id.radio_month);

        // init checks the day button and wires the listeners; initFragment then puts the day
        // fragment on screen so the view matches that button.
        init();
        initFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting here lets the user share again after returning from the share sheet or any
        // other screen.
        isShared = false;
    }

    /**
     * Creates the Volley queue on the first call and returns the same one afterwards; onDestroy
     * stops it only if it was ever created.
     */
    public RequestQueue getQueen() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    private void init() {
        // Checked before the change listener is set, so flag keeps its initial 1 rather than being
        // set by this call.
        radioButton_day.setChecked(true);
        babystep_viewtitle = (ViewTitleBar) findViewById(R.id.viewtitle_babystep);
        babystep_viewtitle.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tab button creates its fragment on first click, adds it with a fixed tag, shows it
        // and hides whichever of the other two exist, then gives the chosen button white text and
        // the others color1.
        radioButton_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Adding only when null keeps one instance per tab, so its state survives tab
                // switches.
                if (view1 == null) {
                    view1 = new BabyCareStepday_Frament1();
                    fragmentTransaction.add(R.id.babystep_framely, view1,
                            "view1");
                }
                fragmentTransaction.show(view1);
                if (view2 != null) {
                    fragmentTransaction.hide(view2);
                }
                if (view3 != null) {
                    fragmentTransaction.hide(view3);
                }
                fragmentTransaction.commit();
                radioButton_day.setTextColor(getResources().getColor(R.color.white));
                radioButton_week.setTextColor(getResources().getColor(R.color.color1));
                radioButton_month.setTextColor(getResources().getColor(R.color.color1));
            }
        });
        radioButton_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (view2 == null) {
                    view2 = new BabyCareStepweek_Frament2();
                    fragmentTransaction.add(R.id.babystep_framely, view2,
                            "view2");
                }
                fragmentTransaction.show(view2);
                if (view1 != null) {
                    fragmentTransaction.hide(view1);
                }
                if (view3 != null) {
                    fragmentTransaction.hide(view3);
                }
                fragmentTransaction.commit();
                radioButton_day.setTextColor(getResources().getColor(R.color.color1));
                radioButton_week.setTextColor(getResources().getColor(R.color.white));
                radioButton_month.setTextColor(getResources().getColor(R.color.color1));
            }
        });
        radioButton_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (view3 == null) {
                    view3 = new BabyCareStepmonth_Frament3();
                    fragmentTransaction.add(R.id.babystep_framely, view3,
                            "view3");
                }
                fragmentTransaction.show(view3);
                if (view1 != null) {
                    fragmentTransaction.hide(view1);
                }
                if (view2 != null) {
                    fragmentTransaction.hide(view2);
                }
                fragmentTransaction.commit();
                radioButton_day.setTextColor(getResources().getColor(R.color.color1));
                radioButton_week.setTextColor(getResources().getColor(R.color.color1));
                radioButton_month.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Runs on each checked change and maps the button id to flag, which the share listener
        // reads to pick the preference keys.
        radiogroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.radio_day) {
                            flag = 1;
                        }
                        if (checkedId == R.id.radio_week) {
                            flag = 2;
                        }
                        if (checkedId == R.id.radio_month) {
                            flag = 3;
                        }
                    }
                });
    }

    /**
     * Adds and shows the day fragment when the screen opens.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (view1 == null) {
            view1 = new BabyCareStepday_Frament1();
            fragmentTransaction.add(R.id.babystep_framely, view1,
                    "view1");

        }
        fragmentTransaction.show(view1);
        // The transaction goes on the back stack, but onBackPressed finishes the activity, so the
        // back key never pops it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Share click handler; it runs on the main thread and finishes the screenshot, file writes and
     * share request before returning, so appType is already set when handler processes the reply.
     */
    class Onstep_share_month_btnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Repeat clicks return here until onResume clears isShared.
            if (isShared == false) {
                isShared = true;
            } else {
                return;
            }

            View rootView = findViewById(R.id.step_activity_id);
            // The bitmap is screen-sized, not view-sized; rootView draws from its top-left corner
            // and any area it does not cover stays transparent.
            Bitmap newb =Bitmap.createBitmap(AndroidUtil.getScreenWidth(BabyCareStepActivity.this), AndroidUtil.getScreenHeight(BabyCareStepActivity.this),Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newb);
            rootView.draw(canvas);

            File file1 = new File("/sdcard/Zxhd/" + sp.getString("userid", "") + "/");
            if (!file1.exists())
                file1.mkdirs();
            // step.png is overwritten on each share; showShare and the Weibo branch of the
            // callback read it by the same path.
            File file = new File("/sdcard/Zxhd/" + sp.getString("userid", "") + "/step.png");
            FileOutputStream f = null;
            try {
                f = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If opening the file failed, f is null here and nothing is written. The stream is
            // flushed and closed once the image is written.
            if (f != null) {
                newb.compress(Bitmap.CompressFormat.PNG, 100, f);
                try {
                    f.flush();
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // flag picks which tab's saved label and total to share; steps falls back to "0" when
            // its key is missing.
            switch (flag) {
                case 1:
                    date = sp.getString("STEP_DATE_DAY", "");
                    steps = sp.getString("STEPS_DAY", "0");
                    break;
                case 2:
                    date = sp.getString("STEP_DATE_WEEK", "");
                    steps = sp.getString("STEPS_WEEK", "0");
                    break;
                case 3:
                    date = sp.getString("STEP_DATE_MONTH", "");
                    steps = sp.getString("STEPS_MONTH", "0");
                    break;

                default:
                    break;
            }

            // The label's length picks the request: 10 characters for a day, 7 for a month, 21 for
            // a week range, for example two 10-character dates joined by one tilde. Any other
            // length requests no share id.
            int datelength = date.length();
            if (datelength == 10){
                userService.stepShareDay(ZxhdCommonConstants.USER_ID, deviceId, date);
            }else if (datelength == 21){
                // The week label must contain "~", since splits[1] is read as the range end.
                String[] splits = date.split("~");
                userService.stepShareWeek(ZxhdCommonConstants.USER_ID, deviceId, splits[0], splits[1]);
            }else if (datelength == 7){
                userService.stepShareMonth(ZxhdCommonConstants.USER_ID, deviceId, date);
            }


            Bitmap bitmap = null;
            // bitmap, share_use_this_app and appType are set only when the package name matches
            // the single case below.
            String packageName = MyApplication.getContext().getPackageName(); //获取包名
            switch (packageName) {
                case "com.mirodex.xdwswatch":
                    bitmap = BitmapFactory.decodeResource(
                            getResources(), R.drawable.shareapplogo);
                    share_use_this_app = getResources().getString(R.string.share_use_this_app);
                    appType = "zxhd";
                    break;
                default:
                    break;
            }
            // Writes the logo image that the QQ, QZone, Wechat and WechatMoments branches of the
            // callback attach.
            setPicToView(bitmap);
        }
    }

    /**
     * Created on the main thread, so messages run there; 13, 14 and 15 select the day, week and
     * month share pages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 13:
                    // msg.obj must be an Integer holding the new share record's id; any other type
                    // fails this cast.
                    shareid = (Integer) msg.obj;
                    shareURL = Constats.ZXHD_WEB_HTTP_URL + "oms/dayStepShare.jsp?id="
                            + shareid +"&appType="+appType;
                    // shareURL has to be set before showShare, because the callback reads it when
                    // the user picks a platform.
                    showShare();
                    break;
                case 14:
                    shareid = (Integer) msg.obj;
                    shareURL = Constats.ZXHD_WEB_HTTP_URL + "oms/weekStepShare.jsp?id="
                            + shareid +"&appType="+appType;
                    showShare();
                    break;
                case 15:
                    shareid = (Integer) msg.obj;
                    shareURL = Constats.ZXHD_WEB_HTTP_URL + "oms/monthStepShare.jsp?id="
                            + shareid  +"&appType="+appType ;

                    showShare();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Saves the given bitmap as logo.png in the user's folder, or does nothing when external
     * storage is not mounted.
     */
    private void setPicToView(Bitmap mBitmap) {

        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        FileOutputStream b = null;

        File file1 = new File("/sdcard/Zxhd/" + sp.getString("userid", "") + "/");
        // mkdirs also creates /sdcard/Zxhd when it is missing, as in the click listener.
        file1.mkdirs();// 创建文件夹

        String fileName = "/sdcard/Zxhd/" + sp.getString("userid", "") + "/logo.png";
        if (file1.isFile()) {
            deleteFile(fileName);
        }

        try {
            b = new FileOutputStream(fileName);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The finally block flushes and closes the stream on every path once it was opened.
            try {
                // 关闭流
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the one-key share sheet with default fields and step.png as image, then hands
     * per-platform fields to ShareContentCustomizeDemo.
     */
    private void showShare() {

        // initSDK runs on every share; onDestroy pairs it with stopSDK.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();

        oks.disableSSOWhenAuthorize();

        oks.setTitle(getString(R.string.ssdk_oks_share));

        oks.setTitleUrl("http://china.nba.com/?gr=www");
        oks.setText(getString(R.string.share_text_setText));
        oks.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/step.png");
        oks.setUrl("https://www.baidu.com/");
        oks.setComment("我是测试评论文本");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("https://www.watchmaker.example/");

        Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
        // A missing QQ client only shows a toast; the sheet still opens.
        if (!qq.isClientValid()) {
            ToastUtil.showToast(this,R.string.shareto_QZone_need_qq, 3000);
        }

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
        oks.show(this);
    }

    /**
     * Fills the chosen platform's fields when the user picks one, replacing the defaults set in
     * showShare.
     */
    public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

        @Override
        public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
            String text = platform.getContext().getString(R.string.share_text_setText);
            String title = getResources().getString(R.string.share_mychild_in);
            String share_let_go_to_champion=getResources().getString(R.string.share_let_go_to_champion);

            // deviceModle must be non-null, as a switch on a null String throws; zl1 and zl2 share
            // their own text and title strings.
            switch (deviceModle) {
                case "zl1":
                case "zl2":
                    text = platform.getContext().getString(R.string.share_text_setText_zl1);
                    title = getResources().getString(R.string.share_mychild_in_zl1);
                    break;
                default:
                    text = platform.getContext().getString(R.string.share_text_setText);
                    title = getResources().getString(R.string.share_mychild_in);
                    break;
            }

            // The title joins title, date, the app phrase, steps and the closing phrase with no
            // separators, so any spacing must come from the string resources.
            if (QQ.NAME.equals(platform.getName())) {
                paramsToShare.setText(text);
                paramsToShare.setTitle(title + date+share_use_this_app + steps +share_let_go_to_champion);
                paramsToShare.setUrl(shareURL);
                paramsToShare.setTitleUrl(shareURL);
                paramsToShare.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/logo.png");
            }
            if (QZone.NAME.equals(platform.getName())) {
                paramsToShare.setText(text);
                paramsToShare.setTitle(title + date+share_use_this_app + steps +share_let_go_to_champion);
                paramsToShare.setUrl(shareURL);
                paramsToShare.setTitleUrl(shareURL);
                paramsToShare.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/logo.png");
            }
            //分享到新浪微博
            if (SinaWeibo.NAME.equals(platform.getName())) {
                // Weibo gets the whole sentence plus a space and the link as its text and the
                // screenshot as image, since no URL field is set for it.
                paramsToShare.setText(title + date+share_use_this_app + steps +share_let_go_to_champion + " " +shareURL);
                paramsToShare.setTitle(text);
                paramsToShare.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/step.png");
            }
            //分享到微信
            if (Wechat.NAME.equals(platform.getName())) {
                // The WeChat branches set the page URL but no title URL, and attach logo.png.
                paramsToShare.setText(text);
                paramsToShare.setTitle(title+ date+share_use_this_app + steps +share_let_go_to_champion);
                paramsToShare.setUrl(shareURL);
                paramsToShare.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/logo.png");
            }
            //微信朋友圈
            if (WechatMoments.NAME.equals(platform.getName())) {
                paramsToShare.setText(text);
                paramsToShare.setTitle(title+ date+share_use_this_app + steps +share_let_go_to_champion);
                paramsToShare.setUrl(shareURL);
                paramsToShare.setImagePath("/sdcard/Zxhd/" + sp.getString("userid", "") + "/logo.png");
            }

        }
    }

    /**
     * Stops the Volley queue only if getQueen created it, then releases the share SDK started in
     * showShare.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
        ShareSDK.stopSDK(this);
    }
}
