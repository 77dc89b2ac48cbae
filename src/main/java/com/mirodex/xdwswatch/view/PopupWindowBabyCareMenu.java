/*
 * Shows a full-screen transparent popup with two menu rows. Tapping a row closes the popup and
 * calls the matching method of the callback set through setMenuCallback. Tapping the surrounding
 * area or pressing back only closes it. A device id is read from shared preferences at
 * construction; when the notice row is tapped, the popup uses that id to delete stored notice
 * entries.
 */
package com.mirodex.xdwswatch.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mirodex.xdwswatch.R;

/**
 * Description： 宝贝关爱菜单的popupwindow（足迹、消息）
 */
public class PopupWindowBabyCareMenu extends PopupWindow {

    private static final String TAG = PopupWindowBabyCareMenu.class.getSimpleName();

    /** To inflate layout */
    private LayoutInflater myInflater;

    /** Inflate layout loading view */
    private View contentView;

    /** 点击打开足迹 */
    private LinearLayout ll_baby_menu_foorprint;

    /** 点击打开消息 */
    private LinearLayout ll_baby_menu_notice;

    /**
     * The "preferences_key" file in private mode; it supplies the device id and is where the
     * notice entries are deleted.
     */
    private SharedPreferences sp;

    /** 当前被监护对象的设备ID */
    private String deviceId;

    private BabyCareMenuCallbick mCallback;

    /**
     * onFootCallback is called for the footprint row and onNoticeCallback for the notice row.
     */
    public interface BabyCareMenuCallbick{
        void onFootCallback();
        void onNoticeCallback();
    }

    public PopupWindowBabyCareMenu(Activity pActivity) {
        myInflater = LayoutInflater.from(pActivity);
        sp = pActivity.getSharedPreferences("preferences_key",Activity.MODE_PRIVATE);
        // Read only here, so a device switched after construction is not seen by this instance.
        deviceId = sp.getString("last_device_id", "");
        contentView = myInflater.inflate(R.layout.popupwindow_baby_care_menu,null);
        setContentView(contentView);
        ll_baby_menu_foorprint = (LinearLayout)contentView.findViewById(R.id.ll_baby_menu_foorprint);
        ll_baby_menu_foorprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first, then the callback runs. Without a callback the tap only
                // closes the popup.
                dismiss();
                if (mCallback != null) {
                    mCallback.onFootCallback();
                }
            }
        });
        // Because the popup fills the screen, taps outside the rows land on this root view rather
        // than outside the window. So this listener is what closes the menu on such taps.
        contentView.findViewById(R.id.babycare_topright_popup_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ll_baby_menu_notice = (LinearLayout)contentView.findViewById(R.id.ll_baby_menu_notice);
        ll_baby_menu_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onNoticeCallback();
                    // Both deletes happen only when a callback is set, each committed on its own.
                    // The first key joins the id with a suffix: id "42" gives "42,NOTICE_MESSAGE".
                    sp.edit().remove(deviceId + ",NOTICE_MESSAGE").commit();
                    sp.edit().remove("NOTICE_APPLY").commit();
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full height lets the transparent root catch taps anywhere on the screen.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        contentView.setFocusable(true);  // 获得焦点以便监听返回键
        contentView.setFocusableInTouchMode(true);
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back closes the menu without any callback; returning false leaves the key
                    // unconsumed.
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Passing null is allowed, since both row handlers check for null before calling.
     */
    public void setMenuCallback(BabyCareMenuCallbick pCallback){
        this.mCallback = pCallback;
    }
}
