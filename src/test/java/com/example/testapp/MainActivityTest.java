package com.example.testapp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;

import app.webbridge.AssetWebViewClient;
import app.webbridge.FileChooserClient;
import app.webbridge.JsBridge;

import com.webtrader.statestreetmix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = controller.get();
    ShadowWebView view = shadowOf(activity.webView);

    @Test
    public void startLoadsAppUrlWithClientsAndBridge() {
        assertEquals(activity.getString(R.string.app_url), view.getLastLoadedUrl());
        assertTrue(view.getWebViewClient() instanceof AssetWebViewClient);
        assertTrue(view.getWebChromeClient() instanceof FileChooserClient);
        assertTrue(view.getJavascriptInterface("NativeBridge") instanceof JsBridge);
    }

    @Test
    public void cookieFlushIsPostedOnPageStartFinishAndPause() {
        WebViewClient client = view.getWebViewClient();
        shadowOf(getMainLooper()).idle();
        client.onPageStarted(activity.webView, view.getLastLoadedUrl(), null);
        assertFalse(shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idle();
        client.onPageFinished(activity.webView, view.getLastLoadedUrl());
        assertFalse(shadowOf(getMainLooper()).isIdle());
        shadowOf(getMainLooper()).idle();
        controller.pause();
        assertFalse(shadowOf(getMainLooper()).isIdle());
    }
}
