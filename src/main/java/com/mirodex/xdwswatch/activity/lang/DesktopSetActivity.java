package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.LoadingDialog;

import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The selected watch's desktop background: tapping the picture picks one from the phone, sure
 * sends it with DeviceService.changeDeviceDesktopBg, and the screen closes once the watch has it.
 */
public class DesktopSetActivity extends com.mirodex.xdwswatch.activity.BaseFragmentActivity {
    private static final int PICK_IMAGE = 1;
    private ImageView imageView;
    private ViewTitleBar titleBar;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_desktop_set);
        loadingDialog = new LoadingDialog(this);
        imageView = (ImageView) findViewById(R.id.imagev_desktop_set);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        titleBar = (ViewTitleBar) findViewById(R.id.viewtitle_desktop_set);
        titleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        titleBar.setSureText(getString(R.string.sure));
        titleBar.setSureListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show();
                new DeviceService().changeDeviceDesktopBg(ZxhdCommonConstants.DEVICE_ID, imageView.getDrawable());
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** DeviceService posts 24 when the watch took the picture and 25 when it did not. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDesktopSet(Integer result) {
        if (result == DeviceService.MESSAGE_DESKTOP_SET_SUCC) {
            loadingDialog.dismiss();
            finish();
        } else if (result == DeviceService.MESSAGE_DESKTOP_SET_FAIL) {
            loadingDialog.dismiss();
        }
    }
}
