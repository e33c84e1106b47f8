/*
 * Key-value storage for JavaScript backed by MSetting. Every method first fetches the MSetting
 * instance if it is not yet held, then keeps it in the field. Only getData reports back, through
 * an error-first callback. pushData, remove and clear return nothing to JavaScript.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.util.Log;

import altavan.dhcc.com.react_base_module.MainReact.MSetting;

import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class LocalPersistence extends ReactContextBaseJavaModule {

    private MSetting share;

    public LocalPersistence(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "LocalPersistence";
    }

    @ReactMethod
    public void getData(String key,Callback callback){
        try {
            if (share == null) {
                share = MSetting.get();
            }
            // A missing key, which is a null from MSetting, is reported as an error and not as a
            // null value. The value is read up to three times in this method.
            if (share.getData(key) == null) {
                throw new Exception("参数是null对象");
            }
            SuperLog.e("get the key" + key + " value=" + share.getData(key));
            callback.invoke(null, share.getData(key));
        }catch (Exception e){
            // Error-first form: the message comes first and the value is null.
            callback.invoke(e.getMessage(), null);
            Log.e("LocalPersistence", e.getMessage());
        }
    }

    @ReactMethod
    public  void pushData(String key,String value){
        if (share == null) {
            share = MSetting.get();
        }
        share.pushData(key,value);
        Log.e("LocalPersistence", key + "ssss" + value);
    }

    @ReactMethod
    public void clear(){
        if (share == null) {
            share = MSetting.get();
        }
        share.clearData();
    }

    @ReactMethod
    public void remove(String key){
        if (share == null) {
            share = MSetting.get();
        }
        share.removeData(key);
        Log.e("LocalPersistence", key );
    }
}
