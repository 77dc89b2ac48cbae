package com.mirodex.xdwswatch.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.MainActivity;
import com.mirodex.xdwswatch.modle.Device;
import com.mirodex.xdwswatch.service.DeviceService;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.InputDialog;
import com.mirodex.xdwswatch.view.dialog.TitleSureAndCancelDialog;

/**
 * The call, listen and activation dialogs of one watch, opened from the main screen's tabs.
 */
public class WindowInfoDialogUtils {

    /**
     * Opens the dialer with the watch's number. Without a number it asks for one, saves it to the
     * watch's record and dials it.
     */
    public static void call(final MainActivity activity, final Device device) {
        if (!TextUtils.isEmpty(device.mobilePhone)) {
            dial(activity, device.mobilePhone);
            return;
        }
        askNumberAndDial(activity, device.deviceInfoId);
    }

    /** Asks for the watch's number, saves it to the watch's record (deviceInfoId) and dials it; returns the shown dialog. */
    public static InputDialog askNumberAndDial(final Activity activity, final String deviceInfoId) {
        final InputDialog dialog = new InputDialog(activity, R.layout.dialog_input_dialog, R.style.Theme_dialog);
        dialog.input.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        dialog.setdialog_input_title(activity.getString(R.string.please_input_phonenumber));
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String number = dialog.input.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    ToastUtil.showToast(activity, R.string.number_is_null, 3000);
                } else {
                    new DeviceService().changeWatchNumber(number, deviceInfoId);
                    dial(activity, number);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * After a confirmation, has the watch call the user's own phone ("MONITOR,<phone>"), so the
     * user hears its surroundings.
     */
    public static void listener(final MainActivity activity, final Device device) {
        final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(activity, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        dialog.setsure_and_cancel_title_text(activity.getString(R.string.home_hint_listen));
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String phone = ZxhdCommonConstants.USER_PHONE;
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(activity, R.string.phone_null, 3000);
                    return;
                }
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == UserService.MESSAGE_INSTRUCTION_SUCC) {
                            ToastUtil.showToast(activity, R.string.homeactivity_listen_dialog_waitrespon, 5000);
                        }
                    }
                };
                new UserService(handler).instruction(device.deviceId, "MONITOR," + phone);
            }
        });
        dialog.show();
    }

    /**
     * An offline watch is woken by a text message: after a confirmation, opens the messaging app
     * addressed to the watch's number.
     */
    public static void msgActivation(final MainActivity activity, final Device device) {
        if (TextUtils.isEmpty(device.mobilePhone)) {
            ToastUtil.showToast(activity, R.string.a10_no_watch_number, 3000);
            return;
        }
        final TitleSureAndCancelDialog dialog = new TitleSureAndCancelDialog(activity, R.layout.dialog_sure_and_cancel, R.style.Theme_dialog);
        dialog.setsure_and_cancel_title_text(activity.getString(R.string.a10_activation_hint));
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + device.mobilePhone)));
            }
        });
        dialog.show();
    }

    private static void dial(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
