/*
 * Tests the photo picker promise under Robolectric, each on a fresh TestHost activity. The first
 * two tests start a TPhotoPickerPromise, wait for the activity it launches for a result, then feed
 * a reply back through the shadow activity and read what reached the resolve or error callback.
 * keep() and awaitStarted() are shared by those tests: keep() stores the resolved event in a
 * one-slot array, and awaitStarted() polls for the launched intent. The camera test also writes a
 * JPEG to the EXTRA_OUTPUT path in place of a camera app and checks the EXIF tags written to that
 * file. The preview test checks only the intent that AttrGet.photoPreview starts.
 */
package com.fenrivan.framework.photopicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.helper.AttrGet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPhotoPickerPromiseTest {

    /** The device's media scanner, which Android asks about a file:// EXTRA_OUTPUT of an older app. */
    public static class MediaScanner extends com.fenrivan.framework.TestProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /**
     * A one-slot array so the anonymous callback in keep() can store the event. Each test that
     * starts a picker reads slot 0 after delivering the result.
     */
    private final PhotoPickerEvent[] resolved = new PhotoPickerEvent[1];

    private TPromise.OnResolve<PhotoPickerEvent> keep() {
        // Returns the picker-specific resolve type, which the promise's then() accepts. onResolve
        // returns null because nothing is chained after it.
        return new TPhotoPickerPromise.OnPhotoPickerEventResolve() {
            @Override
            public Object onResolve(PhotoPickerEvent value) {
                resolved[0] = value;
                return null;
            }
        };
    }

    /**
     * Polls up to 500 times at 10 ms, about five seconds in all, so the test still works if the
     * promise launches its activity later than start() returns. It fails the test if nothing was
     * started for a result by then.
     */
    private static ShadowActivity.IntentForResult awaitStarted(TestHost host) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void galleryPickResolvesWithTheChosenPaths() throws Exception {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        TPhotoPickerPromise.get().setPhotoCount(2).then(keep()).start();
        ShadowActivity.IntentForResult started = awaitStarted(host);
        // The picker launch must carry this request code for the test to go on to deliver a
        // result.
        assertEquals(0x101, started.requestCode);

        Intent data = new Intent();
        data.putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")));
        // Echoes the REQUEST_ID that the launched intent carried, so the reply holds the same id
        // the promise sent out.
        data.putExtra("REQUEST_ID", started.intent.getIntExtra("REQUEST_ID", -1));
        // receiveResult hands the reply to the host's activity-result handling, so the resolve
        // callback has run by the next assertion.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), resolved[0].getPhotos());
    }

    @Test
    public void cameraCaptureResolvesWithThePhotoAndItsExif() throws Exception {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Registers the provider above under the "media" authority, so calls made to that
        // authority during capture are answered by MediaScanner.
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        // The capture path is prepared under the write-storage permission, so it is granted before
        // start().
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The two coordinates are EXIF rational strings, in the form
        // degrees/1,minutes/1,seconds/1, which are expected back unchanged as the GPS latitude
        // tag.
        TPhotoPickerPromise.get().requestCamera().setSaveExif(true, "30/1,0/1,0/1", "120/1,0/1,0/1")
                .then(keep()).start();
        ShadowActivity.IntentForResult started = awaitStarted(host);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // The promise chooses the output file and passes it as EXTRA_OUTPUT. The test takes its
        // path so it can write the picture there itself.
        String path = ((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // Writes a 4x4 JPEG so the file is a real image whose EXIF the promise can update.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // An empty intent is enough, since a camera reports its photo through the file at
        // EXTRA_OUTPUT and not through the returned data.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(path, resolved[0].getPhotos().get(0));
        ExifInterface exif = new ExifInterface(path);
        assertEquals("30/1,0/1,0/1", exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE));
        // Checks that a capture time was also stamped, in the EXIF form yyyy:MM:dd HH:mm:ss,
        // without depending on the clock's value.
        assertTrue(exif.getAttribute(ExifInterface.TAG_DATETIME).matches("\\d{4}:\\d\\d:\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Removes the captured file so it does not outlive the test.
        new File(path).delete();

        // the user cancels the camera
        final Exception[] failed = new Exception[1];
        // A second capture on the same host, this time with an error callback, to cover the
        // canceled path.
        TPhotoPickerPromise.get().requestCamera().then(keep()).error(new TPromise.OnError() {
            @Override
            public void onError(Exception e) {
                failed[0] = e;
            }
        }).start();
        started = awaitStarted(host);
        // RESULT_CANCELED with null data must reach onError and not the resolve callback.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("拍照失败", failed[0].getMessage());
    }

    @Test
    public void photoPreviewOpensThePreviewAtTheIndex() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        // Starts the preview for the two paths with index 1 selected.
        AttrGet.photoPreview(new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg")), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPreview.class.getName(), intent.getComponent().getClassName());
        // The selected index and the path list must travel as the "current_item" and "photos"
        // extras.
        assertEquals(1, intent.getIntExtra("current_item", -1));
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), intent.getStringArrayListExtra("photos"));
    }
}
