/*
 * Compound list row inflated from a layout, showing a left image, a caption, an arrow image and a
 * secondary content text. The constructor reads the drawables and caption from styled XML
 * attributes and applies them to the inflated child views. Afterwards callers reach the arrow view
 * through a getter or set the content text.
 */
package com.mirodex.xdwswatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeftImageRightArrowItem extends LinearLayout {
    private TextView tv_left_image_right_arrow;
    private TextView tv_left_image_right_arrow_content;
    private ImageView imagev_left_image;
    private ImageView imagev_right_arrow;
    private Drawable left_image;
    private Drawable right_image;
    private String centertext;
    private float rlheight;

    public LeftImageRightArrowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_left_image_right_arrow, this, true);
        tv_left_image_right_arrow = (TextView)findViewById(R.id.tv_left_image_right_arrow);
        tv_left_image_right_arrow_content = (TextView) findViewById(R.id.tv_left_image_right_arrow_content);
        imagev_left_image = (ImageView)findViewById(R.id.imagev_left_image);
        imagev_right_arrow = (ImageView)findViewById(R.id.imagev_right_arrow);
        // Attributes are read by index: 0 is the caption, 1 the left drawable, 2 the right
        // drawable, and 3 a dimension that falls back to 60 pixels when absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.left_image_right_arrow_attrs);
        left_image = array.getDrawable(1);
        right_image = array.getDrawable(2);
        centertext = array.getString(0);
        rlheight = array.getDimension(3,60);

        if(imagev_left_image!=null)
            imagev_left_image.setImageDrawable(left_image);
        else
            imagev_left_image.setVisibility(GONE);

        if(imagev_right_arrow!=null)
            imagev_right_arrow.setImageDrawable(right_image);

        if(tv_left_image_right_arrow!=null)
            tv_left_image_right_arrow.setText(centertext);

        // The typed array must be recycled only after all reads, because it is a pooled resource
        // handed out by obtainStyledAttributes.
        array.recycle();

    }

    public ImageView getRightImageView(){
        return imagev_right_arrow;
    }

    public void settv_left_image_right_arrow_content(String content){
        tv_left_image_right_arrow_content.setText(content);
    }



}
