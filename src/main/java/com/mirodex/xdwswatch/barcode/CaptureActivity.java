package com.mirodex.xdwswatch.barcode;

import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.activity.lang.CheckCallBack;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchScanImeiFragment;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans a watch's QR code on a screen of its own and checks the IMEI with the server. The check's
 * reply comes back to the caller as result RESULT_NO_BINDER with the reply's what under
 * RESULT_CODE and its text under RESULT_INFO; manual entry or a failed scan gives
 * RESULT_MANUAL_INPUT.
 */
public class CaptureActivity extends BaseFragmentActivity implements CheckCallBack {
    private DeviceService deviceService;

    @Override
    protected void initData() {
        deviceService = new DeviceService();
    }

    @Override
    public Fragment createFragment() {
        AddWatchScanImeiFragment fragment = new AddWatchScanImeiFragment();
        fragment.setCheckCallBack(this);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequest(Message message) {
        loadingDialog.dismiss();
        Intent data = new Intent();
        data.putExtra(AddWatchScanImeiFragment.RESULT_CODE, message.what);
        if (message.obj instanceof String) {
            data.putExtra(AddWatchScanImeiFragment.RESULT_INFO, (String) message.obj);
        }
        setResult(AddWatchScanImeiFragment.RESULT_NO_BINDER, data);
        finish();
    }

    @Override
    public void checkImei(String imei) {
        loadingDialog.show();
        deviceService.checkDeviceImei(imei, ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void checkSn(String sn) {
    }

    @Override
    public void onScanFail() {
        setResult(AddWatchScanImeiFragment.RESULT_MANUAL_INPUT);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        finishWithX();
    }
}
