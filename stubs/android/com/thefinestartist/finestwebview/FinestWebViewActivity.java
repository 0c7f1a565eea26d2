/*
 * Stand-in for the FinestWebView library (not served by any registry): the screen FinestWebView
 * opens, a support Toolbar (as action bar, up closes the screen) over a WebView loading the url.
 * The toolbar title is the page title once loaded, else the url; the subtitle is the url when
 * showUrl is set. Colours and title size come as resource ids in the intent extras.
 */
package com.thefinestartist.finestwebview;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinestWebViewActivity extends AppCompatActivity {

    static final String EXTRA_URL = "finestwebview.url";
    static final String EXTRA_STATUS_BAR_COLOR = "finestwebview.statusBarColorRes";
    static final String EXTRA_TOOLBAR_COLOR = "finestwebview.toolbarColorRes";
    static final String EXTRA_ICON_COLOR = "finestwebview.iconDefaultColorRes";
    static final String EXTRA_TITLE_COLOR = "finestwebview.titleColorRes";
    static final String EXTRA_URL_COLOR = "finestwebview.urlColorRes";
    static final String EXTRA_TITLE_SIZE = "finestwebview.titleSizeRes";
    static final String EXTRA_SHOW_URL = "finestwebview.showUrl";

    private Toolbar toolbar;
    private WebView webView;
    private boolean showUrl;
    private float titleSizePx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        showUrl = getIntent().getBooleanExtra(EXTRA_SHOW_URL, true);
        int titleSizeRes = getIntent().getIntExtra(EXTRA_TITLE_SIZE, 0);
        titleSizePx = titleSizeRes != 0 ? getResources().getDimension(titleSizeRes) : 0;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        toolbar = new Toolbar(this);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarSize()));
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        applyColors();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                showTitle(view.getTitle(), loadedUrl);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                showTitle(title, view.getUrl());
            }
        });
        showTitle(null, url);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * Only the up button is handled here: with no back handling, the back key closes the screen at
     * once even after links were followed, whereas FinestWebView first goes back through the
     * WebView's history.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }

    private void showTitle(String pageTitle, String url) {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(TextUtils.isEmpty(pageTitle) ? url : pageTitle);
        actionBar.setSubtitle(showUrl ? url : null);
        if (titleSizePx > 0) {
            // The Toolbar has no size setter: resize its title TextView, found by its text.
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View child = toolbar.getChildAt(i);
                if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), toolbar.getTitle())) {
                    ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSizePx);
                }
            }
        }
    }

    /**
     * Only the status bar, toolbar background, title, subtitle and up icon take colours; with a
     * zero id the platform or theme colour stays.
     */
    private void applyColors() {
        int statusBarColorRes = getIntent().getIntExtra(EXTRA_STATUS_BAR_COLOR, 0);
        if (statusBarColorRes != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, statusBarColorRes));
        }
        int toolbarColorRes = getIntent().getIntExtra(EXTRA_TOOLBAR_COLOR, 0);
        if (toolbarColorRes != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, toolbarColorRes));
        }
        int titleColorRes = getIntent().getIntExtra(EXTRA_TITLE_COLOR, 0);
        if (titleColorRes != 0) {
            toolbar.setTitleTextColor(ContextCompat.getColor(this, titleColorRes));
        }
        int urlColorRes = getIntent().getIntExtra(EXTRA_URL_COLOR, 0);
        if (urlColorRes != 0) {
            toolbar.setSubtitleTextColor(ContextCompat.getColor(this, urlColorRes));
        }
        int iconColorRes = getIntent().getIntExtra(EXTRA_ICON_COLOR, 0);
        Drawable upIcon = toolbar.getNavigationIcon();
        if (iconColorRes != 0 && upIcon != null) {
            upIcon = upIcon.mutate();
            upIcon.setColorFilter(ContextCompat.getColor(this, iconColorRes), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upIcon);
        }
    }

    private int actionBarSize() {
        TypedValue value = new TypedValue();
        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
        }
        return Math.round(56 * getResources().getDisplayMetrics().density);
    }
}
