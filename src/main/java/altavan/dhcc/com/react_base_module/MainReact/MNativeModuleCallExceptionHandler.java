package altavan.dhcc.com.react_base_module.MainReact;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.fenrivan.framework.helper.StackHelper;

/**
 * In a release start, an exception of a native module call is logged instead of ending the app.
 */
public class MNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {
    @Override
    public void handleException(Exception e) {
        StackHelper.printStack(e);
    }
}
