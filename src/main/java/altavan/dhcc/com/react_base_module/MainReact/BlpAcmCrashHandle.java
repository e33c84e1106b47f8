/*
 * Subclasses CrashHandle so that each error message the base class hands to logError is written to
 * SuperLog at error level.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.helper.SuperLog;

/**
 * ================================================
 * Description: 异常捕获
 * ================================================
 */
public class BlpAcmCrashHandle extends CrashHandle {

    @Override
    protected void logError(String message) {
        SuperLog.e(message);
    }

    private void quitFunction() {
    }
}
