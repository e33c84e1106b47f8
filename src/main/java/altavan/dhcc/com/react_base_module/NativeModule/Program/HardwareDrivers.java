/*
 * Gives JavaScript a device token built from the phone-information string returned by
 * PhoneMessageUtil. The token is that string's Java hashCode in decimal followed directly by the
 * package name, e.g. -12345 and "a.b" give "-12345a.b". The same device information always gives
 * the same token. The hash is only 32-bit, so different devices can share a token. Any exception
 * goes to the callback's first argument.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.content.Context;
import android.util.Log;

import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.phone_message.PhoneMessageUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class HardwareDrivers extends ReactContextBaseJavaModule {

    private Context context;

    public HardwareDrivers(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "HardwareDrivers";
    }

    @ReactMethod
    public void deviceToken(Callback callback){

        try {
            PhoneMessageUtil phoneMessageUtil = new PhoneMessageUtil();
            String phoneMessage = phoneMessageUtil.getPhoneMessage(context);
            phoneMessage = phoneMessage.hashCode() + AttrGet.getPackageName();
            Log.e("获取getToken的内部方法", phoneMessage);
            callback.invoke(null, phoneMessage);
        }catch (Exception e){
            callback.invoke("token 没有获取到", e.getMessage());
            Log.e("HardwareDrivers", e.getMessage());
        }
    }
}
