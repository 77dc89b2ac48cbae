/*
 * Screen shown when camera permission is missing. Its button hands off to
 * AndroidUtil.gotoMiuiPermission, and the title bar's back icon uses the activity's normal back
 * handling.
 */
package com.mirodex.xdwswatch.activity.lang;

import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;
import com.mirodex.xdwswatch.activity.BaseActivity;
import com.mirodex.xdwswatch.util.AndroidUtil;

public class NoCameraPermissionActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_camera_per_layout);
        findViewById(R.id.bt_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    AndroidUtil.gotoMiuiPermission(NoCameraPermissionActivity.this);
            }
        });
        ViewTitleBar viewTitleBar = (ViewTitleBar) this.findViewById(R.id
                .vtb_set_per);
        viewTitleBar.setImagev_title_cancle(R.drawable.nav_back);
        viewTitleBar.setLeftImageVisible(View.VISIBLE);
        viewTitleBar.setCancleListen(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls onBackPressed instead of finish(), so any back handling the activity
                // overrides still applies.
                onBackPressed();
            }
        });
    }
}
