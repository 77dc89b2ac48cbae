package com.mirodex.xdwswatch.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirodex.xdwswatch.util.AndroidUtil;

/**
 * One tile of a settings grid: an icon over its label and an optional second line. The setters
 * return the tile, so a tile is built in one chain.
 */
public class DeviceManagerItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView info;
    private final TextView subInfo;

    public DeviceManagerItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = AndroidUtil.dipToPx(context, 12);
        setPadding(0, pad, 0, pad);
        icon = new ImageView(context);
        int side = AndroidUtil.dipToPx(context, 40);
        addView(icon, new LayoutParams(side, side));
        info = new TextView(context);
        info.setGravity(Gravity.CENTER);
        addView(info);
        subInfo = new TextView(context);
        subInfo.setGravity(Gravity.CENTER);
        subInfo.setTextSize(11);
        subInfo.setVisibility(GONE);
        addView(subInfo);
    }

    public DeviceManagerItemView setOnclickListener(OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public DeviceManagerItemView setIconDrawble(int resId) {
        icon.setImageResource(resId);
        return this;
    }

    public DeviceManagerItemView setInfoText(int resId) {
        info.setText(resId);
        return this;
    }

    public DeviceManagerItemView setSubInfoText(int resId) {
        return setSubInfoText(getContext().getString(resId));
    }

    public DeviceManagerItemView setSubInfoText(String text) {
        subInfo.setText(text);
        subInfo.setVisibility(VISIBLE);
        return this;
    }

    /** A disabled tile is greyed out as well as not clickable. */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    /** Equal shares of a horizontal row. */
    public LinearLayout.LayoutParams getLinearLayoutParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
