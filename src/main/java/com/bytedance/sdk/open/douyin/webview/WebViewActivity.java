/*
 * Shows one web page in a WebView created at runtime, with a status view on top for loading and
 * errors and an optional themed navigation bar. Callers start it with launch or launchWithExtras,
 * and the intent carries the URL plus optional title, dark and hide_nav_bar extras. onCreate
 * inflates the layout, builds the views, applies the theme, and then either shows an error for an
 * empty URL or starts loading. PageWebViewClient drives the status view through the shared fields
 * errorCode, pageLoading and hasLoadError. It reveals the WebView only when a load finishes at
 * full progress with no error, and onDestroy detaches and destroys the WebView.
 */
package com.bytedance.sdk.open.douyin.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.sdk.open.aweme.AwemeRes;
import com.bytedance.sdk.open.aweme.utils.AppLogger;
import com.bytedance.sdk.open.aweme.utils.StatusBarUtils;
import com.bytedance.sdk.open.aweme.utils.ViewUtils;
import com.bytedance.sdk.open.aweme.ui.CommonStatusView;
import com.bytedance.sdk.open.aweme.ui.ErrorTipsView;
import com.bytedance.sdk.open.douyin.R2;

public class WebViewActivity extends Activity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * AuthPrivacyDialog writes these same literal keys into the Bundle it passes to
     * launchWithExtras.
     */
    private static final String EXTRA_LOAD_URL = "load_url";
    private static final String EXTRA_DARK_MODE = "dark";
    /**
     * Controls the navBar view in applyTheme; when the extra is absent it defaults to true, which
     * hides the bar.
     */
    private static final String EXTRA_HIDE_STATUS_BAR = "hide_nav_bar";
    private static final String EXTRA_TITLE = "title";
    private static final String TAG = "WebViewActivity";
    private CommonStatusView statusView;
    private FrameLayout container;
    private WebView webView;
    /**
     * The last error code reported by onReceivedError; onPageStarted resets it to 0, and any
     * nonzero value stops the WebView from being revealed.
     */
    private int errorCode;
    private ErrorTipsView tipsView;
    private boolean darkMode = false;
    /**
     * True from onPageStarted until onPageFinished; while it is set, further page starts skip
     * resetting errorCode and showing the loading view again.
     */
    protected boolean pageLoading;
    protected boolean destroyed = false;
    /**
     * Set by either error callback and never cleared, so after any error the WebView stays hidden
     * for the life of this activity.
     */
    protected boolean hasLoadError = false;

    /**
     * Must run after setContentView because it looks up views by id. The error view shows black
     * text with no retry button, and later setErrTip calls only change its message.
     */
    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52273).isSupported) {
            return;
        }
        statusView = findViewById(R2.IdRes.statusView);
        tipsView = new ErrorTipsView(this);
        tipsView.setErrTipsTextColor(Color.BLACK);
        tipsView.setRetryVisible(View.GONE);
        statusView.setBuilder(
                CommonStatusView.Builder.create(this)
                        .setErrorView(tipsView)
                        .build()
        );
        container = findViewById(R2.IdRes.webContainer);

        createWebView(this);
        // addView throws if the view already has a parent, so any existing parent is detached
        // first.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        // Starts INVISIBLE so only the status view shows until onPageFinished reveals the page.
        webView.setVisibility(View.INVISIBLE);
        container.addView(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void createWebView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, patchRedirect, false, 52274).isSupported) {
            return;
        }
        webView = new WebView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);

        WebSettings setting = webView.getSettings();
        setting.setDomStorageEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        setting.setJavaScriptEnabled(true);
        setting.setSavePassword(false);
        setting.setAllowFileAccess(false);

        // Older system WebViews expose these built-in JavaScript interfaces
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (webView != null) {
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                webView.removeJavascriptInterface("accessibility");
                webView.removeJavascriptInterface("accessibilityTraversal");
            }
        }

        // Every page event goes through PageWebViewClient, which also keeps link navigation inside
        // this WebView.
        webView.setWebViewClient(new PageWebViewClient());
    }

    /**
     * Passes only the URL, so applyTheme falls back to a light theme, a hidden nav bar and no
     * title.
     */
    public static void launch(Context context, String loadUrl) {
        if (PatchProxy.proxy(new Object[]{context, loadUrl}, null, patchRedirect, true, 52271).isSupported) {
            return;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_LOAD_URL, loadUrl);
        context.startActivity(intent);
    }

    /**
     * Entries in extra are merged after the URL, so an extra that carries its own load_url
     * replaces the loadUrl argument.
     */
    public static void launchWithExtras(Context context, String loadUrl, Bundle extra) {
        if (PatchProxy.proxy(new Object[]{context, loadUrl, extra}, null, patchRedirect, true, 52272).isSupported) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_LOAD_URL, loadUrl);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    /**
     * With the defaults (dark false, hide_nav_bar true), only the status bar is colored, light. In
     * dark mode the nav bar is dark, the back icon is tinted light and the title is light; in
     * light mode these are reversed and the icon is left untouched.
     */
    private void applyTheme() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52269).isSupported) {
            return;
        }
        if (getIntent() == null) {
            return;
        }
        darkMode = getIntent().getBooleanExtra(EXTRA_DARK_MODE, false);
        boolean hideNavBar = getIntent().getBooleanExtra(EXTRA_HIDE_STATUS_BAR, true);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        int lightColor = getResources().getColor(R2.ColorRes.light);
        int darkColor = getResources().getColor(R2.ColorRes.dark);
        if (!hideNavBar) {
            ConstraintLayout container = findViewById(R2.IdRes.navBar);
            container.setVisibility(View.VISIBLE);
            container.setBackgroundColor(darkMode ? darkColor : lightColor);

            ImageView backIcon = findViewById(R2.IdRes.ivBack);
            if (darkMode) {
                // setTint needs API 21, so on older devices the back icon is hidden in dark mode.
                // mutate() keeps the tint off other users of the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Drawable source = getResources().getDrawable(R2.DrawableRes.icBack).mutate();
                        source.setTint(lightColor);
                        backIcon.setImageDrawable(source);
                    } catch (Exception e) {
                        AppLogger.logException(TAG, e);
                    }
                } else {
                    backIcon.setVisibility(View.GONE);
                }
            }
            backIcon.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 52261).isSupported) {
                        return;
                    }
                    finish();
                }
            });

            TextView tvTitle = findViewById(R2.IdRes.tvTitle);
            // An empty title leaves the text from the layout in place; the color is set either
            // way.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            tvTitle.setTextColor(darkMode ? lightColor : darkColor);
        }

        // Applied whether or not the nav bar is shown: the statusBar view and the system status
        // bar get the same color and a matching icon style.
        View statusBar = findViewById(R2.IdRes.statusBar);
        if (darkMode) {
            statusBar.setBackgroundColor(darkColor);
            StatusBarUtils.setStatusBarColor(this, darkColor);
            StatusBarUtils.applyDarkStyle(this);
        } else {
            statusBar.setBackgroundColor(lightColor);
            StatusBarUtils.setStatusBarColor(this, lightColor);
            StatusBarUtils.applyLightStyle(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 52267).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R2.LayoutRes.activityWebView);
        initViews();
        applyTheme();

        String loadUrl = getIntent().getStringExtra(EXTRA_LOAD_URL);
        if (TextUtils.isEmpty(loadUrl)) {
            tipsView.setErrTip("网址为空");
            statusView.showError();
            return;
        }
        statusView.showLoading();
        webView.loadUrl(loadUrl);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52270).isSupported) {
            return;
        }
        super.onDestroy();
        destroyed = true;
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.setWebViewClient(null);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 52268).isSupported) {
            return;
        }
        super.onStart();
        Window window = getWindow();
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setNavigationBarColor(getResources().getColor(darkMode ? R2.ColorRes.dark : R2.ColorRes.light));
        }
    }

    /**
     * An inner class: it reads and writes the activity's errorCode, pageLoading, hasLoadError,
     * statusView and tipsView.
     */
    public class PageWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void onPageFinished(WebView view, String url) {
            if (PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, 52264).isSupported) {
                return;
            }
            pageLoading = false;
            if (webView != null) {
                // Reveals the page only at progress 100 with errorCode 0 and no recorded error; a
                // finish reported at progress 80 leaves the loading view showing.
                if (webView.getProgress() == 100) {
                    if (errorCode == 0 && !hasLoadError) {
                        statusView.setVisibility(View.GONE);
                        ViewUtils.setVisibility(webView, View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (PatchProxy.proxy(new Object[]{view, url, favicon}, this, patchRedirect, false, 52263).isSupported) {
                return;
            }
            if (pageLoading) {
                return;
            }
            errorCode = 0;
            pageLoading = true;
            statusView.showLoading();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (PatchProxy.proxy(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, patchRedirect, false, 52265).isSupported) {
                return;
            }
            WebViewActivity.this.errorCode = errorCode;
            tipsView.setErrTip("网络错误");
            statusView.showError();
            hasLoadError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (PatchProxy.proxy(new Object[]{view, handler, error}, this, patchRedirect, false, 52262).isSupported) {
                return;
            }
            String hint = getString(AwemeRes.StringRes.sslError);
            switch (error.getPrimaryError()) {
                case SslError.SSL_NOTYETVALID:
                    hint = getString(AwemeRes.StringRes.sslNotYetValid);
                    break;
                case SslError.SSL_EXPIRED:
                    hint = getString(AwemeRes.StringRes.sslExpired);
                    break;
                case SslError.SSL_IDMISMATCH:
                    hint = getString(AwemeRes.StringRes.sslIdMismatch);
                    break;
                case SslError.SSL_UNTRUSTED:
                    hint = getString(AwemeRes.StringRes.sslUntrusted);
                    break;
                default:
                    break;
            }
            tipsView.setErrTip(hint);
            statusView.showError();
            hasLoadError = true;
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, url}, this, patchRedirect, false, 52266);
            if (proxy.isSupported) {
                return (boolean) proxy.result;
            }
            webView.loadUrl(url);
            return true;
        }
    }
}
