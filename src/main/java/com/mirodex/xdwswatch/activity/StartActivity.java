package com.mirodex.xdwswatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mirodex.xdwswatch.fragment.StartFragment;

/**
 * The launcher: shows StartFragment for a moment, then hands on to LoginActivity, which goes on
 * to the main screen by itself when a login is still flagged.
 */
public class StartActivity extends BaseFragmentActivity {
    private static final long SHOW_TIME = 2000;
    private final Handler handler = new Handler();
    private final Runnable toLogin = new Runnable() {
        @Override
        public void run() {
            startActivityX(new Intent(StartActivity.this, LoginActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StartFragment()).commit();
        }
        handler.postDelayed(toLogin, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Leaving the start page with Back ends the app instead of opening the login later.
        handler.removeCallbacks(toLogin);
        super.onDestroy();
    }
}
