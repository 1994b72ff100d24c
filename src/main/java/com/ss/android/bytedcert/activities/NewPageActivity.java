/*
 * Shows a web page in a WebView under a title bar with a back button. The URL and title come from
 * the intent extras "web_url" and "web_title". Screen and navigation-bar colours come from the
 * ThemeConfig that CertManager returns for the "flow_id" extra.
 */
package com.ss.android.bytedcert.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ss.android.bytedcert.ResourceIds;
import com.ss.android.bytedcert.api.ThemeConfig;
import com.ss.android.bytedcert.manager.CertManager;
import com.ss.android.bytedcert.utils.ScreenUtils;

public class NewPageActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on Android 8.0 (API 26) is orientation left unlocked. Every other level is forced
        // to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(ResourceIds.LayoutRes.activity_new_page);

        String flowId = getIntent().getStringExtra("flow_id");
        // "flow_id" must resolve to a non-null ThemeConfig, because its colours are read with no
        // null check.
        ThemeConfig detector = CertManager.getInstance().getDetector(flowId);
        ScreenUtils.setScreenColor(this, detector.getScreenColor());
        ScreenUtils.setNavBarColor(this, detector.getNavBarColor());

        Intent intent = getIntent();
        // Either extra may be missing and so be null. A null title makes the TextView show empty
        // text.
        String webUrl = intent.getStringExtra("web_url");
        String webTitle = intent.getStringExtra("web_title");

        ((ImageView) findViewById(ResourceIds.IdRes.back_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the page at once and does not step back through the WebView's
                // history.
                finish();
            }
        });

        ((TextView) findViewById(ResourceIds.IdRes.title_text)).setText(webTitle);

        WebView webView = findViewById(ResourceIds.IdRes.web_view);

        WebSettings webSettings = webView.getSettings();

        // Support JavaScript
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is on for pages that rely on localStorage or sessionStorage.
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false); //禁止file协议
        // Password saving is off. The plain WebViewClient set next keeps link navigation inside
        // this WebView instead of handing it to an external browser.
        webSettings.setSavePassword(false);
        // Sets the WebViewClient for receiving callbacks during the rendering of the webView
        webView.setWebViewClient(new WebViewClient());

        // Loads the URL passed in the intent
        webView.loadUrl(webUrl);
    }
}
