/*
 * Shows a long "Copied" toast on the given activity each time the primary clipboard content
 * changes while this listener is registered.
 */
package app.webbridge;

import android.content.ClipboardManager;
import android.widget.Toast;

import com.example.testapp.MainActivity;

public final class ClipboardListener
    implements ClipboardManager.OnPrimaryClipChangedListener {
    public final MainActivity activity;

    @Override
    public final void onPrimaryClipChanged() {
        MainActivity mainActivity = activity;
        Toast.makeText(mainActivity, "Copied", Toast.LENGTH_LONG).show();
    }

    public ClipboardListener(MainActivity activity) {
        this.activity = activity;
    }
}
