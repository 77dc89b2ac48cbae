/*
 * Shows a full-width popup with three radio buttons; the popup itself listens for their clicks.
 * onClick passes the tapped button's resource id to the callback set through
 * setOnListenPopCallback. The popup does not close after a button tap, so the callback, an outside
 * touch or back closes it.
 */
package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.mirodex.xdwswatch.R;

/**
 * Description： A popupwindow for three options by baby care
 */
public class PopupwindowBabyCareOption extends PopupWindow implements View.OnClickListener {

    private static final String TAG = PopupwindowBabyCareOption.class.getSimpleName();

    /** 设置 */
    private RadioButton raidob_baby_care_set;

    /** 足迹 */
    private RadioButton raidob_baby_care_footprint;

    /** 消息 */
    private RadioButton raidob_baby_care_notice;

    /** To inflate layout */
    private LayoutInflater myInflater;

    /** Inflate layout loading view */
    private View contentView;

    /** 回调 */
    private OnListenPopCallback mCallback;

    /**
     * The argument is one of the three button ids, so a listener can branch on it.
     */
    public interface OnListenPopCallback{
        /**
         * 点击之后的回调
         * @param pClickId the view id
         */
        void onClickListenCallBack(int pClickId);
    }

    public PopupwindowBabyCareOption(Activity pActivity) {
        // A null activity returns early: no layout, no buttons and no listeners.
        if (pActivity == null) return;
        myInflater = LayoutInflater.from(pActivity);
        contentView = myInflater.inflate(R.layout.pop_baby_care_option,null);
        setContentView(contentView);
        initView();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        contentView.setFocusable(true);  // 获得焦点以便监听返回键
        contentView.setFocusableInTouchMode(true);
        // Back calls dismiss on both key down and key up and does not consume the event.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Looks up the buttons and sets this popup as their click listener. onClick below runs for a
     * view only once that view has this popup set as its click listener.
     */
    private void initView() {
        // Each lookup result is used without a null check, so the layout must contain all three
        // ids.
        raidob_baby_care_set = (RadioButton)contentView.findViewById(R.id.raidob_baby_care_set);
        raidob_baby_care_footprint = (RadioButton)contentView.findViewById(R.id.raidob_baby_care_footprint);
        raidob_baby_care_notice = (RadioButton)contentView.findViewById(R.id.raidob_baby_care_notice);
        raidob_baby_care_set.setOnClickListener(this);
        raidob_baby_care_footprint.setOnClickListener(this);
        raidob_baby_care_notice.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id is compared with each button id in turn. When no callback is set, a click
        // does nothing.
        int id = v.getId();
        if (id == R.id.raidob_baby_care_set && mCallback != null) {
            mCallback.onClickListenCallBack(R.id.raidob_baby_care_set);
        }
        if (id == R.id.raidob_baby_care_footprint && mCallback != null) {
            mCallback.onClickListenCallBack(R.id.raidob_baby_care_footprint);
        }
        if (id == R.id.raidob_baby_care_notice && mCallback != null) {
            mCallback.onClickListenCallBack(R.id.raidob_baby_care_notice);
        }
    }

    /**
     * Replaces any earlier callback; null turns off forwarding.
     */
    public void setOnListenPopCallback(OnListenPopCallback pCallback){
        this.mCallback = pCallback;
    }
}
