/*
 * Runnable that writes the WebView cookie store to persistent storage. The two shared instances
 * differ only in their mode value, and both modes perform the same flush.
 */
package app.webbridge;

import android.webkit.CookieManager;

public final class CookieFlushTask implements Runnable {
    public final int mode;
    public static final CookieFlushTask flushWithConfig = new CookieFlushTask(0);
    public static final CookieFlushTask flushOnly = new CookieFlushTask(1);

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                CookieManager.getInstance().flush();
                break;
            }
            default: {
                CookieManager.getInstance().flush();
                break;
            }
        }
    }

    public CookieFlushTask(int i) {
        mode = i;
    }
}
