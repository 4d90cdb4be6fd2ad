/*
 * Serves pages and resources to a WebView from the bundled asset folders sitecache and sitecache2
 * when a request URL begins with one of two app URLs read from string resources; every other
 * request goes to the network. The constructor walks both asset folders once and records every
 * file path in cachedPaths. serveFromAssets later answers only requests whose translated path is
 * in that set, so cacheAssetPaths must run before any request is intercepted. Page start and page
 * finish each post a cookie flush to the main looper.
 */
package app.webbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.ComponentActivity;

import com.webtrader.statestreetmix.R;

import java.io.IOException;
import java.util.HashSet;

public final class AssetWebViewClient extends WebViewClient {
    public ComponentActivity activity;
    public HashSet<String> cachedPaths;

    /**
     * Drops the query part so the configured app URL can be used as a plain prefix; if parsing
     * throws, the input is returned unchanged.
     */
    public final String stripQuery(String appUrl) {
        try {
            return Uri.parse(appUrl).buildUpon().clearQuery().toString();
        } catch (Exception e) {
            return appUrl;
        }
    }

    public final String mimeTypeOf(String path) {
        // The extension comes from the URL. Font, SVG and script types are fixed here, and other
        // extensions fall back to the system table, which may return null.
        var type = MimeTypeMap.getFileExtensionFromUrl(path);
        if (type != null)
            switch (type) {
                case "eot":
                    return "application/vnd.ms-fontobject";
                case "ttf":
                    return "application/x-font-ttf";
                case "woff":
                    return "application/font-woff";
                case "woff2":
                    return "application/font-woff2";
                case "svg":
                    return "image/svg+xml";
                case "js":
                    return "text/javascript";
                default:
                    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            }

        return null;
    }

    public final WebResourceResponse serveFromAssets(WebView view, WebResourceRequest request, String url, String assetFolder) {
        try {
            final Uri requestUrl = request != null ? request.getUrl() : null;
            // A null request or URL yields the text "null", which matches no stored path, so the
            // call falls through to the default handling.
            final var requestPath = String.valueOf(requestUrl != null ? requestUrl.getPath() : null);
            // The key must have the form that cacheAssetPaths stores: for "/css/a.css" in
            // sitecache it is "sitecache/css/a.css", which matches "sitecache/" + "css/" + "a.css"
            // from the walk.
            final String translatedPath = requestPath.equals("/") ? "/index.html" : requestPath;
            if (cachedPaths.contains(assetFolder + translatedPath)) {
                return new WebResourceResponse(
                    mimeTypeOf(url),
                    "UTF-8",
                    activity.getAssets().open(assetFolder + translatedPath)
                );
            }
        } catch (IOException e) { }

        // Si por alguna razón falla el acceso a los assets, dejar que se ejecute de modo habitual
        return super.shouldInterceptRequest(view, request);
    }

    // Registra los archivos bajo la ruta; devuelve true si la ruta es un directorio con contenido
    public final boolean cacheAssetPaths(String relativePath) throws IOException {
        // Each listed name is probed as a directory by recursing with a trailing slash, and a name
        // whose listing is empty is stored without the slash. For "sitecache/" holding index.html,
        // list("sitecache/index.html/") is empty, so "sitecache/index.html" is added. An empty
        // directory is stored the same way as a file.
        String[] assetPaths = activity.getAssets().list(relativePath);
        boolean foundIndex = false;
        if (assetPaths != null) {
            for (String assetPath : assetPaths) {
                if (!cacheAssetPaths(relativePath + assetPath + "/")) {
                    cachedPaths.add(relativePath + assetPath);
                }
                foundIndex = true;
            }
        }
        return foundIndex;
    }

    @Override
    public void onPageFinished(WebView view, String url)  {
        // Flushes cookies to persistent storage after each page load by posting to the activity's
        // main looper; exceptions from the superclass call are swallowed.
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(CookieFlushTask.flushWithConfig);
        try {
            super.onPageFinished(view, url);
        } catch (Exception e) {}
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Handler handler = new Handler(activity.getMainLooper());
        handler.post(CookieFlusher.instance);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if ((request != null ? request.getUrl() : null) != null) {
            // The resource strings are read on every request. app_url is tested first, so a URL
            // matching both prefixes is served from sitecache.
            final String appUrl = activity.getResources().getString(R.string.app_url);
            final String url = (request != null ? request.getUrl() : null).toString();

            if (url.startsWith(this.stripQuery(appUrl))) {
                return this.serveFromAssets(view, request, url, "sitecache");
            }

            final String app2 = activity.getResources().getString(R.string.app_url2);
            if (url.startsWith(this.stripQuery(app2))) {
                return this.serveFromAssets(view, request, url, "sitecache2");
            }

            // Las demás direcciones se cargan desde el servidor
        }

        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Every navigation is reloaded in the same view, and returning true tells the WebView not
        // to handle it itself.
        if (view != null) {
            view.loadUrl(String.valueOf(request != null ? request.getUrl() : null));
        }
        return true;
    }

    public AssetWebViewClient(ComponentActivity context) throws IOException {
        activity = context;
        cachedPaths = new HashSet<String>();
        // Both folders are indexed here so the set is complete before the client is attached; an
        // IOException from the asset listing aborts construction.
        this.cacheAssetPaths("sitecache/");
        this.cacheAssetPaths("sitecache2/");
    }
}
