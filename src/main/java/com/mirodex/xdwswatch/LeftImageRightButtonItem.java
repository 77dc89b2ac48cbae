/*
 * Compound settings row inflated from a layout, pairing a left image and caption with a checkbox
 * toggle and a secondary content text. The constructor pulls the caption and icon from the same
 * styleable the arrow row uses. Callers then attach change or click listeners to the checkbox,
 * query or force its checked state, and show or set the content text.
 */
package com.mirodex.xdwswatch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LeftImageRightButtonItem extends LinearLayout{
	private TextView tv_left_image_right_button;
	private TextView tv_left_image_right_content;
	private ImageView imagev_left_image_right_button;
	public CheckBox toggleb_right_button;
	private Drawable left_image;
	private Drawable right_button;
	private String centertext;
	private float rlheight;

 
	/**
	 * 构造函数
	 * @param context
	 * @param attrs
	 */
	public LeftImageRightButtonItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_left_image_right_button, this, true);
		tv_left_image_right_button = (TextView)findViewById(R.id.tv_left_image_right_button);
		imagev_left_image_right_button = (ImageView)findViewById(R.id.imagev_left_image_right_button);
		toggleb_right_button = (CheckBox)findViewById(R.id.toggleb_right_button);
		tv_left_image_right_content = (TextView)findViewById(R.id.tv_left_image_right_content);
		// Shares the arrow row's styleable: index 0 is the caption, 1 the left drawable, 3 a
		// dimension defaulting to 60, and 4 a drawable for the button.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.left_image_right_arrow_attrs);
		left_image = array.getDrawable(1);
		centertext = array.getString(0);
		rlheight = array.getDimension(3,60);
		right_button = array.getDrawable(4);
		
		if(imagev_left_image_right_button!=null)
			imagev_left_image_right_button.setImageDrawable(left_image);
		else
			imagev_left_image_right_button.setVisibility(GONE);

		
		if(tv_left_image_right_button!=null)
			tv_left_image_right_button.setText(centertext);
		array.recycle();
		
	}

	/**
	 * 设置文本框是否显示
	 * @param visiblity
	 */
	public void setvisiblity_tv_left_image_right_content(boolean visiblity){
		if(visiblity){
			tv_left_image_right_content.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the text's space in the row, so the layout does not
			// shift when visibility is toggled.
			tv_left_image_right_content.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 设置文本框内的文字
	 * @param content
	 */
	public void settext_tv_left_image_right_content(String content){
		tv_left_image_right_content.setText(content);
	}
	
	public void setOnToggleListen(CompoundButton.OnCheckedChangeListener listen){
		// The listener setters do nothing when the inflated layout has no checkbox.
		if(toggleb_right_button!=null)
			toggleb_right_button.setOnCheckedChangeListener(listen);
	}
	
	public void setOnToggleclickListen(OnClickListener listen){
		if(toggleb_right_button!=null)
			toggleb_right_button.setOnClickListener(listen);
	}
	
	public boolean toggleb_right_buttonischecked(){
		return toggleb_right_button.isChecked();
	}
	
	/**
	 * Setting the box checked notifies a registered change listener only when the state actually
	 * changes.
	 */
	public void toggleb_right_setchecked_true(){
		toggleb_right_button.setChecked(true);
	}

}
