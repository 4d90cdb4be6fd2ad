/*
 * Handles file inputs in a WebView by offering a chooser that combines any openable document with
 * a camera capture. onShowFileChooser keeps the page's callback, then opens the chooser at once if
 * the camera permission is held, or requests the permission first. Both launchers send their
 * results to FileChooserCallback with this client: mode 0 carries the chooser result and mode 1
 * the permission result. Through the public fields, that callback can read filePathCallback and
 * cameraImageUri.
 */
package app.webbridge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public final class FileChooserClient extends WebChromeClient {
    public ComponentActivity activity;
    public final ActivityResultLauncher<String> permissionLauncher;
    public final ActivityResultLauncher<Intent> chooserLauncher;
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraImageUri;

    // Selector de archivos que además ofrece tomar una foto con la cámara
    public final void openFileChooser() {
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");

        Context context =  activity;

        // Every capture targets the same file, capture.jpg, so a new photo overwrites the previous
        // one.
        File imageStorageDir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCustomApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir.getPath() + File.separator + "capture.jpg");

        file.deleteOnExit();

        // The authority must match a FileProvider declared in the manifest, or getUriForFile
        // throws.
        cameraImageUri = FileProvider.getUriForFile(context, "com.webtrader.statestreetmix.provider", file);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera app write the photo into the content URI.
        captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        chooserLauncher.launch(chooserIntent);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
        // Returning true commits this client to answering filePathCallback later, from the result
        // callbacks.
        this.filePathCallback = filePath;

        if ( ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openFileChooser();
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA);
        }
        return true;
    }

    public FileChooserClient(ComponentActivity _context) {
        this.activity = _context;
        // registerForActivityResult has to be called before the activity is started, so this
        // client must be created early in the activity's life.
        this.chooserLauncher = activity.registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new FileChooserCallback(this, 0)
        );

        this.permissionLauncher = activity.registerForActivityResult(
            new ActivityResultContracts.RequestPermission(),
            new FileChooserCallback(this, 1)
        );
    }
}
