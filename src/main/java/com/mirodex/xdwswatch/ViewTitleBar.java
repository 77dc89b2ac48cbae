package com.mirodex.xdwswatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏, used in layouts. Left: back/cancel area (image + text), shown once a listener is set.
 * Centre: title (android:text in the layout, or setTitle) with a small image on its right.
 * Right: the sure area (text or image), shown by any sure setter, plus an image with a red dot.
 */
public class ViewTitleBar extends RelativeLayout {

    private View ll_title_back;
    private ImageView imagev_title_cancle;
    private TextView tv_title_cancle;
    private ImageView imagev_title_left_image;
    private TextView tv_title;
    private ImageView imagev_title_center_right;
    private View ll_title_sure;
    private TextView tv_title_sure;
    private ImageView imagev_title_sure;
    private ImageView imagev_title_right_image;
    private View view_red_dot;

    public ViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);
        if (getBackground() == null) {
            setBackgroundResource(R.color.view_title_bar_bg);
        }
        setMinimumHeight((int) (48 * context.getResources().getDisplayMetrics().density));
        ll_title_back = findViewById(R.id.ll_title_back);
        imagev_title_cancle = (ImageView) findViewById(R.id.imagev_title_cancle);
        tv_title_cancle = (TextView) findViewById(R.id.tv_title_cancle);
        imagev_title_left_image = (ImageView) findViewById(R.id.imagev_title_left_image);
        tv_title = (TextView) findViewById(R.id.tv_title);
        imagev_title_center_right = (ImageView) findViewById(R.id.imagev_title_center_right);
        ll_title_sure = findViewById(R.id.ll_title_sure);
        tv_title_sure = (TextView) findViewById(R.id.tv_title_sure);
        imagev_title_sure = (ImageView) findViewById(R.id.imagev_title_sure);
        imagev_title_right_image = (ImageView) findViewById(R.id.imagev_title_right_image);
        view_red_dot = findViewById(R.id.view_red_dot);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tv_title.setText(a.getText(0));
        a.recycle();
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void setTitle(CharSequence title) {
        tv_title.setText(title);
    }

    public void setCancleListen(OnClickListener listener) {
        ll_title_back.setVisibility(VISIBLE);
        ll_title_back.setOnClickListener(listener);
    }

    public void setBackllListen(OnClickListener listener) {
        setCancleListen(listener);
    }

    public void setBackVisible(boolean visible) {
        ll_title_back.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftImageVisible(int visibility) {
        imagev_title_cancle.setVisibility(visibility);
    }

    public void setLeftTextVisible(int visibility) {
        tv_title_cancle.setVisibility(visibility);
    }

    public void setImagev_title_cancle(int resId) {
        imagev_title_cancle.setImageResource(resId);
    }

    public void setCancleText(String text) {
        tv_title_cancle.setText(text);
        tv_title_cancle.setVisibility(VISIBLE);
    }

    public void setSureListen(OnClickListener listener) {
        ll_title_sure.setOnClickListener(listener);
        setSureDisable(false);
    }

    public void setSureText(String text) {
        tv_title_sure.setText(text);
        tv_title_sure.setVisibility(VISIBLE);
        imagev_title_sure.setVisibility(GONE);
        setSureDisable(false);
    }

    public void setSureTextColor(int color) {
        tv_title_sure.setTextColor(color);
    }

    /** true hides the sure area; false shows it again. */
    public void setSureDisable(boolean disable) {
        ll_title_sure.setVisibility(disable ? GONE : VISIBLE);
    }

    public void setSureImage(int resId) {
        imagev_title_sure.setImageResource(resId);
        imagev_title_sure.setVisibility(VISIBLE);
        tv_title_sure.setVisibility(GONE);
        setSureDisable(false);
    }

    public void setSureImageViewDrawable(int resId) {
        setSureImage(resId);
    }

    public void setCenterRightImage(int resId) {
        imagev_title_center_right.setImageResource(resId);
    }

    public void setImagev_title_right_image(boolean visible, OnClickListener listener) {
        imagev_title_right_image.setVisibility(visible ? VISIBLE : GONE);
        imagev_title_right_image.setOnClickListener(listener);
    }

    public void setImagev_title_left_image(boolean visible, int resId) {
        imagev_title_left_image.setVisibility(visible ? VISIBLE : GONE);
        imagev_title_left_image.setImageResource(resId);
    }

    public void setRedDotShow(boolean show) {
        view_red_dot.setVisibility(show ? VISIBLE : GONE);
    }
}
