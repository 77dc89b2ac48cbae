/*
 * Main screen with three pages (interact, care, mine) held in a ViewPager that ignores touches, so
 * the bottom navigation bar is the only way to switch pages. Selecting a tab moves the pager and
 * may show a one-time guide overlay, whose "still to show" flag is kept in SharedPreferences under
 * the tab's key. On creation the activity loads family and device data unless the caller already
 * has it, then asks the server for a newer app version and registers with EventBus before
 * requesting the system activity URL. That URL comes back through onGetSystemRequest and opens a
 * full-screen web dialog once for each new URL. Back has to be pressed twice within 2 s to exit,
 * is ignored while a guide is showing, and is offered to the interact fragment first.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ashokvarma.bottomnavigation.BadgeItem;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.application.MyApplication;
import com.mirodex.xdwswatch.fragment.interact.InteractFragment;
import com.mirodex.xdwswatch.fragment.main.LocationUtils;
import com.mirodex.xdwswatch.fragment.main.MainCareFragment;
import com.mirodex.xdwswatch.fragment.main.MainMyFragment;
import com.mirodex.xdwswatch.fragment.main.MapHelper;
import com.mirodex.xdwswatch.http.GetAppVersionVolleyHttp;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.UpdateVersionService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.AndroidUtil;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.SharedPreferencesUtils;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.TwoTextTwoButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 主界面 包含 宝贝关怀和我的设置界面
 */
public class MainActivity extends com.mirodex.xdwswatch.activity.BaseFragmentActivity implements BottomNavigationBar.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Preference keys for the guide overlays; a stored value of true, which is also the default,
     * means that guide has not been dismissed yet.
     */
    public static final String INTERACT_COME_IN = "if_interact_first_come_in";
    public static final String MAINCARE_COME_IN = "if_maincare_first_come_in";
    public static final String MINE_COME_IN = "if_mine_first_come_in";

    //判断是否已经请求到了用户 宝贝 数据
    public static String AREADY_GET_LOCATION_DATA = "AREADY_GET_LOCATION_DATA";


    /**
     * Height of the bottom bar, measured once in the first pre-draw callback; it stays 0 until the
     * bar has been laid out.
     */
    public static int tabHeight = 0;
    private ViewPager vpContent;
    private BottomNavigationBar bnbBottomTab;
    private BadgeItem badgeItemCare;
    private BadgeItem badgeItemMine;

    //第一次安装引导界面
    private RelativeLayout rlGuide;
    private InteractFragment interactFragment;
    private MainCareFragment mainCareFragment;
    private MainMyFragment mainMyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.i(TAG, "MainActivity.onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Callers that already loaded the location data pass true to skip these requests; any
        // exception is swallowed so the rest of the screen setup still runs.
        if (!getIntent().getBooleanExtra(AREADY_GET_LOCATION_DATA, false)) {
            try {
                UserService userService = new UserService();
                userService.getFamilylist();

                DeviceService deviceService = new DeviceService();
                deviceService.getAllDeviceDetailInfo(ZxhdCommonConstants.USER_ID, MapHelper.getMapType());
            } catch (Exception e) {

            }
        }
        rlGuide = (RelativeLayout) findViewById(R.id.rl_guide);
        vpContent = (ViewPager) findViewById(R.id.vp_content);
        bnbBottomTab = (BottomNavigationBar) findViewById(R.id.bnb_bottom_tab);
        bnbBottomTab.setMode(BottomNavigationBar.MODE_FIXED); //设置BottomNavigationBar模式
        bnbBottomTab.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_STATIC); //设置BottomNavigationBar背景样式

        //设置每个BottomNavigationItem

        BottomNavigationItem interactItem = new BottomNavigationItem(R.drawable.tab_home_select, R.string.home_pager)
                .setInactiveIcon(getResources().getDrawable(R.drawable.tab_home))
                .setActiveColorResource(R.color.text_6a6a6a)
                .setInActiveColorResource(R.color.text_6a6a6a);
        BottomNavigationItem careItem = new BottomNavigationItem(R.drawable.tab_babycare_select, R.string.care)
                .setInactiveIcon(getResources().getDrawable(R.drawable.tab_babycare))
                .setInActiveColorResource(R.color.text_6a6a6a)
                .setActiveColorResource(R.color.text_6a6a6a);

        BottomNavigationItem mineItem = new BottomNavigationItem(R.drawable.tab_mine_select, R.string.my_set)
                .setInactiveIcon(getResources().getDrawable(R.drawable.tab_mine))
                .setActiveColorResource(R.color.text_6a6a6a)
                .setInActiveColorResource(R.color.text_6a6a6a);

        // Both badges start hidden and only appear when setCareMsgCount or setMineMsgCount
        // receives a positive count.
        badgeItemCare = new BadgeItem();
        badgeItemCare
                .setTextColorResource(R.color.white)
                .setBackgroundColorResource(R.color.red)
                .hide(false);
        badgeItemMine = new BadgeItem();
        badgeItemMine
                .setTextColorResource(R.color.white)
                .setBackgroundColorResource(R.color.red)
                .hide(false);
        careItem.setBadgeItem(badgeItemCare);
        mineItem.setBadgeItem(badgeItemMine);

        bnbBottomTab
                .addItem(interactItem)
                .addItem(careItem)
                .addItem(mineItem)
                .setFirstSelectedPosition(0)
                .initialise();
        bnbBottomTab.setTabSelectedListener(this);
        // The listener removes itself, so the height is captured only once; returning false
        // cancels that first draw pass.
        bnbBottomTab.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                bnbBottomTab.getViewTreeObserver().removeOnPreDrawListener(this);
                tabHeight = bnbBottomTab.getHeight();
                return false;
            }
        });
        // Removes every fragment the manager still holds, such as those restored from saved state,
        // before fresh instances are added; any exception here is ignored.
        FragmentManager fragmentManager = getSupportFragmentManager();
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentManager.getFragments()) {
                ft.remove(fragment);
            }
            ft.commit();
        } catch (Exception ex) {
        }

        List<Fragment> fragments = new ArrayList<>();
        interactFragment = new InteractFragment();
        mainCareFragment = new MainCareFragment();
        mainMyFragment = new MainMyFragment();
        fragments.add(interactFragment);
        fragments.add(mainCareFragment);
        fragments.add(mainMyFragment);

        // The page index matches the tab index: 0 interact, 1 care, 2 mine.
        vpContent.setAdapter(new MyFragmentPagerAdapter(fragmentManager, fragments));
        vpContent.addOnPageChangeListener(this);
        // The limit of 5 is higher than the three pages, so every fragment stays alive and is
        // never rebuilt when the user switches tabs.
        vpContent.setOffscreenPageLimit(5);
        // Returning true consumes every touch, which turns off swiping; pages change only through
        // setCurrentItem in onTabSelected.
        vpContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //获取服务器是否有版本更新
        String downloadUrl = Constats.ZXHD_HTTP_URL + "api/version";
        // The version request is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        getVersion(downloadUrl, params);
        badgeItemMine.hide(false);
        badgeItemCare.hide(false);

        // The starting guide uses MAINCARE_COME_IN, the same key that onTabSelected uses for
        // position 0.
        showGuideLayout(MAINCARE_COME_IN);
        //注册EventBus
        EventBus.getDefault().register(this);
        //主动请求活动webview的url
        UserService userService = new UserService();
        // The result arrives as an EventBus Message handled by onGetSystemRequest, so registration
        // has to happen before this request is made.
        userService.getSystemActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only storage permission is checked, but storage and fine location are both requested
        // with code 1; the request is repeated on every resume until storage is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Reads the flag for the given key, defaulting to true, and picks the Chinese or English
     * drawable. Tapping the overlay hides it and stores false, so that guide never appears again.
     * A key not listed in the switch leaves the background unchanged but still shows the overlay.
     */
    public void showGuideLayout(String type) {
        final String fType = type;
        boolean hasShowGuide = (Boolean) SharedPreferencesUtils.get(this, type, true);
        if (hasShowGuide) {
            boolean isZh = AndroidUtil.isZh(this);
            if (isZh) {
                switch (type) {
                    case "if_maincare_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.novice_introduce);
                        break;
                    case "if_mine_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.novice_introduce_two);
                        break;
                    case "if_interact_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.novice_introduce_three);
                        break;
                }

            } else {
                switch (type) {
                    case "if_maincare_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.e_novice_introduce);
                        break;
                    case "if_mine_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.e_novice_introduce_two);
                        break;
                    case "if_interact_first_come_in":
                        rlGuide.setBackgroundResource(R.drawable.e_novice_introduce_three);
                        break;
                }
            }
            rlGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlGuide.setVisibility(View.GONE);
                    SharedPreferencesUtils.put(MainActivity.this, fType, false);
                }
            });
            rlGuide.setVisibility(View.VISIBLE);
        } else {
            rlGuide.setVisibility(View.GONE);
        }
    }

    //设置关怀标签的未读角标
    public void setCareMsgCount(int num) {
        // Zero or a negative count hides the badge, and counts above 99 are capped: 7 shows "7",
        // while 150 shows "99+".
        if (num <= 0)
            badgeItemCare.hide(false);
        else {
            if (num > 99) {
                badgeItemCare.setText("99+");
            } else {
                badgeItemCare.setText(num + "");
            }
            badgeItemCare.show(false);
        }
    }

    //设置我的标签的未读角标
    public void setMineMsgCount(int num) {
        // Uses the same rules as the care badge: hidden at 0 or below, "99+" above 99.
        if (num <= 0)
            badgeItemMine.hide(false);
        else {
            if (num > 99) {
                badgeItemMine.setText("99+");
            } else {
                badgeItemMine.setText(num + "");
            }
            badgeItemMine.show(false);
        }
    }


    /**
     * 设置底部导航的切换
     *
     * @param position
     */
    @Override
    public void onTabSelected(int position) {
        // false turns off the scroll animation so the page changes instantly.
        vpContent.setCurrentItem(position, false);
        // FIRST_LOAD_FACE is set to true only for position 1 and cleared for the other two tabs.
        switch (position) {
            case 0:
                showGuideLayout(MAINCARE_COME_IN);
                ZxhdCommonConstants.FIRST_LOAD_FACE = false;
                break;
            case 1:
                showGuideLayout(INTERACT_COME_IN);
                ZxhdCommonConstants.FIRST_LOAD_FACE = true;
                break;
            case 2:
                showGuideLayout(MINE_COME_IN);
                ZxhdCommonConstants.FIRST_LOAD_FACE = false;
                break;
        }
        // Leaving tab 0 calls the interact fragment's back handling and ignores its return value.
        if (position != 0) {
            interactFragment.onBackPressed();
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the bottom bar's highlighted tab in step with the pager's current page.
        bnbBottomTab.selectTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 连续两次点击BACK按钮退出
     */
    private long mExitTime;

    /**
     * While the guide overlay is visible every Back press is swallowed. Otherwise Back goes to the
     * interact fragment first, and if it is not consumed the double-press timer applies: with
     * mExitTime 0, a press at t=10000 ms shows the toast and records 10000, and a second press at
     * 11500 ms (1500 ≤ 2000) finishes and exits the app. Keys other than Back go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || rlGuide.getVisibility() != View.VISIBLE) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                //宝贝互动界面未处理返回键时才进入退出流程
                if (!interactFragment.onBackPressed()) {
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        ToastUtil.showToast(this, R.string.one_more_exit, 3000);
                        mExitTime = System.currentTimeMillis();
                    } else {
                        finish();
                        MyApplication.getApp().exitApp();
                    }
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }


    /**
     * Serves a fixed fragment list in which the pager position is the list index.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;

        MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }


    /**
     * Only the success callback is handled; when the server's version compares higher than the
     * installed one, the update dialog is shown.
     */
    private void getVersion(String downloadUrl, Map<String, String> params) {
        GetAppVersionVolleyHttp getAppVersionVolleyHttp = new GetAppVersionVolleyHttp(this, ZxhdCommonConstants.mQueue);
        getAppVersionVolleyHttp.setCallback(new GetAppVersionVolleyHttp.GetAppVersionCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // If either "version" or "url" is missing from the response, nothing is shown.
                    if (data.has("version") && data.has("url")) {
                        String version = data.getString("version");
                        String url = data.getString("url");
                        String loaction_version = AndroidUtil.getVersion(MainActivity.this);
                        int i = AndroidUtil.compareVersion(version, loaction_version);
                        if (i > 0) {//后台的版本高
                            showDialog(version, url);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.i(TAG, "异常" + e.toString());
                    e.printStackTrace();
                }
            }

        });
        getAppVersionVolleyHttp.addStringRequest(downloadUrl, params);
    }

    /**
     * Only the right button gets a listener here: it dismisses the dialog and starts
     * UpdateVersionService with the URL in the "downloadUrl" extra.
     */
    public void showDialog(String version, final String url) {
        final TwoTextTwoButtonDialog twoTextTwoButtonDialog = new TwoTextTwoButtonDialog(this);
        twoTextTwoButtonDialog.setTitleText(getString(R.string.app_update2));
        twoTextTwoButtonDialog.setInfoText(getString(R.string.app_update_info));
        twoTextTwoButtonDialog.setLeftButtonText(getString(R.string.no_update));
        twoTextTwoButtonDialog.setRightButtonText(getString(R.string.update_now2));
        twoTextTwoButtonDialog.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                twoTextTwoButtonDialog.dismiss();
                Intent update_service = new Intent();
                update_service.setClass(MainActivity.this, UpdateVersionService.class);
                update_service.putExtra("downloadUrl", url);
                startService(update_service);
            }
        });
        twoTextTwoButtonDialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Unregisters the three fragments on every stop and swallows any exception; the
            // activity itself stays registered until onDestroy.
            EventBus.getDefault().unregister(mainCareFragment);
            EventBus.getDefault().unregister(interactFragment);
            EventBus.getDefault().unregister(mainMyFragment);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, "MainActivity.onDestroy");
        super.onDestroy();
        // Clears pending DeviceService requests and drops the activity's EventBus registration,
        // which was made in onCreate.
        DeviceService.clearRequest();
        EventBus.getDefault().unregister(this);
    }

    /*
      *android6.0动态获取权限返回的回调函数
      */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Code 1 comes from onResume; grantResults follows the request order, so index 0 is the
        // fine-location result, and a grant starts a location fetch.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LocationUtils.getInstance(this).getLocationSync(false);
                } else {
                    ToastUtil.showToast(this, "手机定位需要权限,请手动授权.", 5000);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 接收活动url事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetSystemRequest(Message message) {
        // The dialog opens only when the URL differs from the stored "ACTIVITY_URL";
        // showActivityDialog stores each URL it shows, so a given URL appears once. Any exception,
        // such as a null obj, is swallowed.
        try {
            if (message.what == UserService.MESSAGE_HAVA_SYSTEM_ACTIVITY) {
                if (!message.obj.equals(ZxhdCommonConstants.sp.getString("ACTIVITY_URL", ""))) {
                    showActivityDialog((String) message.obj);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * 弹出活动dialog
     */
    private void showActivityDialog(String url) {
        // Builds a dialog around a WebView with JavaScript enabled and loads the URL inside the
        // view. It then sizes the window to the full screen and stores the URL as the last one
        // shown.
        final Dialog dialog = new Dialog(this, R.style.Dialogstyle);
        dialog.setContentView(R.layout.dialog_activity_window);
        ImageView iv_activity_delete = (ImageView) dialog.findViewById(R.id.iv_activity_delete);
        iv_activity_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        WebView webv_show_activity = (WebView) dialog.findViewById(R.id.webv_show_activity);

        webv_show_activity.getSettings().setJavaScriptEnabled(true);
        webv_show_activity.setWebViewClient(new WebViewClient());
        webv_show_activity.loadUrl(url);
        dialog.show();
        // The window size is applied after show(), replacing the dialog's default dimensions with
        // the full screen width and height.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.height = AndroidUtil.getScreenHeight(this);
        p.width = AndroidUtil.getScreenWidth(this);
        dialog.getWindow().setAttributes(p);
        if (ZxhdCommonConstants.sp != null) {
            ZxhdCommonConstants.sp.edit().putString("ACTIVITY_URL", url).apply();
        }
    }
}
