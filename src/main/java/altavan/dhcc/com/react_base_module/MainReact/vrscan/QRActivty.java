/*
 * Hosts the QR scanning page. getFirstPageMaker gives the framework a QRScanPageMaker carrying
 * ScanCode.QR_PHOTO_RESULT, which is the code ScanCode checks when the scan result comes back.
 * AttrGet.setInit(this) runs at init and again on every resume. The page maker later finishes
 * whatever activity AttrGet.getContext() returns. On Android M and later, creation also checks
 * whether drawing over other apps is allowed.
 */
package altavan.dhcc.com.react_base_module.MainReact.vrscan;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;

import altavan.dhcc.com.react_base_module.MainReact.BlpAcmCrashHandle;
import altavan.dhcc.com.react_base_module.NativeModule.Program.ScanCode;

import com.fenrivan.framework.activity.CrashHandle;
import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.helper.AttrGet;

public class QRActivty extends DhccActivity {
    @Override
    public CrashHandle getCrashHandle() {
        return new BlpAcmCrashHandle();
    }

    @Override
    public void onInitActivity() {
        AttrGet.setInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AttrGet.setInit(this);
    }

    @Override
    public PageDataMaker getFirstPageMaker() {
        // The result code must equal ScanCode.QR_PHOTO_RESULT; with any other code ScanCode
        // ignores the result.
        return new QRScanPageMaker().setResultCode(ScanCode.QR_PHOTO_RESULT);
    }

    /**
     * 权限处理
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        // 系统提示权限管理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When overlays are not allowed, the system settings page for this package opens with
            // QR_PHOTO_REQUEST as the request code. Because this activity started it, the answer
            // comes back to this activity's onActivityResult and not to ScanCode.
            if (!Settings.canDrawOverlays(AttrGet.getContext()))  {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, ScanCode.QR_PHOTO_REQUEST);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ScanCode.QR_PHOTO_REQUEST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean canDrawOverlays = Settings.canDrawOverlays(this);
            }
        }
    }

    /**
     * Nothing is saved or restored across recreation of the activity.
     */
    @Override
    public void onRestoreState(Bundle bundle) {

    }

    @Override
    public void onSaveState(Bundle bundle) {

    }
}
