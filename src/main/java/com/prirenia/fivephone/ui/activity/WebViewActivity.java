package com.prirenia.fivephone.ui.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.prirenia.fivephone.R;
import com.prirenia.fivephone.widget.X5Webview;

/**
 * Shows the web page given in the "url" extra (bundled pages as file:///android_asset/...). The
 * progress bar follows the loading progress and the title bar shows the page title.
 */
public class WebViewActivity extends BaseWhiteBarActivity {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.webview)
    X5Webview mWebView;

    @Override
    public int initLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "", "");
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleBarTitle(R.drawable.back, title, "");
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
