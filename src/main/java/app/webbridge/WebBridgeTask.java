package app.webbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Base64;
import android.webkit.WebView;

import java.nio.charset.Charset;
import java.util.Arrays;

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

                ClipboardManager sysService = (ClipboardManager)jsBridge.context.getSystemService("clipboard");
                if (sysService != null) {
                    sysService.setPrimaryClip(ClipData.newPlainText("text", text));
                }
                break;
            }
            default: {
                JsBridge jsBridge = bridge;
                String script = payload;
                WebView webView = jsBridge.splashView;
                Object[] args = new Object[1];
                Charset charset = Charset.forName("UTF-8");

                byte[] data = script.getBytes(charset);
                args[0] = Base64.encodeToString(data, 0);
                final String scriptText = String.format("eval(atob(`%s`))", Arrays.copyOf(args, 1));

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
