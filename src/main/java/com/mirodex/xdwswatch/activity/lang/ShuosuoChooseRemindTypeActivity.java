/*
 * Offers four reminder types and opens the matching reminder screen. Each item's view id selects
 * the target activity in onClick, and the chooser then finishes itself.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;

/**
 * Description:选择提醒类型
 */

public class ShuosuoChooseRemindTypeActivity extends BaseActivity implements View.OnClickListener {
    private ViewTitleBar vtb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_remind_type);
        init();
    }

    private void init() {
        vtb = (ViewTitleBar) findViewById(R.id.viewtitle_my_set);
        vtb.setBackVisible(true);
        vtb.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.siv_take_medicine).setOnClickListener(this);
        findViewById(R.id.siv_sleep).setOnClickListener(this);
        findViewById(R.id.siv_sports).setOnClickListener(this);
        findViewById(R.id.siv_other).setOnClickListener(this);
    }

    //跳转到各个添加界面
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.siv_take_medicine) {//跳转到添加吃药提醒界面
            intent.setClass(this,ShuosuoTakeMedicineActivity.class);
        }if (v.getId() == R.id.siv_sleep) {//跳转到添加睡眠提醒界面
            intent.setClass(this,ShuosuoSleepRemindActivity.class);
        }if (v.getId() == R.id.siv_sports) {//跳转到添加运动提醒界面
            intent.setClass(this,ShuosuoSportsRemindActivity.class);
        }if (v.getId() == R.id.siv_other) {//跳转到其他提醒界面
            intent.setClass(this,ShuosuoOtherRemindActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
