/*
 * Starts QRActivty for a scan and returns the outcome to JavaScript. show stores the callback in a
 * ResultCollector and launches the activity with QR_PHOTO_REQUEST. onActivityResult receives the
 * answer because the constructor registered this module as a listener; it requires both codes to
 * match, then delivers "errorResult" or "result". Only the collector from the latest show call is
 * kept.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.app.Activity;
import android.content.Intent;

import altavan.dhcc.com.react_base_module.MainReact.vrscan.QRActivty;

import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ScanCode extends ReactContextBaseJavaModule implements ActivityEventListener {

    /**
     * QRScanPageMaker returns QR_PHOTO_RESULT, one more than the request code, through QRActivty.
     * Any other result code is ignored, and the callback is then never invoked.
     */
    public static final int QR_PHOTO_REQUEST = 0x0000EEB9;//请求码
    public static final int QR_PHOTO_RESULT = QR_PHOTO_REQUEST + 0x0001;//返回码

    private ResultCollector resultCollector;
    private String result;

    public ScanCode(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return "ScanCode";
    }

    @ReactMethod
    public void show(final Callback callback){
        // getCurrentActivity() is used twice, so an activity must be in the foreground when
        // JavaScript calls show.
        Intent intent = new Intent(getCurrentActivity(),QRActivty.class);
        resultCollector = new ResultCollector(callback);
        getCurrentActivity().startActivityForResult(intent, QR_PHOTO_REQUEST);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        if (resultCode == QR_PHOTO_RESULT && requestCode == QR_PHOTO_REQUEST) {
            // The error extra is checked first; "result" is read only when no error text is
            // present.
            if (intent.getStringExtra("errorResult")!=null) {
                result = intent.getStringExtra("errorResult");
                resultCollector.setErrorResult(result);

                SuperLog.e(result);
            }else {
                result = intent.getStringExtra("result");
                resultCollector.setResult(result);

                SuperLog.e(result);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
