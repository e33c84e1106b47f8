/*
 * Base activity that hosts a React Native root view and, in release builds, keeps its JS bundle up
 * to date from a server. onCreate picks a path by AttrGet.isDebug: debug reads the component name,
 * dev server host, port and module path from intent extras, while release loads a previously
 * downloaded bundle under files/patches if present, else the bundle named in manifest metadata,
 * then runs checkUpdate. checkUpdate fetches version info: a newer native version offers an APK
 * download and installer launch, otherwise a newer bundle version is downloaded, unzipped into
 * files/patches and the activity restarted. Each built manager is registered with
 * MReactApplication, and lifecycle, back, menu and permission events are forwarded to it.
 */
package altavan.dhcc.com.react_base_module.MainReact;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import altavan.dhcc.com.react_base_module.NativeModule.ModulePackage.ModulePackage;

import com.alibaba.fastjson.JSON;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TDownFilePromise;
import com.fenrivan.http.TRequestPromise;
import com.fenrivan.http.ZipHelper;
import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.helper.DialogHelper;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevOptionHandler;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply the version-check endpoint and its type parameter, extra React packages, and
 * the file name used for the downloaded APK.
 */
public abstract class ReactMainActivity extends AppCompatActivity implements
        DefaultHardwareBackBtnHandler, PermissionAwareActivity {
    //资源包解压到本地路径
    private static final String FOLDER_PATH = "/patches";
    //JS Bundle名称,对应比安卓打包出来的JS bundle名一致
    private static final String JS_BUNDLE_NAME = "index.android.jsbundle";
    //加载JS Bundle名
    public static final String BUNDLE_PATH = FOLDER_PATH + "/bundle/" + JS_BUNDLE_NAME;
    //JS Bundle远程请求资源包地址URL
    private static String jsPatchRemoteUrl = "";
    //JS Bundle请求资源包下载后本地压缩包名
    private static String ZIP_PATH = FOLDER_PATH + ".zip";
    private boolean exit = false;

    /**
     * Endpoint queried by checkUpdate; its JSON reply must contain a result object with the
     * version fields read there.
     */
    protected abstract String getURL();

    /**
     * Sent as the type query parameter of the version check.
     */
    protected abstract String getType();
    /**
     * Added after MainReactPackage and ModulePackage in both builders; the list is iterated
     * directly, so it must not be null.
     */
    protected abstract List<ReactPackage> getPackages();

    /**
     * Concatenated straight onto the external storage directory path to name the APK file, so it
     * needs its own leading separator.
     */
    public abstract String getAppName();

    private ReactRootView mReactRootView;
    private ReactInstanceManager mReactInstanceManager;
    private PermissionListener mPermissionListener;
    /**
     * Holds the dev server host, the BranchID value and the bundle version recorded after the last
     * successful patch.
     */
    private MSetting mSetting;
    private String name;
    /**
     * Set only in debug; onResume applies it again as AttrGet's base URL.
     */
    private String requestIp;
    private String bundleFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Before SuperLog's first use: it finds BuildConfig under AttrGet's package name.
        AttrGet.setInit(this);
        // The same flag drives developer support in MReactApplication's host, so both sides agree
        // on debug or release.
        if (AttrGet.isDebug()) {
            SuperLog.e("DebugCreate");
            debugCreate();
        } else {
            SuperLog.e("ReleaseCreate");
            releaseCreate();
        }

    }

    /***
     * debug调器数据初始化
     */
    public void debugCreate() {
        AttrGet.setInit(this);
        // Debug launches need an intent carrying extras; getExtras returns null otherwise, and
        // absent keys come back as null strings.
        Bundle bundleObj = getIntent().getExtras();
        name = bundleObj.getString("name");
        String ip = bundleObj.getString("ip");
        String port = bundleObj.getString("port");
        String file = bundleObj.getString("file");
        requestIp = bundleObj.getString("requestIp");
        // The base URL changes only for a non-empty requestIp, with a trailing slash appended.
        if (requestIp != null && !requestIp.isEmpty()) {
            AttrGet.setBaseURL(requestIp + "/");
        }
        SuperLog.e("http://" + requestIp + "/gateway/" + "——————访问地址");
        mSetting = MSetting.get(this);
        // Joined as ip:port to form the packager host the dev support manager connects to.
        mSetting.setDebugServerHost(ip + ":" + port);
        mSetting.pushData("BranchID", AttrGet.getMetaData("BranchID"));
        mReactRootView = new ReactRootView(this);
        // In debug the bundle comes from the dev server, which serves the module at the file path;
        // index.bundle is only the asset name.
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setBundleAssetName("index.bundle")
                .setJSMainModulePath(file)
                .addPackage(new MainReactPackage())
                .addPackage(new ModulePackage());
        for (ReactPackage e : getPackages()) {
            builder.addPackage(e);
        }

        // Developer support is forced on here rather than read from AttrGet.
        builder.setUseDeveloperSupport(true)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        mReactInstanceManager = builder.build();
        // Adds an Exit item to the dev menu, reachable through the menu key in onKeyUp, that
        // finishes this activity.
        mReactInstanceManager.getDevSupportManager().addCustomDevOption("Exit", new DevOptionHandler() {
            @Override
            public void onOptionSelected() {
                finish();
            }
        });
        // The cast requires the manifest's application class to be MReactApplication; registering
        // makes its ReactNativeHost hand out this manager.
        MReactApplication app = (MReactApplication) getApplication();
        app.setReactInstanceManager(mReactInstanceManager);
        // name is the registered JS component to start; the null initial props mean no launch
        // options.
        mReactRootView.startReactApplication(mReactInstanceManager, name, null);
        setContentView(mReactRootView);
    }

    /**
     * 加载本地jsbundle
     */
    private void releaseCreate() {
        AttrGet.setInit(this);
        mReactRootView = new ReactRootView(this);
        // In release the component name comes from the projectName metadata instead of intent
        // extras.
        name = AttrGet.getMetaData("projectName");
        mSetting = MSetting.get(this);
        // Resolves to files/patches/bundle/index.android.jsbundle, which exists only if a
        // downloaded zip extracted into files/patches contained bundle/index.android.jsbundle.
        File file = new File(getFilesDir().toString() + BUNDLE_PATH);
        bundleFile = AttrGet.getMetaData("bundleName");
        mSetting.pushData("BranchID", AttrGet.getMetaData("BranchID"));
        // A downloaded bundle takes precedence over the bundleName metadata path.
        if (file.exists()) {
            SuperLog.e("是否走ass文件");
            bundleFile = file.getAbsolutePath();
        }
        SuperLog.e(bundleFile);
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSBundleFile(bundleFile)
                .setNativeModuleCallExceptionHandler(new MNativeModuleCallExceptionHandler())
                .addPackage(new MainReactPackage())
                .addPackage(new ModulePackage());
        for (ReactPackage e : getPackages()) {
            builder.addPackage(e);
        }

        builder.setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE);

        // Unlike debug, no Exit dev option is added because developer support is off.
        mReactInstanceManager = builder.build();

        MReactApplication app = (MReactApplication) getApplication();
        app.setReactInstanceManager(mReactInstanceManager);
        mReactRootView.startReactApplication(mReactInstanceManager, name, null);
        setContentView(mReactRootView);
        //检查升级
        checkUpdate();
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is newer than 1.9. A missing or
     * non-numeric part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        // Example: a = "2.0.1", b = "2.0" compares 2 with 2, 0 with 0, then 1 with the missing
        // part counted as 0, so the result is positive.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Non-digits are stripped from each part, so "3b" counts as 3 and "beta" counts as 0.
            String p = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String q = i < y.length ? y[i].replaceAll("\\D", "") : "";
            // A part with more digits than a long can hold makes parseLong throw
            // NumberFormatException.
            int d = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (d != 0) return d;
        }
        return 0;
    }

    private void checkUpdate() {
        SuperLog.e(AttrGet.getMetaData("BranchID") + "_____________________________");
        // The BranchID metadata value is sent as branchId alongside the subclass type.
        TRequestPromise.get(getURL()).addParam("branchId", AttrGet.getMetaData("BranchID")).addParam("type", getType()).showLoading()
                .then(new TPromise.OnResolve<String>() {
                    @Override
                    public Object onResolve(String json) {
                        // The reply must be a JSON object whose result map holds the keys used
                        // below; a missing baseversionAndroid, bundleVersion, focus or apkUrl
                        // throws when toString is called on null.
                        final Map map = (Map) JSON.parseObject(json).get("result");
                        SuperLog.e(AttrGet.getVersionName() + "+++++++_______" + map.get("baseversionAndroid").toString());
                        // The native check runs first. For example, server 1.10 against installed
                        // 1.9 compares 10 with 9, so the APK prompt is shown and the bundle check
                        // is skipped entirely.
                        if (compareVersion(map.get("baseversionAndroid").toString(), AttrGet.getVersionName()) > 0) {
                            //下载APP
                            DialogHelper.showConfirm(AttrGet.getContext(),
                                    new ConfirmDialog.Options().setTitle("系统提示")
                                            .setContent("是否下载新版本？")
                                            .setLeftTitle("升级")
                                            .setOnBtn(true),
                                    new ConfirmDialog.OnSelectListener() {
                                        @Override
                                        public void onRightBtnClick(Dialog dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onLeftBtnClick(Dialog dialog) {
                                            SuperLog.e("是否下载新版本");
                                            // 下载文件，未授权存储权限时不下载
                                            TPromise promise = onUpApp(map.get("apkUrl").toString() + "?t=" + System.currentTimeMillis());
                                            // onUpApp returns null when it had to ask for storage
                                            // permission; nothing downloads then, and the user
                                            // must tap Upgrade again after granting.
                                            if (promise != null) {
                                                // The resolve handler does nothing; the chain exists
                                                // so errors are printed and start can run the
                                                // download.
                                                promise.then(new TPromise.OnResolve() {
                                                            @Override
                                                            public Object onResolve(Object o) {
                                                                return null;
                                                            }
                                                        })
                                                        .error(new TPromise.OnError() {
                                                            @Override
                                                            public void onError(Exception ex) {
                                                                StackHelper.printStack(ex);
                                                            }
                                                        })
                                                        .start();
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            final String version = map.get("bundleVersion").toString();
                            // Compared with the version saved after the last applied patch. For
                            // example, server 1.0.3 against stored 1.0.2 is positive, so a
                            // download follows.
                            if (compareVersion(version, mSetting.getPrefsVersion()) > 0) {
                                //下载JS
                                String s = map.get("bundleUrlAndroid") + "?t=" + System.currentTimeMillis();
                                SuperLog.e(s + "androidURL___________");
                                // Kept in a static field because downloadPatch reads it instead of
                                // taking a parameter, so it must be set before downloadPatch runs.
                                jsPatchRemoteUrl = s;

                                // Only the exact string "true" forces an immediate download; any
                                // other value, including "True", goes through the prompt in
                                // downLoadBundle.
                                if (map.get("focus").toString().equals("true")) {
                                    SuperLog.e("直接更新");
                                    //强制更新
                                    downloadPatch().then(new TPromise.OnResolve() {
                                        // The version is saved only after the download and unzip
                                        // resolve, so a failed download leaves the old version and
                                        // is offered again on the next check.
                                        @Override
                                        public Object onResolve(Object o) {
                                            //更新服务器版本
                                            mSetting.setPrefsVersion(version);
                                            //判断是否走压缩包
                                            reload();
                                            return null;
                                        }
                                    }).start();
                                } else {
                                    SuperLog.e("下载询问更新");
                                    //询问更新
                                    downLoadBundle(version);
                                }
                            }

                        }
                        return null;
                    }
                })
                .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception ex) {
                        StackHelper.printStack(ex);
                    }
                })
                .start();
    }

    /**
     * Prompts before downloading the patch; cancelling leaves the stored version unchanged, so the
     * same prompt returns on the next release launch.
     */
    public void downLoadBundle(final String version) {
        DialogHelper.showConfirm(AttrGet.getContext(),
                new ConfirmDialog.Options().setTitle("系统提示")
                        .setContent("是否下载资源包？")
                        .setLeftTitle("升级").setRightTitle("取消"),
                new ConfirmDialog.OnSelectListener() {
                    @Override
                    public void onRightBtnClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onLeftBtnClick(Dialog dialog) {
                        dialog.dismiss();
                        // Same completion as the forced path: record the version, then restart so
                        // releaseCreate picks up the new bundle file.
                        downloadPatch().then(new TPromise.OnResolve() {
                            @Override
                            public Object onResolve(Object o) {
                                //更新服务器版本
                                mSetting.setPrefsVersion(version);
                                //判断是否走压缩包
                                reload();
                                return null;
                            }
                        })
                                .start();
                    }

                }
        );
    }

    /***
     * 下载资源压缩包
     */
    private TPromise downloadPatch() {
        // Downloads jsPatchRemoteUrl to files/patches.zip and extracts it into files/patches. The
        // returned promise is not started here, so callers chain their own handler and call start.
        return TDownFilePromise.get(jsPatchRemoteUrl,
                getFilesDir().toString() + ZIP_PATH)
                .setErrorMsg("更新失败")
                .setTitle("下载资源包,请稍后....")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String resultDir) {
                        // resultDir is the downloaded zip's path; the zip must hold
                        // bundle/index.android.jsbundle for releaseCreate to find it.
                        new ZipHelper().onJSBundleLoadedFromServer(resultDir, getFilesDir().toString() + FOLDER_PATH);
                        return true;
                    }
                })
                .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception ex) {
                        StackHelper.printStack(ex);
                        AttrGet.showToast("更新失败");
                    }
                });
    }

    /**
     * Restarts with the original intent so a fresh releaseCreate builds a new manager from the
     * updated bundle; zero transitions around finish and startActivity suppress the animation.
     */
    private void reload() {
        Intent intent = this.getIntent();
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /***
     * 下载APP包
     */
    private TPromise onUpApp(String url) {
        // Without storage permission the method asks for it and returns null instead of a promise.
        if (!isGrantExternalRW(this)) {
            return null;
        }

        // Saved to the external storage root joined directly with getAppName.
        return TDownFilePromise.get(url, Environment.getExternalStorageDirectory() + getAppName())
                .setErrorMsg("更新失败")
                .setTitle("下载资源包,请稍后....")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String resultDir) {
                        SuperLog.e(resultDir);
                        File file = new File(resultDir);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            SuperLog.e(AttrGet.getPackageName());
                            Uri contentUri = FileProvider.getUriForFile(AttrGet.getContext(), AttrGet.getPackageName() + ".provider", file);
                            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                        } else {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        }
                        startActivity(intent);
                        // Finishes this activity so the package installer takes over.
                        ReactMainActivity.this.finish();
                        return null;
                    }
                })
                .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception ex) {
                        StackHelper.printStack(ex);
                        AttrGet.showToast("更新失败");
                    }
                });
    }

    /***
     * 检查外部存储读写权限，未授权时申请
     */
    public static boolean isGrantExternalRW(ReactMainActivity activity) {
        // Only WRITE is checked, but READ and WRITE are both requested with code 1; the method
        // returns false at once without waiting for the answer. Below Android M, permissions are
        // granted at install time, so it returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1);
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The null checks keep lifecycle forwarding harmless when no manager was built.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SuperLog.e("onResume");
        // AttrGet is pointed at this activity again on every resume, and in debug the base URL is
        // reset from requestIp.
        AttrGet.setInit(this);
        if (AttrGet.isDebug()) {
            if (requestIp != null && !requestIp.isEmpty()) {
                AttrGet.setBaseURL(requestIp + "/");
            }
        }


        if (mReactInstanceManager != null) {
            // Passing this as the back button handler lets React call invokeDefaultOnBackPressed
            // when JS does not consume the back press.
            mReactInstanceManager.onHostResume(this, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SuperLog.e("onDestory");
        // The host is destroyed before the root view is unmounted; each step is skipped if its
        // object was never created.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls super directly, bypassing this class's onBackPressed, which would hand the press
        // back to React.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to React native modules; it assumes onCreate has already built the
        // manager.
        mReactInstanceManager.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back presses go to React first, and it falls back to invokeDefaultOnBackPressed if JS
        // does not handle them.
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the dev options dialog, which includes the Exit item added in debug,
        // and is consumed whenever a manager exists.
        if (keyCode == KeyEvent.KEYCODE_MENU && mReactInstanceManager != null) {
            mReactInstanceManager.showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // Keeps the React module's listener, then calls the two-argument Activity overload, whose
        // answer arrives in onRequestPermissionsResult.
        mPermissionListener = listener;
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The listener is cleared only when it reports that it handled the result; otherwise it
        // stays for later requests, and results from isGrantExternalRW also reach it.
        if (mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }
}
