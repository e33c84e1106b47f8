/*
 * A scanning view built on the journeyapps CompoundBarcodeView and CaptureManager. Construction
 * inflates the scanner layout into this view, creates the CaptureManager around it, enables the
 * beep and starts decoding. scanPause and scanResume forward to the manager, and the result
 * listener is handed to the manager as well, so results and errors arrive from it.
 */
package com.dalnofen.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivan.qrscanner.R;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;

/**
 * Initial the camera
 *
 */
public class NMipcaActivityCapture extends LinearLayout {
    private QRResultListener listener;
    private CompoundBarcodeView barcodeScannerView;
    private CaptureManager capture;
    public NMipcaActivityCapture(Context context) {
        super(context);
        init(context);
    }
    public NMipcaActivityCapture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public NMipcaActivityCapture(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NMipcaActivityCapture(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context)
    {
        barcodeScannerView = initializeContent(context);
        // The manager must exist before scanPause, scanResume or setQRResultListener are called;
        // every constructor creates it here.
        capture = new CaptureManager(context, barcodeScannerView);

        barcodeScannerView.initializeFromSetting(null,"utf8");
        capture.setBeepEnable(true);
        capture.decode();
    }
    public void scanPause()
    {
        Log.e("blpapp", "has pause camera");
        capture.onPause();
    }
    public void scanResume()
    {
        capture.onResume();
        // Decoding is requested again after resuming, just as init does after setup.
        capture.decode();
    }
    private CompoundBarcodeView initializeContent(Context context) {
        // Inflating with this as root attaches the layout and returns this view, so the lookup
        // searches inside it.
        View view = inflate(context, R.layout.zxing_capture, this);
        return (CompoundBarcodeView) view.findViewById(R.id.zxing_barcode_scanner);
    }
    public void setQRResultListener(QRResultListener listener)
    {
        this.listener = listener;
        capture.setListener(listener);
    }
}
