package com.example.testapp;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import app.webbridge.AssetWebViewClient;
import app.webbridge.ClipboardListener;
import app.webbridge.CookieFlushTask;
import app.webbridge.FileChooserClient;
import app.webbridge.JsBridge;

import com.webtrader.statestreetmix.R;

import java.io.IOException;

public class MainActivity extends ComponentActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        try {
            webView.setWebViewClient(new AssetWebViewClient(this));
        } catch (IOException e) { }
        webView.setWebChromeClient(new FileChooserClient(this));
        webView.addJavascriptInterface(new JsBridge(this, webView, webView), "NativeBridge");
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).addPrimaryClipChangedListener(new ClipboardListener(this));
        webView.loadUrl(getString(R.string.app_url));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Handler handler = new Handler(getMainLooper());
        handler.post(CookieFlushTask.flushOnly);
    }
}
