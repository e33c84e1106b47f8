package altavan.dhcc.com.react_base_module.MainReact;

import android.content.Context;

import altavan.dhcc.com.react_base_module.MainReact.util.PreferencesUtil;

/**
 * The app's settings in the default shared preferences, one instance for the process. get(Context)
 * must have run before get(). A key that was never stored reads as null.
 */
public class MSetting extends PreferencesUtil {
    /** The key React Native's dev support reads the dev server's "host:port" from. */
    private static final String DEBUG_SERVER_HOST = "debug_http_host";
    private static final String PREFS_VERSION = "prefs_version";
    private static MSetting setting;

    private MSetting(Context context) {
        super(context);
    }

    public static MSetting get(Context context) {
        if (setting == null) {
            setting = new MSetting(context.getApplicationContext());
        }
        return setting;
    }

    public static MSetting get() {
        return setting;
    }

    @Override
    public String getData(String key) {
        return preferences.contains(key) ? super.getData(key) : null;
    }

    public void setDebugServerHost(String host) {
        pushData(DEBUG_SERVER_HOST, host);
    }

    /** The version of the downloaded JS bundle, "" before any. */
    public String getPrefsVersion() {
        return super.getData(PREFS_VERSION);
    }

    public void setPrefsVersion(String version) {
        pushData(PREFS_VERSION, version);
    }
}
