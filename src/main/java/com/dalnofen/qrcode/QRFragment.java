/*
 * A fragment that shows the scanning view with a back button and relays scan results and camera
 * errors from that view to resultListener. The fragment registers itself as the view's listener.
 * isShow, set by onShow and onHide, gates the lifecycle callbacks, so the camera is resumed only
 * while the fragment is shown and is not paused twice after onHide already paused it.
 */
package com.dalnofen.qrcode;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.qrscanner.R;
import com.journeyapps.barcodescanner.CaptureManager;

import java.util.List;

/**
 * 二维码扫描组件
 */
public class QRFragment extends BaseFragment implements QRResultListener {
    private NMipcaActivityCapture mipcaActivityCapture;
    private Button backBtn;
    private QRResultListener resultListener;

    /**
     * Returns this for chaining; it must be called before any result or error arrives, since both
     * callbacks use the listener without a null check.
     */
    public QRFragment setResultListener(QRResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    private RelativeLayout baseView;
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseView = (RelativeLayout) inflater.inflate(R.layout.qr_fragment_layout, null);
        mipcaActivityCapture = baseView.findViewById(R.id.id_mipca_activity_capture);
        backBtn = baseView.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)AttrGet.getContext()).finish();
            }
        });
        mipcaActivityCapture.setQRResultListener(this);
        return baseView;
    }

    private boolean isShow;

    @Override
    public void onResume() {
        super.onResume();
        // isShow starts false, so on first resume scanning waits for onShow.
        if (isShow)
        mipcaActivityCapture.scanResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // When hidden, onHide has already paused scanning, so this skips a second pause.
        if (mipcaActivityCapture != null && isShow)
            mipcaActivityCapture.scanPause();
    }

    @Override
    public void onHide() {
        isShow = false;
        if (mipcaActivityCapture != null)
            mipcaActivityCapture.scanPause();
    }

    @Override
    public void onShow() {
        isShow = true;
        if (mipcaActivityCapture != null)
            mipcaActivityCapture.scanResume();
    }

    @Override
    public void onResult(String resultString, CaptureManager manager) {
        SuperLog.e(resultString);
        resultListener.onResult(resultString, manager);
    }

    @Override
    public void onInitError(String msg) {
        resultListener.onInitError(msg);
    }

    @Override
    public void replaceData(List<? extends Object> list, int position) {
    }

    @Override
    public void replaceData(List<? extends Object> list, int start, int end) {
    }

    @Override
    public void setMoreData(Object data) {
    }

    @Override
    public void setMorePageData(List<? extends Object> list) {
    }

    @Override
    public void setPageData(Object data) {
    }

    @Override
    public void setPageData(List<? extends Object> list) {
    }
}
