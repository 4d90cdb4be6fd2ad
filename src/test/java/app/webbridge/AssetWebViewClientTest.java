package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;

import com.example.testapp.MainActivity;
import com.example.testapp.StartApp;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetWebViewClientTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    AssetWebViewClient client = (AssetWebViewClient) shadowOf(activity.webView).getWebViewClient();

    String page(String url) throws Exception {
        WebResourceResponse response = client.shouldInterceptRequest(activity.webView, StartApp.request(url));
        return response == null ? null : new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void servesBothCachedSites() throws Exception {
        assertTrue(page("https://app.localhost/").contains("Sitio 1"));
        assertTrue(page("https://app.localhost/?from=test").contains("Sitio 1"));
        assertTrue(page("https://app2.localhost/").contains("Sitio 2"));
    }

    @Test
    public void leavesUncachedPathsAndOtherHostsToNetwork() throws Exception {
        assertNull(page("https://app.localhost/missing.js"));
        assertNull(page("https://example.org/"));
    }

    @Test
    public void mimeTypes() throws Exception {
        assertEquals("text/javascript", client.mimeTypeOf("https://app.localhost/app.js"));
        assertEquals("image/svg+xml", client.mimeTypeOf("logo.svg"));
        assertEquals("application/font-woff2", client.mimeTypeOf("font.woff2"));
        assertEquals("text/html", client.shouldInterceptRequest(activity.webView,
            StartApp.request("https://app2.localhost/index.html")).getMimeType());
    }

    @Test
    public void linksLoadInTheWebViewOnce() {
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, StartApp.request("https://app2.localhost/")));
        assertEquals("https://app2.localhost/", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
