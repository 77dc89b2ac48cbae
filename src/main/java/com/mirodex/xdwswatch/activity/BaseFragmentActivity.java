package com.mirodex.xdwswatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.application.MyApplication;

/**
 * Base of the app's screens: slide transitions for starting and finishing (X slides in from the
 * right, Y the reverse), the Back key switches, and the list of open activities.
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected String TAG = getClass().getSimpleName();
    private boolean keyBackEnable = true;
    private boolean keyBackFinish;
    private OnKeyBackClick onKeyBackClick;

    public interface OnKeyBackClick {
        void onKeyBackClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getApp().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MyApplication.activityList.remove(this);
        super.onDestroy();
    }

    public void startActivityX(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void startActivityY(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
    }

    /** The transition only: finish() is called first. */
    public void finishWithX() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void finishWithY() {
        overridePendingTransition(R.anim.lide_pop_in_left, R.anim.slide_pop_out_right);
    }

    /** false makes the Back key do nothing. */
    public void setKeyBackEable(boolean enable) {
        keyBackEnable = enable;
    }

    /** Back finishes this activity instead of popping fragments. */
    public void setKeyBackFinish() {
        keyBackFinish = true;
    }

    /** Back calls the listener instead of its default. */
    public void setOnKeyBackClick(OnKeyBackClick onKeyBackClick) {
        this.onKeyBackClick = onKeyBackClick;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!keyBackEnable) {
                return true;
            }
            if (onKeyBackClick != null) {
                onKeyBackClick.onKeyBackClick();
            } else if (keyBackFinish) {
                finish();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
