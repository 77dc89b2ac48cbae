/*
 * Entry screen of the add-watch flow. It shows binding instructions and a start button that opens
 * CaptureActivity for a result once camera permission is held. onResume sets an AddWatchActivity
 * host's title bar and calls setWatchType, which rewrites the instruction text and sets the
 * illustration. When permission is missing, the button only requests it with code 1 and does not
 * itself open the scanner.
 */
package com.mirodex.xdwswatch.fragment.addwatch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.AddWatchActivity;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.barcode.CaptureActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;

public class AddWatchSplashFragment extends BaseFragment implements View.OnClickListener {

    private View v;
    private ImageView ivInfo;
    private TextView tvWatchInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.fragment_addwatch_splash, null);
        view.findViewById(R.id.btn_start).setOnClickListener(this);
        ivInfo = (ImageView) view.findViewById(R.id.iv_info);
        tvWatchInfo = (TextView) view.findViewById(R.id.tv_watch_info);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is changed only when the host is an AddWatchActivity, which is then used
        // through BaseFragmentActivity.
        if (activity instanceof AddWatchActivity) {
            ((BaseFragmentActivity) activity).setTitleBarCancleType(BaseFragmentActivity.CANCEL_TYPE_EXIT);
            ((BaseFragmentActivity) activity).setTitle(activity.getString(R.string.bind_device));
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
        }
        setWatchType();
    }

    // 把说明文字中的 "ZXHD" 替换为应用名，并设置绑定说明图片
    private void setWatchType() {

        // The text is read back from the view on every onResume, so later passes find nothing left
        // to replace unless the app name itself contains "ZXHD". For example, "Open ZXHD" with the
        // app name "Watch" becomes "Open Watch".
        String info = tvWatchInfo.getText().toString();
        String packageName = activity.getPackageName();
        //获取app名称
        String appName = activity.getString(R.string.app_name);

        info = info.replace("ZXHD", appName);
        tvWatchInfo.setText(info);

        switch (packageName) {
            case "com.mirodex.xdwswatch":
                break;
        }
        ivInfo.setImageResource(R.drawable.zxhd_binding_equipment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity();
            } else {
                // The request is made on the activity, so the grant result goes to the activity's
                // onRequestPermissionsResult, not to this fragment's.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            }
        }
    }

    public void startActivity() {
        Intent intent = new Intent(activity, CaptureActivity.class);
        // The scanner is started from the activity with request code 1, so its result arrives in
        // the activity's onActivityResult.
        activity.startActivityForResult(intent, 1);
        // Must follow the startActivityForResult call above to replace the default transition with
        // the slide animations.
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
