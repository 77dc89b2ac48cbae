/*
 * Hosts the setup screens for a newly bound device. It reads the Device passed under "device",
 * starts with the splash fragment, and moves to the add-group fragment when a child activity
 * returns result code 3 with a "deviceInfo" extra. Its fragments read shared state through
 * getDevice and getDeviceInfo and drive the title bar and progress view through the setters. It
 * extends the outer BaseFragmentActivity, so it sets its own layout instead of using setLayout and
 * createFragment.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.bind.BindDeviceSetInfoAddGroupFragment;
import com.mirodex.xdwswatch.fragment.bind.BindDeviceSetInfoSplashFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.modle.DeviceDetailInfo;
import com.mirodex.xdwswatch.view.BindProgressView;

/**
 * 设置设备信息
 */
public class BindDeviceSetInfoActivity extends com.mirodex.xdwswatch.activity.BaseFragmentActivity
{

    private Device device;
    private ViewTitleBar title;
    private View progressContent;
    private BindProgressView progress;
    private DeviceDetailInfo.DetailInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_set_info_layout);
        title = (ViewTitleBar) findViewById(R.id.viewtitle_my_set);
        progressContent = findViewById(R.id.progress_content);
        progress = (BindProgressView) findViewById(R.id.progress);

        // Set by AddWatchActivity on a successful bind.
        device = (Device) getIntent().getExtras().getSerializable("device");

        // enterFragment always adds a back-stack entry, so the first fragment is on the back stack
        // too.
        enterFragment(new BindDeviceSetInfoSplashFragment());
    }

    public void enterFragment(BaseFragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
        transaction.replace(R.id.fl_content, fragment);
        transaction.addToBackStack("");
        transaction.commit();
    }

    public void setSetProgress(int num)
    {
        progress.setProgress(num);
    }

    /**
     * 设备info
     */
    public DeviceDetailInfo.DetailInfo getDeviceInfo()
    {
        // Null until onActivityResult receives result code 3.
        return deviceInfo;
    }

    /**
     * 结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 3 carries the detail info; any other result leaves deviceInfo unchanged and
        // the current screen in place.
        if (resultCode == 3)
        {
            deviceInfo = (DeviceDetailInfo.DetailInfo) data.getSerializableExtra("deviceInfo");
            enterFragment(new BindDeviceSetInfoAddGroupFragment());
        }
    }

    public Device getDevice()
    {
        return device;
    }

    public void setTitleBarSure(String text, final BaseFragmentActivity.SureTitleClickListener listener)
    {
        title.setSureText(text);
        title.setSureListen(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (listener != null && listener.onClick())
                { onBackPressed(); }
            }
        });
    }

    public void setTitleBarBackEnable(boolean hasBack)
    {
        if (hasBack)
        {
            title.setBackVisible(true);
            title.setBackllListen(
                    new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // The back area calls onBackPressed directly.
                            onBackPressed();
                        }
                    });
        } else
        {
            title.setBackVisible(false);
        }

    }

    public void setTitle(String titleStr)
    {
        title.setTitle(titleStr);
    }

    public void setSureDisable(boolean b)
    {
        title.setSureDisable(b);
    }

    @Override
    public void finish()
    {
        super.finish();
        finishWithY();
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setProgressContentVisible(int visible)
    {
        progressContent.setVisibility(visible);
    }
}
