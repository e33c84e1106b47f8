/*
 * Tests the QR scanning screens under Robolectric: the ScanCode native module starting QRActivty
 * for a result, a QR page hosted in TestHost, and MipcaActivityCapture reporting to a listener.
 * The tests do not use a real camera image. Each test fires the surface-created callbacks by hand
 * so the scanner opens the shadow camera, then pushes NV21 frames, blank or carrying a
 * ZXing-encoded code, through that camera's preview callback. The camera is held by the
 * CameraManager singleton, so @After closes it for the next test. Tests that expect a working
 * camera register one first with addCamera; the two that skip it check the init-failure path.
 */
package com.dalnofen.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenrivan.framework.activity.TestHost;
import com.fenrivan.http.LocalServer;
import com.fenrivan.qrscanner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import altavan.dhcc.com.react_base_module.TestReactActivity;
import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRActivty;
import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRScanPageMaker;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;
import zxing.camera.CameraManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /** An NV21 preview frame of the camera's size, white with the QR code of text in the middle. */
    static byte[] frame(String text) throws Exception {
        // The frame must match the preview size of the open camera, so CameraManager must already
        // hold a camera. Otherwise this line fails before any bytes are built.
        Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
        int w = size.width;
        int h = size.height;
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane. For a
        // 640x480 preview that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // Luma 0xFF makes every pixel white.
        Arrays.fill(nv21, 0, w * h, (byte) 0xFF);
        // Chroma 0x80 is the neutral midpoint, so the frame carries no colour.
        Arrays.fill(nv21, w * h, nv21.length, (byte) 0x80);
        // A null text yields a plain white frame with nothing to decode.
        if (text != null) {
            // ZXing scales the code, quiet zone included, to the requested 200x200 matrix. The
            // preview must be at least that large in both directions, or the offsets below go
            // negative and the writes leave the luma plane.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            // Centres the code. With a 640-wide preview, ox = (640 - 200) / 2 = 220.
            int ox = (w - code.getWidth()) / 2;
            int oy = (h - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Only the luma byte of each dark module is set to black. The chroma plane
                        // stays neutral, so the code reads as pure black on white.
                        nv21[(oy + y) * w + ox + x] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Stands in for the real surface appearing, which is what makes the scanner open its
        // camera. Iterating a copy keeps the loop steady if a callback changes the holder's
        // callback list while it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    static void show(String text) throws Exception {
        // Reaches only the preview callback that the scanner registered on the camera
        // CameraManager currently holds.
        shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame(text));
    }

    @After
    public void closeCamera() {
        // get() can return null in tests that never opened a camera. Closing the driver keeps a
        // later test from inheriting an open camera through the singleton.
        if (CameraManager.get() != null) {
            CameraManager.get().closeDriver();
        }
    }

    @Before
    public void beepPlays() {
        // The shadow MediaPlayer cannot prepare a data source that has no MediaInfo. Answering
        // every source with a default info lets any sound the scanner loads be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
    }

    static void addCamera() {
        // Registers camera id 0 with the shadow. Without it, opening a camera fails, which the
        // Missing-camera tests rely on.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    private static SurfaceView barcodeSurface(Activity activity) {
        return ((CompoundBarcodeView) activity.findViewById(R.id.zxing_barcode_scanner)).getSurfaceView();
    }

    @Test
    public void scanCodeAnswersTheTextOfTheCodeSeen() throws Exception {
        addCamera();
        TestReactActivity react = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        TestReactActivity.Answer answer = new TestReactActivity.Answer();
        ScanCode scanCode = (ScanCode) ((altavan.dhcc.com.react_base_module.MainReact.MReactApplication) react.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("ScanCode");
        // Does not scan by itself: it starts QRActivty for a result from the React activity, which
        // the next lines pick up and build by hand.
        scanCode.show(answer);
        ShadowActivity.IntentForResult started = shadowOf(react).getNextStartedActivityForResult();
        assertEquals(QRActivty.class.getName(), started.intent.getComponent().getClassName());
        final QRActivty qr = Robolectric.buildActivity(QRActivty.class, started.intent).setup().get();
        // The camera opens only after the barcode view's surface reports creation, so the preview
        // assertion needs this call.
        surfaceCreated(barcodeSurface(qr));
        assertTrue(shadowOf(CameraManager.get().getCamera()).isPreviewing());

        // Decoding happens off the test thread. The sleep gives a blank frame time to be tried,
        // and idling the main looper runs whatever it posted, so the screen staying open shows
        // nothing was decoded.
        show(null);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(qr.isFinishing());
        show("GC-2024");
        // A readable code should finish QRActivty. The next line assumes the await has returned
        // only once isFinishing is true.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qr.isFinishing();
            }
        });
        // Feeds QRActivty's result back to the React activity, so ScanCode's result path can
        // invoke the callback. The expected arguments are a null error followed by the scanned
        // text.
        shadowOf(react).receiveResult(started.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertArrayEquals(new Object[]{null, "GC-2024"}, answer.args);
    }

    @Test
    public void scanCodeReportsAMissingCamera() {
        TestReactActivity react = Robolectric.buildActivity(TestReactActivity.class).setup().get();
        TestReactActivity.Answer answer = new TestReactActivity.Answer();
        ((ScanCode) ((altavan.dhcc.com.react_base_module.MainReact.MReactApplication) react.getApplication())
                .getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getNativeModule("ScanCode")).show(answer);
        // With no camera registered, QRActivty finishes during setup, and the result it leaves
        // behind is delivered to the callback as two strings.
        ShadowActivity.IntentForResult started = shadowOf(react).getNextStartedActivityForResult();
        QRActivty qr = Robolectric.buildActivity(QRActivty.class, started.intent).setup().get();
        assertTrue(qr.isFinishing());
        shadowOf(react).receiveResult(started.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        assertArrayEquals(new Object[]{"相机初始化失败", "扫描失败"}, answer.args);
    }

    @Test
    public void qrFragmentPausesWhileItsPageIsHidden() {
        addCamera();
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        TestHost.Page first = host.currentPage();
        // The QR page is opened with QR_PHOTO_RESULT as its result code. Idling the looper lets
        // the page change run before the surface is fired.
        first.pages().jumpTo(new QRScanPageMaker().setResultCode(ScanCode.QR_PHOTO_RESULT));
        ShadowLooper.idleMainLooper();
        surfaceCreated(barcodeSurface(host));
        assertNotNull(CameraManager.get().getCamera());

        // Hiding the QR page must release the camera, so CameraManager holds none once the looper
        // has run the change.
        first.pages().jumpTo(new TestHost.Page().setText("other"));
        ShadowLooper.idleMainLooper();
        assertNull(CameraManager.get().getCamera());
        // Back returns to the QR page, which must reopen the camera without a new surface
        // callback.
        host.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertNotNull(CameraManager.get().getCamera());

        // The page's own back button finishes the whole host.
        host.findViewById(R.id.backBtn).performClick();
        assertTrue(host.isFinishing());
    }

    /** A host's listener, counting what reaches it. */
    static class Listener implements QRResultListener {
        /**
         * Builds a record of every call in order. A result is followed by " " when no
         * CaptureManager came with it and by "!" otherwise, and an init error is appended as is.
         * So "hello " means one result with a null manager.
         */
        final StringBuilder calls = new StringBuilder();

        @Override
        public void onResult(String result, CaptureManager manager) {
            calls.append(result).append(manager == null ? " " : "!");
        }

        @Override
        public void onInitError(String msg) {
            calls.append(msg);
        }
    }

    @Test
    public void mipcaCaptureReportsOneCodePerCameraSession() throws Exception {
        addCamera();
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        MipcaActivityCapture capture = new MipcaActivityCapture(host);
        host.setContentView(capture);
        final Listener listener = new Listener();
        capture.setQRResultListener(listener);
        capture.onResume();
        surfaceCreated((SurfaceView) capture.findViewById(R.id.preview_view));

        // The first code reaches the listener off the main thread, so the test waits until
        // something has been recorded.
        show("hello");
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.calls.length() > 0;
            }
        });
        // A second code in the same session must be ignored: after the sleep and looper idle the
        // record still holds one result. The vibrator shadow should show a 200 ms buzz from the
        // first hit.
        show("again");
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals("hello ", listener.calls.toString());
        assertEquals(200, shadowOf((Vibrator) host.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        // the surface goes and comes back without a pause
        SurfaceHolder holder = ((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder();
        // Calling the capture's surface callbacks directly restarts the session while onPause is
        // never called.
        capture.surfaceDestroyed(holder);
        capture.surfaceCreated(holder);
        // After the restart the same text is reported again, so the record grows to "hello again
        // ".
        show("again");
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listener.calls.toString().equals("hello again ");
            }
        });
    }

    @Test
    public void mipcaCaptureReportsAMissingCamera() {
        TestHost host = Robolectric.buildActivity(TestHost.class).setup().get();
        MipcaActivityCapture capture = new MipcaActivityCapture(host);
        host.setContentView(capture);
        Listener listener = new Listener();
        capture.setQRResultListener(listener);
        // Without addCamera the camera cannot open. The error reaches the listener during
        // surfaceCreated itself, so the check needs no wait.
        capture.onResume();
        surfaceCreated((SurfaceView) capture.findViewById(R.id.preview_view));
        assertEquals("相机初始化失败", listener.calls.toString());
    }
}
