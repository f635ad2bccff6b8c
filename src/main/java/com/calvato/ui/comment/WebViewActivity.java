/*
 * Opens the URL given to start() in a WebView with JavaScript and DOM storage on, puts each page's
 * title into the title bar, and destroys the WebView with the activity. start() writes the url
 * extra that initData reads.
 */
package com.calvato.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvato.R;
import com.calvato.common.base.BaseActivity;

/**
 * Shows one web page, with the page's own title in the title bar. Links open inside it, and Back
 * goes back through its history first.
 */
public class WebViewActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";

    private WebView webView;

    public static void start(Context context, String url) {
        Intent starter = new Intent(context, WebViewActivity.class);
        starter.putExtra(EXTRA_URL, url);
        context.startActivity(starter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData() {
        webView = (WebView) findViewById(R.id.wv_web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleBar != null) {
                    titleBar.setTitle(title);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView before the activity's own teardown; webView must not be used after
        // this.
        webView.destroy();
        super.onDestroy();
    }
}
