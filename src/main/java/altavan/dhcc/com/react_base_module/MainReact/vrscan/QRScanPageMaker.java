/*
 * Defines the scan screen. It supplies a QRFragment wired back to this maker as both result
 * listener and page maker, and it hides the toolbar. Scanner callbacks become an activity result
 * under the code given to setResultCode, and the activity is then finished. A decoded text goes in
 * the "result" extra and a start-up error in "errorResult". ScanCode checks for "errorResult"
 * first to decide which case it has.
 */
package altavan.dhcc.com.react_base_module.MainReact.vrscan;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.dalnofen.qrcode.QRFragment;
import com.dalnofen.qrcode.QRResultListener;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.iface.IDataTrans;
import com.journeyapps.barcodescanner.CaptureManager;

public class QRScanPageMaker extends PageDataMaker implements QRResultListener {

    private int resultCode;
    private QRFragment qrFragment;

    /**
     * Returns this so the call can be chained where the maker is created; if it is never called
     * the result code stays 0.
     */
    public QRScanPageMaker setResultCode(int resultCode) {
        this.resultCode = resultCode;
        return this;
    }

    @Override
    public void onCreate() {}

    @Override
    public int[] getViewBeanBinder() {
        return new int[0];
    }


    @Override
    public void getPageData(IDataTrans iDataTrans) {

    }

    @Override
    public void getMoreData(IDataTrans iDataTrans) {

    }

    /**
     * 识别结果回调
     */
    @Override
    public void onResult(String result, CaptureManager captureManager) {
        // Each decoded result ends the activity at once, so at most one scan is returned per
        // launch.
        sendResult(result);
    }

    /**
     * 返回结果
     */
    private void sendResult(String result){
        // setResult has to come before finish, or the caller does not receive this intent.
        Intent intent = new Intent();
        intent.putExtra("result", result);
        ((Activity) AttrGet.getContext()).setResult(resultCode,intent);
        ((Activity) AttrGet.getContext()).finish();
    }

    /**
     * 识别失败
     */
    @Override
    public void onInitError(String error) {
        // 错误回传
        Intent intent = new Intent();
        // The error text travels under its own key, so the receiver can tell it apart from a
        // decoded value.
        intent.putExtra("errorResult",error);
        ((Activity) AttrGet.getContext()).setResult(resultCode,intent);
        ((Activity) AttrGet.getContext()).finish();
    }

    @Override
    public void onToolBarSetter() {
        // The scanner fills the screen with no toolbar.
        this.toolBarManager.setVisible(false);
    }

    @Override
    public BaseFragment getFragment() {
        // The fragment is created on first request and reused afterwards, so later calls return
        // the same instance with the same listener.
        if (qrFragment == null) {
            qrFragment = (QRFragment) new QRFragment()
                    .setResultListener(this)
                    .setPageDataMaker(this);
        }
        return qrFragment;
    }

    /**
     * Nothing is parcelled, so resultCode is not carried across parceling.
     */
    @Override
    public void readFromParcel(Parcel parcel, ClassLoader classLoader) {

    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
