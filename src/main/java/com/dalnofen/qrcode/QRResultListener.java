package com.dalnofen.qrcode;

import com.journeyapps.barcodescanner.CaptureManager;

/**
 * What a scan reports, on the main thread: the decoded text (manager is null from
 * MipcaActivityCapture), or why the camera could not start.
 */
public interface QRResultListener {
    void onResult(String result, CaptureManager manager);

    void onInitError(String msg);
}
