package app.webbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsBridge {
    public final Context context;
    public final WebView callbackView;
    public final WebView splashView;

    @JavascriptInterface
    public final void copyToClipboard(String text) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new WebBridgeTask(this, text, 0));
    }

    @JavascriptInterface
    public final void evalInSplash(String script) {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new WebBridgeTask(this, script, 1));
    }

    // Devuelve el texto del portapapeles a window.nativeAsyncCallback con el id de la petición
    @JavascriptInterface
    public final void readClipboard(String id) throws JSONException {
        ClipData clip = ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String text = clip != null ? clip.getItemAt(0).coerceToText(context).toString() : "";
        JSONObject result = new JSONObject().put("id", id).put("text", text);
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new AsyncCallbackTask(this, result, 0));
    }

    public JsBridge(Context context, WebView callbackView, WebView splashView) {
        this.context = context;
        this.callbackView = callbackView;
        this.splashView = splashView;
    }
}
