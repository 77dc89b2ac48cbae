package com.mirodex.xdwswatch.activity.peng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.activity.BaseFragmentActivity;

/**
 * The "114" tab of MainTabActivity (zl1 and zl2 watches): the 114 enquiry line, opened in the
 * dialer.
 */
public class Zl1_114_Activity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zl1_114);
        findViewById(R.id.tv_114_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:114")));
            }
        });
    }
}
