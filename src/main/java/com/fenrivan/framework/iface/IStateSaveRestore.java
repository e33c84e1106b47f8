/*
 * Pairs saving state into a Bundle with restoring it from a saved one.
 */
package com.fenrivan.framework.iface;

import android.os.Bundle;

public interface IStateSaveRestore {
    void onRestoreState(Bundle savedInstanceState);

    void onSaveState(Bundle out);
}
