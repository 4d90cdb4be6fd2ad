package app.webbridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;

import com.example.testapp.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooserCallbackTest {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebChromeClient chrome = shadowOf(activity.webView).getWebChromeClient();
    Uri[] given = {};

    void showChooser() {
        chrome.onShowFileChooser(activity.webView, uris -> given = uris, null);
    }

    void answerPermission(int grant) {
        String[] camera = {Manifest.permission.CAMERA};
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, camera, new int[]{grant});
    }

    Intent startedChooser() {
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void permissionRefusedGivesNull() {
        showChooser();
        answerPermission(PackageManager.PERMISSION_DENIED);
        assertNull(given);
    }

    @Test
    public void chooserWithCameraGivesPickedFileOrPhotoOrNull() {
        showChooser();
        answerPermission(PackageManager.PERMISSION_GRANTED);
        Intent chooser = startedChooser();
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        assertEquals("com.webtrader.statestreetmix.provider", photo.getAuthority());
        Uri picked = Uri.parse("content://docs/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, given);

        // Con el permiso ya concedido el selector se abre sin pedirlo
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        showChooser();
        shadowOf(activity).receiveResult(startedChooser(), Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{photo}, given);

        showChooser();
        shadowOf(activity).receiveResult(startedChooser(), Activity.RESULT_CANCELED, null);
        assertNull(given);
    }
}
