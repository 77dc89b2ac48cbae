package com.mirodex.xdwswatch.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirodex.xdwswatch.R;
import com.mirodex.xdwswatch.ViewTitleBar;

/**
 * Shows one web page under a title: extras "web_view_title" and "web_view_url". Links open in the
 * same view.
 */
public class WebViewActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ViewTitleBar titleBar = (ViewTitleBar) findViewById(R.id.viewtitle_web_view);
        titleBar.setTitle(getIntent().getStringExtra("web_view_title"));
        titleBar.setBackllListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("web_view_url"));
    }
}
