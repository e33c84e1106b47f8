/*
 * Stand-in for the modified copy of the barcode scanner library's CompoundBarcodeView (it has
 * members the published library lacks, so it is written from its callers): the camera preview,
 * whose frames are decoded once decoding is armed.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Collection;

import zxing.camera.CameraManager;
import zxing.decoding.DecodeThread;

public class CompoundBarcodeView extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private Collection<BarcodeFormat> formats;
    private String characterSet;
    private CaptureManager captureManager;
    private DecodeThread decodeThread;
    private boolean hasSurface;
    private boolean armed;

    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (decodeThread == null || !armed) {
                return;
            }
            if (message.what == DecodeThread.SUCCEEDED) {
                armed = false;
                captureManager.barcodeResult((Result) message.obj);
            } else {
                requestFrame();
            }
        }
    };

    public CompoundBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CameraManager.init(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    public void initializeFromSetting(Collection<BarcodeFormat> formats, String characterSet) {
        this.formats = formats;
        this.characterSet = characterSet;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    void decodeSingle() {
        armed = true;
        requestFrame();
    }

    void resume(CaptureManager captureManager) {
        if (decodeThread != null) {
            return;
        }
        this.captureManager = captureManager;
        try {
            CameraManager.get().openDriver(surfaceView.getHolder());
        } catch (Exception e) {
            captureManager.cameraError();
            return;
        }
        decodeThread = new DecodeThread(resultHandler, formats, characterSet);
        if (hasSurface) {
            startPreview();
        }
    }

    void pause() {
        if (decodeThread != null) {
            decodeThread.quit();
            decodeThread = null;
            CameraManager.get().closeDriver();
        }
    }

    private void startPreview() {
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        if (decodeThread != null && armed) {
            CameraManager.get().requestPreviewFrame(decodeThread.handler, DecodeThread.DECODE);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (decodeThread != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
