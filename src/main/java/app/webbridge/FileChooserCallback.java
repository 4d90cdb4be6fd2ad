package app.webbridge;

import android.app.Activity;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class FileChooserCallback implements ActivityResultCallback {
    public final FileChooserClient client;
    public final int mode;

    @Override
    public final void onActivityResult(Object result) {
        switch (mode) {
            case 0: {
                ActivityResult activityResult = (ActivityResult) result;
                Uri[] uris = null;
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    // Sin datos en el resultado: se tomó una foto con la cámara
                    Uri picked = activityResult.getData() != null ? activityResult.getData().getData() : null;
                    uris = new Uri[]{picked != null ? picked : client.cameraImageUri};
                }
                client.filePathCallback.onReceiveValue(uris);
                client.filePathCallback = null;
                break;
            }
            default: {
                if ((Boolean) result) {
                    client.openFileChooser();
                } else {
                    client.filePathCallback.onReceiveValue(null);
                    client.filePathCallback = null;
                }
                break;
            }
        }
    }

    public FileChooserCallback(FileChooserClient client, int mode) {
        this.mode = mode;
        this.client = client;
    }
}
