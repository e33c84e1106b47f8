/*
 * Stand-in for the modified copy of the barcode scanner library's CaptureManager (it has members
 * the published library lacks, so it is written from its callers): runs the camera of a
 * CompoundBarcodeView with the host's resume and pause, and reports a decoded code (with a beep)
 * or a camera that cannot open to its QRResultListener.
 */
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.dalnofen.qrcode.QRResultListener;
import com.google.zxing.Result;

public class CaptureManager {
    private final CompoundBarcodeView barcodeView;
    private boolean beepEnable;
    private QRResultListener listener;

    public CaptureManager(Context context, CompoundBarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    public void setBeepEnable(boolean beepEnable) {
        this.beepEnable = beepEnable;
    }

    public void setListener(QRResultListener listener) {
        this.listener = listener;
    }

    /** Arms one decode: the next frame that holds a code is reported. */
    public void decode() {
        barcodeView.decodeSingle();
    }

    public void onResume() {
        barcodeView.resume(this);
    }

    public void onPause() {
        barcodeView.pause();
    }

    void barcodeResult(Result result) {
        if (beepEnable) {
            new ToneGenerator(AudioManager.STREAM_MUSIC, 100).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (listener != null) {
            listener.onResult(result.getText(), this);
        }
    }

    void cameraError() {
        if (listener != null) {
            listener.onInitError("相机初始化失败");
        }
    }
}
