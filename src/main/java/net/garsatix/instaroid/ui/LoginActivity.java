package net.garsatix.instaroid.ui;

import android.os.Bundle;
import android.webkit.WebView;

import net.garsatix.instaroid.Session;

/**
 * Shows the sign-in pages; AuthWebViewClient takes over once they redirect back with a code.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.loadUrl(Session.getAuthUrl());
    }
}
