package com.mirodex.xdwswatch.fragment.device;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.http.IVolleyHttpCallBack;
import com.mirodex.xdwswatch.service.UserService;
import com.mirodex.xdwswatch.util.Constats;
import com.mirodex.xdwswatch.util.ToastUtil;
import com.mirodex.xdwswatch.util.ZxhdCommonConstants;
import com.mirodex.xdwswatch.view.dialog.OneTextTwoButtonDialog;
import com.mirodex.xdwswatch.view.dialog.TwoTextTwoButtonDialog;

import org.json.JSONObject;

/**
 * 设备管理
 *
 */
public class DeviceAdminSetFragment extends BaseFragment implements View.OnClickListener {
    private int deviceId;

    private UserService userService;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        userService = new UserService();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.more_set));
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
        }

        // Read on each resume. Bundle.getInt yields 0 when "device_id" is absent, and the
        // arguments themselves must be set.
        deviceId = getArguments().getInt("device_id");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_device_admin_set_layout, null);

        view.findViewById(R.id.tv_remote_close).setOnClickListener(this);
        view.findViewById(R.id.tv_reset).setOnClickListener(this);
        view.findViewById(R.id.tv_unbind).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Each action first shows a confirmation dialog, and its right button sends the request.
        // The three ids differ, so at most one branch runs.
        int id = view.getId();
        if (id == R.id.tv_remote_close) {
            final OneTextTwoButtonDialog oneTextTwoButtonDialog = new OneTextTwoButtonDialog(activity);
            oneTextTwoButtonDialog.setTitleText(activity.getString(R.string.close_device));
            oneTextTwoButtonDialog.setRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oneTextTwoButtonDialog.dismiss();
                    // Sends the power-off command for deviceId. Only the reply's success flag
                    // decides which toast shows, and an error shows nothing.
                    userService.instruction(deviceId + "", "POWEROFF", new IVolleyHttpCallBack() {

                        @Override
                        public void onSuccess(JSONObject res) {
                            // optBoolean gives false for a missing flag, so such a reply counts as
                            // failure.
                            if (res.optBoolean("success")) {
                                ToastUtil.showToast(activity, R.string.set_succ, 5000);
                            } else {
                                ToastUtil.showToast(activity, R.string.set_fail, 5000);
                            }
                        }

                        @Override
                        public void onError(Object error) {

                        }
                    });

                }
            });
            oneTextTwoButtonDialog.show();
        }
        if (id == R.id.tv_reset) {
            final OneTextTwoButtonDialog oneTextTwoButtonDialog2 = new OneTextTwoButtonDialog(activity);
            oneTextTwoButtonDialog2.setTitleText(activity.getString(R.string.device_data_will_clear));
            oneTextTwoButtonDialog2.setRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    oneTextTwoButtonDialog2.dismiss();
                    // Factory reset. The dialog warns that the device data will be cleared.
                    userService.instruction(deviceId + "", "FACTORY", new IVolleyHttpCallBack() {
                        @Override
                        public void onSuccess(JSONObject res) {
                            if (res.optBoolean("success")) {
                                ToastUtil.showToast(activity, R.string.set_succ, 5000);
                            } else {
                                ToastUtil.showToast(activity, R.string.set_fail, 5000);
                            }
                        }

                        @Override
                        public void onError(Object error) {

                        }
                    });

                }
            });
            oneTextTwoButtonDialog2.show();
        }
        if (id == R.id.tv_unbind) {
            final TwoTextTwoButtonDialog twoTextTwoButtonDialog = new TwoTextTwoButtonDialog(activity);
            twoTextTwoButtonDialog.setTitleText(activity.getString(R.string.sure_unbind_device));
            twoTextTwoButtonDialog.setInfoText(activity.getString(R.string.sure_unbind_device_info));
            twoTextTwoButtonDialog.setRightButtonClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    twoTextTwoButtonDialog.dismiss();
                    // Unbinding uses a direct URL built from the current user id and deviceId
                    // instead of the instruction call.
                    String url = Constats.ZXHD_HTTP_URL + "api/user/relieve/" + ZxhdCommonConstants.USER_ID + "/" + deviceId;
                    userService.connect(url, 3, new IVolleyHttpCallBack() {
                        @Override
                        public void onSuccess(JSONObject res) {
                            if (res.optBoolean("success")) {
                                ToastUtil.showToast(activity, R.string.unbind_succ, 5000);
                                // After a successful unbind the host activity is closed.
                                activity.finish();
                                activity.finishWithX();
                            } else {
                                ToastUtil.showToast(activity, R.string.unbind_fail, 5000);
                            }
                        }

                        @Override
                        public void onError(Object error) {

                        }
                    });
                }
            });
            twoTextTwoButtonDialog.show();

        }
    }
}
