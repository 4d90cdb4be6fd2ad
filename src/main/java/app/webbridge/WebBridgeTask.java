/*
 * Runs one bridge action on the thread it is posted to. Mode 0 copies the payload to the clipboard
 * as plain text, and any other mode runs the payload as script in the bridge's splashView.
 */
package app.webbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.Charset;

public final class WebBridgeTask implements Runnable {
    public final JsBridge bridge;
    public final String payload;
    public final int mode;

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                JsBridge jsBridge = bridge;
                String text = payload;

                ClipboardManager sysService = (ClipboardManager)jsBridge.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // No copy happens if the clipboard service is unavailable.
                if (sysService != null) {
                    sysService.setPrimaryClip(ClipData.newPlainText("text", text));
                }
                break;
            }
            default: {
                JsBridge jsBridge = bridge;
                String script = payload;
                WebView webView = jsBridge.splashView;
                Charset charset = Charset.forName("UTF-8");

                byte[] data = script.getBytes(charset);
                // The script is passed as UTF-8 Base64 and unpacked with atob before eval, so
                // quotes and backticks in it need no escaping. Non-ASCII characters arrive as
                // separate bytes.
                final String scriptText = String.format("eval(atob(`%s`))", Base64.encodeToString(data, Base64.DEFAULT));

                webView.evaluateJavascript(scriptText, null);
                break;
            }
        }
    }

    public WebBridgeTask(JsBridge bridge, String payload, int mode) {
        this.mode = mode;
        this.bridge = bridge;
        this.payload = payload;
    }
}
