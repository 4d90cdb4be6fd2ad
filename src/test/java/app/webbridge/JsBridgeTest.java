package app.webbridge;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.util.Base64;

import com.example.testapp.MainActivity;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("NativeBridge");

    // Ejecuta lo enviado al hilo principal y decodifica el script evaluado con el prefijo dado
    String evaluated(String prefix) {
        shadowOf(getMainLooper()).idle();
        String script = shadowOf(activity.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(prefix + "(atob(`"));
        String base64 = script.substring(script.indexOf('`') + 1, script.lastIndexOf('`'));
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void copyShowsToastAndReadClipboardCallsBack() throws Exception {
        bridge.copyToClipboard("hola ñandú");
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        assertEquals("hola ñandú", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        bridge.readClipboard("7");
        JSONObject result = new JSONObject(evaluated("window.nativeAsyncCallback"));
        assertEquals("7", result.getString("id"));
        assertEquals("hola ñandú", result.getString("text"));
    }

    @Test
    public void readEmptyClipboardGivesEmptyText() throws Exception {
        bridge.readClipboard("8");
        assertEquals("", new JSONObject(evaluated("window.nativeAsyncCallback")).getString("text"));
    }

    @Test
    public void evalInSplashEvaluatesTheScript() {
        bridge.evalInSplash("document.title = 'ñ'");
        assertEquals("document.title = 'ñ'", evaluated("eval"));
    }
}
