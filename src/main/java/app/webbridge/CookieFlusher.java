/*
 * Single shared runnable that flushes the WebView cookie store to persistent storage.
 */
package app.webbridge;

import android.webkit.CookieManager;

public final class CookieFlusher implements Runnable {

    public static final CookieFlusher instance = new CookieFlusher();

    @Override
    public final void run() {
        CookieManager.getInstance().flush();
    }
}
