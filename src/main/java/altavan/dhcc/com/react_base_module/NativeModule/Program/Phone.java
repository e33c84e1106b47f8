/*
 * Telephone helpers for JavaScript. makingCalls trims the number and hands it to
 * AttrGet.makePhoneCall. phoneBook reads contacts through ConnectPersonMessage and returns them as
 * a JSON array string. Every phoneBook call builds a new reader, which clears and rewrites the
 * cached avatar files.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import altavan.dhcc.com.react_base_module.MainReact.util.ConnectPersonMessage;
import altavan.dhcc.com.react_base_module.MainReact.util.ContactInfo;

import com.alibaba.fastjson.JSONArray;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.SuperLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.util.List;

public class Phone extends ReactContextBaseJavaModule {


    public Phone(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Phone";
    }

    @ReactMethod
    public void makingCalls(String num){
        num = num.trim();
        AttrGet.makePhoneCall(num);
    }

    @ReactMethod
    public void phoneBook(final Callback callback){
        try {
            ConnectPersonMessage connectPersonMessage = new ConnectPersonMessage(getReactApplicationContext());
            List<ContactInfo> connectMessage = connectPersonMessage.getConnectMessage();

            // The ContactInfo list is converted to a JSON array and passed as a string, not as a
            // native array. Any exception, including one from this cast, goes to the callback's
            // first argument.
            JSONArray jsonArray = (JSONArray) JSONArray.toJSON(connectMessage);

            String data = jsonArray.toJSONString();
            SuperLog.e(data);

            callback.invoke(null, data);
        }catch (Exception e){
            callback.invoke(e.getMessage(),null);
            SuperLog.e(e.getMessage());
        }
    }
}
