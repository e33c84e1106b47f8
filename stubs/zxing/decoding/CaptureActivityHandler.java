/*
 * Stand-in for the barcode scanner copy's CaptureActivityHandler (not served by any registry):
 * starts the preview, decodes frames until one holds a code, then hands it to the view once.
 */
package zxing.decoding;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalnofen.qrcode.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import zxing.camera.CameraManager;

/**
 * Starts the preview, requests one frame at a time, asks again after each failure, and passes only
 * the first decoded code to the activity; it drops any later message or one after
 * quitSynchronously.
 */
public class CaptureActivityHandler extends Handler {
    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;
    private boolean done;

    public CaptureActivityHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        CameraManager.get().startPreview();
        CameraManager.get().requestPreviewFrame(decodeThread.handler, DecodeThread.DECODE);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message message) {
        if (done) {
            return;
        }
        if (message.what == DecodeThread.SUCCEEDED) {
            done = true;
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == DecodeThread.FAILED) {
            CameraManager.get().requestPreviewFrame(decodeThread.handler, DecodeThread.DECODE);
        }
    }

    public void quitSynchronously() {
        done = true;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        removeMessages(DecodeThread.SUCCEEDED);
        removeMessages(DecodeThread.FAILED);
    }
}
