/*
 * Holds one React callback and invokes it in error-first form: (null, text) on success, (error, a
 * fixed message) on failure.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import com.facebook.react.bridge.Callback;

public class ResultCollector {
    private Callback successCallback;

    public ResultCollector(Callback callback) {
        successCallback = callback;
    }

    public void setResult(String result){
        successCallback.invoke(null, result);
    }

    public void setErrorResult(String errorResult){
        successCallback.invoke(errorResult, "扫描失败");
    }
}
