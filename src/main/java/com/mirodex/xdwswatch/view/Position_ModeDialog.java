/*
 * Shows a centered dialog for choosing a positioning mode with three buttons. Tapping one
 * highlights it, resets the other two, and stores its code in mode: "1" for realtime, "0" for
 * standard, "2" for powersave. getmode returns that code. The size is given in dp and turned into
 * pixels with the screen density. Callers attach their own confirm and cancel actions.
 */
package com.mirodex.xdwswatch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.mirodex.xdwswatch.R;

/**************************************************************
 *  功能：定位模式选择对话框
 ***************************************************************/
public class Position_ModeDialog extends Dialog {

    public Button standard; //标准、普通
    public Button realtime; //实时
    public Button powersave;//省电
    /**
     * Stays null until a mode button is tapped or setMode is called. setMode changes the value but
     * not which button is highlighted.
     */
    public String mode;//要返回的定位模式
    //取消按钮
    private Button dialogcancel;
    //确定按钮
    private Button dialogsure;
    /**
     * Sizes in dp, used by the shorter constructor and multiplied by density later.
     */
    private static int default_width = 280; //默认宽度
    private static int default_height = 180;//默认高度

    public String getmode(){
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Position_ModeDialog(Context context, int layout, int style) {
        this(context, default_width, default_height, layout, style);
    }

    public Position_ModeDialog(Context context, int width, int heigth, int layout, int style) {
        super(context, style);
        // The content view must be set before the findViewById calls below. The layout must
        // contain every id looked up, since the buttons are used right away.
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float density = getDensity(context);
        // The cast truncates: 280 dp at density 2.0 gives 560 px, and at 1.5 gives 420 px.
        params.width = (int) (width * density);
        params.height = (int) (heigth * density);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        dialogsure=(Button) findViewById(R.id.position_dialog_sure_btn);
        dialogcancel=(Button) findViewById(R.id.position_dialog_cancel_btn);
        //实时定位
        realtime = (Button)findViewById(R.id.realtime);
        // This listener uses standard and powersave, which are assigned further down. That works
        // because the listener only runs on a click, after the constructor has finished.
        realtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setseleted(realtime);
               setunseleted(standard);
               setunseleted(powersave);
               mode = "1";
            }
        });
        standard = (Button)findViewById(R.id.standard);
        standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setunseleted(realtime);
                setseleted(standard);
                setunseleted(powersave);
                mode = "0";
            }
        });
        powersave = (Button)findViewById(R.id.powersave);
        powersave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setunseleted(realtime);
                setunseleted(standard);
                setseleted(powersave);
                mode = "2";
            }
        });


    }
    /**
     * Gives a button the selected background and white text; setunseleted reverses this.
     */
    public void setseleted(Button button1){
        button1.setBackgroundResource(R.drawable.babycare_setforbid_text_conner);
        button1.setTextColor(Color.parseColor("#FFFFFF"));
    }
    public void setunseleted(Button button1){
        button1.setBackgroundResource(R.drawable.babycare_setforbid_weekdays_conner);
        button1.setTextColor(Color.parseColor("#61d0e3"));
    }

    /**
     * The listener is attached only if the cancel button is visible at call time. A hidden button
     * silently gets no listener.
     */
    public void setCancleListener(View.OnClickListener listener){
        if(dialogcancel.getVisibility()==View.VISIBLE){
            dialogcancel.setOnClickListener(listener);
        }
    }
    /***
     * 确认按钮监听
     */
    public void setSureListener(View.OnClickListener listener) {
        // The confirm button follows the same rule: a hidden button gets no listener.
        if (dialogsure.getVisibility() == View.VISIBLE) {
            dialogsure.setOnClickListener(listener);
        }
    }

    /**
     * The density factor is pixels per dp, read from the context's display metrics.
     */
    private float getDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        return dm.density;
    }

}
