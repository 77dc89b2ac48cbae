/*
 * Runs the add-a-watch flow: it shows the camera scan screen, or a splash first when the camera
 * permission is missing, falls back to typing the IMEI by hand, checks the IMEI with DeviceService
 * and then binds it. Fragments report input through the CheckCallBack methods, which show the
 * loading dialog and start a DeviceService request; the outcome comes back as a Message to
 * onRequest, which picks the next screen or dialog. mImei carries the checked IMEI to the bind
 * call in checkSn, so checkImei or an IMEI_NO_BIND result must come first. EventBus results arrive
 * only between onResume and onPause.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.barcode.CaptureActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchBindFragment;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchScanImeiFragment;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchSplashFragment;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchWriteImeiFragment;
import com.mirodex.xdwswatch.fragment.addwatch.AddWatchWriteSnFragment;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.util.LogUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.OneTextOneButtonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CheckCallBack so the scan and manual-entry fragments can hand their IMEI or SN back
 * here.
 */
public class AddWatchActivity extends BaseFragmentActivity implements CheckCallBack
{

    private static final String TAG = "AddWatchActivity";
    /**
     * Created in initData, which the base onCreate runs before createFragment; every IMEI check
     * and bind request goes through it.
     */
    private DeviceService deviceService;
    private AddWatchScanImeiFragment addWatchScanImeiFragment;
    private AddWatchWriteSnFragment writeSnFragment;
    private AddWatchWriteImeiFragment addWatchWriteImeiFragment;
    /**
     * IMEI of the current attempt: set by checkImei, replaced by the IMEI_NO_BIND payload, and
     * read by checkSn for the bind request.
     */
    private String mImei;
    /**
     * Last SN passed to checkSn; it is "0" when the bind was started from an IMEI_NO_BIND result.
     */
    private String mSN;
    /**
     * True while the camera scan screen is shown and false after switching to manual entry;
     * decides whether an IMEI error dialog restarts decoding.
     */
    private boolean mIsScanImei;

    /**
     * Handles DeviceService outcomes on the main thread, and also scan results replayed from
     * onActivityResult. The loading dialog is closed first because checkImei and checkSn both show
     * it before their request.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onRequest(final Message message)
    {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // After an invalid IMEI the manual-entry fragment, if it was ever created, gets its check
        // control back so the user can retry.
        if (message.what == DeviceService.MESSAGE_IMEI_ERROR)
        {
            if (addWatchWriteImeiFragment != null)
            {
                addWatchWriteImeiFragment.setCheckImeiEnable(true);
            }
        }
        switch (message.what)
        {
            // The IMEI is free: the payload replaces mImei and binding starts at once with the
            // fixed SN from enterWriteSnFragment.
            case DeviceService.MESSAGE_IMEI_NO_BIND: // checkImei success, bind directly
                mImei = (String) message.obj;
                enterWriteSnFragment();
                break;
            // Shows the error text from the payload; dismissing it restarts the camera decoder
            // only on the scan screen, since manual entry has no preview.
            case DeviceService.MESSAGE_IMEI_ERROR:
                final OneTextOneButtonDialog oneTextOneButtonDialog = new OneTextOneButtonDialog(this);
                oneTextOneButtonDialog.setTitleText((String) message.obj);
                oneTextOneButtonDialog.setRightButtonClick(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        oneTextOneButtonDialog.dismiss();
                        if (mIsScanImei)
                        {
                            if (addWatchScanImeiFragment != null)
                            {
                                addWatchScanImeiFragment.restartPreviewAndDecode();
                            }
                        }
                    }
                });
                oneTextOneButtonDialog.show();
                break;
            case DeviceService.MESSAGE_BIND_ERROR_SN:
                final OneTextOneButtonDialog oneTextOneButtonDialog1 = new OneTextOneButtonDialog(this);
                oneTextOneButtonDialog1.setTitleText(getString(R.string.sn_error));
                oneTextOneButtonDialog1.show();
                break;
            // Binding succeeded: the returned Device goes to BindDeviceSetInfoActivity under the
            // "device" key, which that activity reads in onCreate, and this flow closes.
            case DeviceService.MESSAGE_BIND_SUCC:
                final Device device = (Device) message.obj;
                Intent intent = new Intent(this, BindDeviceSetInfoActivity.class);
                intent.putExtra("device", device);
                startActivityY(intent);
                finish();
                finishWithY();
                break;
            // The three family cases build the same AddWatchBindFragment and differ only in the
            // flag; a payload that is not a String leaves the name empty.
            case DeviceService.MESSAGE_IMEI_DEVICE_NO_FAMALY:
                String DeviceName = "";
                if (message.obj instanceof String)
                {
                    DeviceName = (String) message.obj;
                }
                AddWatchBindFragment addWatchBindFragment = new AddWatchBindFragment();
                Bundle bundle = new Bundle();
                // The message code itself is the flag, so the bind fragment can tell the three
                // family cases apart.
                bundle.putInt("flag", message.what);
                bundle.putString("name", DeviceName);
                addWatchBindFragment.setArguments(bundle);
                enterFragment(addWatchBindFragment);
                break;
            case DeviceService.MESSAGE_IMEI_IN_FAMALY:
                String DeviceName1 = "";
                if (message.obj instanceof String)
                {
                    DeviceName1 = (String) message.obj;
                }
                AddWatchBindFragment addWatchBindFragment1 = new AddWatchBindFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("flag", message.what);
                bundle1.putString("name", DeviceName1);
                addWatchBindFragment1.setArguments(bundle1);
                enterFragment(addWatchBindFragment1);
                break;
            case DeviceService.MESSAGE_IMEI_HAVA_FAMALY:
                String DeviceName2 = "";
                if (message.obj instanceof String)
                {
                    DeviceName2 = (String) message.obj;
                }
                AddWatchBindFragment addWatchBindFragment2 = new AddWatchBindFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("flag", message.what);
                bundle2.putString("name", DeviceName2);
                addWatchBindFragment2.setArguments(bundle2);
                enterFragment(addWatchBindFragment2);
                break;
            default:
                break;
        }
    }

    /**
     * No SN screen is shown; the bind request goes out straight away with SN "0" and the IMEI
     * already in mImei.
     */
    private void enterWriteSnFragment()
    {
        checkSn("0");
    }

    @Override
    protected void initData()
    {
        // Runs inside the base onCreate before createFragment, so deviceService exists before any
        // fragment can call checkImei.
        deviceService = new DeviceService();
    }

    /**
     * 处理扫描结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "requestCode == " + requestCode + "  resultCode == " + resultCode);
        // A scan result carries the same message code and payload a DeviceService event would, so
        // it is replayed through onRequest. Example: result_code equal to MESSAGE_IMEI_NO_BIND
        // with the IMEI in result_info starts the bind.
        if (resultCode == AddWatchScanImeiFragment.RESULT_NO_BINDER)//成功
        {
            Message msg = Message.obtain();
            // A missing result_code gives 0, and a code with no case in onRequest only closes the
            // loading dialog.
            msg.what = data.getIntExtra("result_code", 0);
            msg.obj = data.getStringExtra("result_info");
            // Called directly rather than posted, because onActivityResult runs before onResume
            // re-registers this activity with EventBus.
            onRequest(msg);

        }
        if (resultCode == AddWatchScanImeiFragment.RESULT_MANUAL_INPUT)
        {
            //扫描失败进入手动输入
            enterWriteImei();
        }
    }

    /**
     * Shows the scan fragment, reusing one instance so a later error dialog can restart its
     * decoder.
     */
    private void enterScanImei()
    {
        mIsScanImei = true;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
        if (addWatchScanImeiFragment == null)
        {
            addWatchScanImeiFragment = new AddWatchScanImeiFragment();
        }
        addWatchScanImeiFragment.setCheckCallBack(this);
        // Replaced without a back-stack entry, so this screen adds nothing for back to return to.
        transaction.replace(R.id.fl_content, addWatchScanImeiFragment, "SCANIMEI");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Switches to manual IMEI entry and marks the flow as no longer scanning.
     */
    private void enterWriteImei()
    {
        mIsScanImei = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
        if (addWatchWriteImeiFragment == null)
        {
            addWatchWriteImeiFragment = new AddWatchWriteImeiFragment();
        }
        addWatchWriteImeiFragment.setCheckCallBack(this);
        transaction.replace(R.id.fl_content, addWatchWriteImeiFragment, "WRITERIMEI");
        // Kept on the back stack, so back returns to the screen shown before manual entry.
        transaction.addToBackStack("");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the scan screen itself and returns null, so the base class adds no "guide_fragment".
     * Without the camera permission the splash comes first: its start button asks for it.
     */
    @Override
    public Fragment createFragment()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            return new AddWatchSplashFragment();
        }
        enterScanImei();
        return null;
    }

    @Override
    public void checkImei(String imei)
    {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        mImei = imei;
        deviceService.checkDeviceImei(imei, ZxhdCommonConstants.USER_ID);
    }

    @Override
    public void checkSn(String sn)
    {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        mSN = sn;
        // Binds the IMEI saved in mImei, so an IMEI must have been set first; success or an SN
        // error returns through onRequest.
        deviceService.bindDevice(ZxhdCommonConstants.USER_ID, mImei, sn);
    }

    @Override
    public void onScanFail()
    {
        // A failed scan falls back to manual entry, the same as RESULT_MANUAL_INPUT coming back
        // from CaptureActivity.
        enterWriteImei();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Pairs with the unregister in onPause, so onRequest receives EventBus messages only while
        // the activity is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes a fragment onto the back stack with the slide animations; used for the bind screens
     * reached from the family cases.
     */
    public void enterFragment(BaseFragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
        transaction.replace(R.id.fl_content, fragment);
        transaction.addToBackStack("");
        // Plain commit, unlike the IMEI screens, so it throws if called after the activity state
        // has been saved.
        transaction.commit();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Every finish, including the one on bind success, also runs finishWithY from the base
        // class.
        finishWithY();
    }

    /**
     * 权限申请回调方法
     *
     * @param requestCode  系统自动定义的请求权限的唯一识别码
     * @param permissions  系统将要申请的权限，一个或多个
     * @param grantResults 权限申请的结果，是一个数组，里面存放着权限申请的结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        // Only request code 1 is handled; any other code is ignored.
        switch (requestCode)
        {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    // Permission granted: opens CaptureActivity, whose result onActivityResult
                    // handles.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else
                {
                    // Permission denied: the scan fragment is shown anyway.
                    enterScanImei();
                }
                break;
            default:
                break;
        }
    }
}
