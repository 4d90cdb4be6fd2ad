/*
 * Delivers a JSON result back to the page by calling window.nativeAsyncCallback in the bridge's
 * callbackView. The JSON text is encoded as UTF-8, then as Base64, and decoded with atob in the
 * page, so quotes, backticks or newlines in the payload cannot break the injected script. Every
 * mode value runs the same steps.
 */
package app.webbridge;

import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.Charset;

import org.json.JSONObject;

public final class AsyncCallbackTask implements Runnable {
    public final JsBridge bridge;
    public final JSONObject asyncPayload;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                JsBridge jsBridge = this.bridge;
                JSONObject asyncObj = this.asyncPayload;
                WebView webView = jsBridge.callbackView;
                String input = asyncObj.toString();
                Charset charset = Charset.forName("UTF-8");

                byte[] data = input.getBytes(charset);

                // Base64.DEFAULT inserts line breaks, which the backtick template literal allows
                // and atob ignores. atob yields one character per byte, so non-ASCII text reaches
                // the page as raw UTF-8 bytes.
                final String scriptText = String.format("window.nativeAsyncCallback(atob(`%s`))", Base64.encodeToString(data, Base64.DEFAULT));
                // evaluateJavascript must be called on the WebView's UI thread, so this runnable
                // has to be posted to that thread; no result is awaited.
                webView.evaluateJavascript(scriptText, null);
                break;
            }
            case 1: {
                JsBridge jsBridge = this.bridge;
                JSONObject asyncObj = this.asyncPayload;
                WebView webView = jsBridge.callbackView;
                String input = asyncObj.toString();
                Charset charset = Charset.forName("UTF-8");

                byte[] data = input.getBytes(charset);
                
                final String scriptText = String.format("window.nativeAsyncCallback(atob(`%s`))", Base64.encodeToString(data, Base64.DEFAULT));
                webView.evaluateJavascript(scriptText, null);
                break;
            }
            default: {
                JsBridge jsBridge = bridge;
                JSONObject asyncObj = asyncPayload;
                WebView webView = jsBridge.callbackView;
                String input = asyncObj.toString();
                Charset charset = Charset.forName("UTF-8");

                byte[] data = input.getBytes(charset);

                final String scriptText = String.format("window.nativeAsyncCallback(atob(`%s`))", Base64.encodeToString(data, Base64.DEFAULT));
                webView.evaluateJavascript(scriptText, null);
                break;
            }
        }
    }

    public AsyncCallbackTask(JsBridge bridge, JSONObject asyncPayload, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.asyncPayload = asyncPayload;
    }
}
