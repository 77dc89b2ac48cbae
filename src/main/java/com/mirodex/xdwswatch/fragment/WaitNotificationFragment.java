/*
 * Shows a notice screen with a square banner image and one acknowledgement text. Tapping that text
 * forwards to whatever SureWaitNoticeCallback the host passed to setCallback. The banner is sized
 * in onCreateView to half the screen width on both sides, so a 1080 px wide screen yields a
 * 540×540 px image.
 */
package com.mirodex.xdwswatch.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.util.AndroidUtil;

public class WaitNotificationFragment extends BaseFragment {

    /**
     * This field is optional. While it is null, taps on tv_know do nothing.
     */
    private SureWaitNoticeCallback mCallback;
    private static final float IMAGE_SCALE = 0.5f;//图片大小为屏幕宽度的50%
    private ViewTitleBar viewtitle_wait_notice;
    private ImageView imagev_verification_banner;
    private TextView tv_know;

    /**
     * The host implements this to learn that the user acknowledged the notice.
     */
    public interface SureWaitNoticeCallback {
        public void onWaitCallback();
    }

    public void setCallback(SureWaitNoticeCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sure_wait_notice, container, false);
        viewtitle_wait_notice = (ViewTitleBar) view.findViewById(R.id.viewtitle_wait_notice);
        imagev_verification_banner = (ImageView) view.findViewById(R.id.imagev_verification_banner);
        // Width and height both come from the screen width, which keeps the banner square. The
        // cast truncates, so 1081 px × 0.5 = 540.5 becomes 540.
        imagev_verification_banner.getLayoutParams().width = (int) (AndroidUtil.getScreenWidth(getActivity()) * IMAGE_SCALE);
        imagev_verification_banner.getLayoutParams().height = (int) (AndroidUtil.getScreenWidth(getActivity()) * IMAGE_SCALE);
        tv_know = (TextView) view.findViewById(R.id.tv_know);
        // This must run after tv_know is assigned, because initView attaches its listener to that
        // field.
        initView();
        return view;
    }

    private void initView() {
        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onWaitCallback();
                }
            }
        });
    }

}
