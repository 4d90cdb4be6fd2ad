package com.example.testapp;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Arranque de la app en Robolectric, que hace la parte del WebView que a Robolectric le falta:
// pide al WebViewClient la página de la dirección cargada y la imprime
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    public static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(StartApp.class.getClassLoader(),
            new Class<?>[]{WebResourceRequest.class},
            (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url) : null);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = shadowOf(activity.webView).getLastLoadedUrl();
        WebResourceResponse page = shadowOf(activity.webView).getWebViewClient()
            .shouldInterceptRequest(activity.webView, request(url));
        System.out.println(url);
        System.out.println(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
