package com.mirodex.xdwswatch.fragment.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.lang.BaseFragmentActivity;
import com.mirodex.xdwswatch.fragment.BaseFragment;
import com.mirodex.xdwswatch.modle.Camerashooting;
import com.mirodex.xdwswatch.service.ImageService;
import com.mirodex.xdwswatch.view.BaseDragZoomImageView;

import java.io.Serializable;

/**
 * 拍照秀查看
 *
 */
public class CamerashootingFragment extends BaseFragment implements View.OnClickListener {

    private BaseDragZoomImageView ivImg;

    private Activity activity;
    private Camerashooting camerashooting;

    private ImageService imageService;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
        imageService = new ImageService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_camerashooting_info, null);
        ivImg = (BaseDragZoomImageView) view.findViewById(R.id.iv_img);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getData must run first: the image and the title both read camerashooting, which only the
        // arguments fill in.
        getData();
        imageService.setCamerashootingImage(ivImg, camerashooting.dbid);
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).setTitle(camerashooting.createTime);
            ((BaseFragmentActivity) activity).setTitleBarBackEnable(true);
            ((BaseFragmentActivity) activity).setTitleBarSureType(BaseFragmentActivity.SURE_TYPE_HIDE, null);
        }
    }

    /**
     * Reads the "camerashootingInfo" argument on every resume, because the list fragment reuses
     * this instance and replaces its arguments for each tapped item. A missing or
     * non-Camerashooting value leaves the previous item in place.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (null != bundle && bundle.size() > 0) {
            Serializable serializable = bundle.getSerializable("camerashootingInfo");
            if (serializable instanceof Camerashooting) {
                camerashooting = (Camerashooting) serializable;
            }
        }

    }


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
