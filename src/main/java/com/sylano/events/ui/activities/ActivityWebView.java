/*
 * Shows a WebView page with a back toolbar, taking the page address from the "url" extra and the
 * toolbar title from the "title" extra of the launching intent.
 */
package com.sylano.events.ui.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylano.events.R;

public class ActivityWebView extends BaseActivity {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        setupBackToolbar(toolbar, getIntent().getStringExtra("title"));
        // The url comes straight from the intent; callers such as the profile screen's privacy and
        // info actions must set this extra.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
