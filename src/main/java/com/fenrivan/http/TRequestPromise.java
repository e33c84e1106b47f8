/*
 * Collects a request through fluent setters: a URL, relative ones prefixed with AttrGet.baseURL; a
 * parameter map; optional file fields; bitmap mode; and a loading dialog. execute picks one
 * HttpRequestHelper call. downBitmap is used if bitmap mode is on, postFile if any file setter
 * ran, and postHtml otherwise. The result or exception is posted to mainHandler. onEnd hides the
 * loading dialog, unregisters from the fragment and nulls the handler and param map, so builder
 * methods cannot be used after the promise ends.
 */
package com.fenrivan.http;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.fenrivan.framework.base.PageDataMaker;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.fragment.BaseFragment;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.framework.iface.LifeCycle;
import com.fenrivan.view.helper.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Posts params and optional files to a URL and delivers the result or exception on mainHandler's
 * looper. When bound to a fragment, pausing that fragment interrupts the request.
 */
public class TRequestPromise extends TPromise implements LifeCycle {
    /**
     * Switches execute to postFile. It is set by sentEmptyFile or addFileField and never cleared.
     */
    protected boolean hasFile = false;
    protected Map<String, List<String>> fileFields;
    protected Map param;
    private boolean getBitmap;
    protected boolean showLoading;
    protected String url;
    protected Handler mainHandler;
    protected BaseFragment baseFragment;

    /**
     * Example: "user/login" becomes AttrGet.baseURL + "user/login", while anything starting with
     * "http" is kept as is.
     */
    protected void setUrl(String url) {
        if (url.startsWith("http")) {
            this.url = url;
        } else {
            this.url = AttrGet.baseURL + url;
        }
    }

    /**
     * Registering lets the fragment's onPause interrupt this request; onEnd undoes the
     * registration.
     */
    protected void setBaseFragment(BaseFragment baseFragment) {
        baseFragment.registerLifeCycle(this);
        this.baseFragment = baseFragment;
    }


    protected TRequestPromise() {
        mainHandler = new Handler(Looper.getMainLooper());
        param = new HashMap();
    }

    protected TRequestPromise(Looper looper) {
        mainHandler = new Handler(looper);
        param = new HashMap();
    }

    public static TRequestPromise get(String url, PageDataMaker pageDataMaker) {
        TRequestPromise promise = new TRequestPromise();
        if (pageDataMaker != null) {
            promise.setBaseFragment(pageDataMaker.getFragment());
        }
        SuperLog.e("call " + url, 1);
        promise.setUrl(url);
        return promise;
    }

    public static TRequestPromise get(String url, Looper looper) {
        TRequestPromise promise = new TRequestPromise(looper);
        SuperLog.e("call " + url, 1);
        promise.setUrl(url);
        return promise;
    }

    /**
     * Shows the loading dialog as soon as it is called, not when the request starts. The flag
     * makes onEnd hide the dialog.
     */
    public TRequestPromise showLoading() {
        DialogHelper.showLoading(AttrGet.getContext(), null);
        this.showLoading = true;
        return this;
    }

    public static abstract class OnBitmapResolve extends OnResolve<Bitmap> {
        @Override
        public abstract Object onResolve(Bitmap args);
    }

    public static TRequestPromise get(String url) {
        TRequestPromise promise = new TRequestPromise();
        SuperLog.e("call " + url, 1);
        promise.setUrl(url);
        return promise;
    }

    public TRequestPromise addParam(String key, String value) {
        param.put(key, value);
        return this;
    }

    public TRequestPromise addParam(String key, Object value) {
        param.put(key, value);
        return this;
    }

    public TRequestPromise addParam(Map obj) {
        param.putAll(obj);
        return this;
    }

    public TRequestPromise setPage(int page, int size) {
        param.put("pageNum", page);
        param.put("pageSize", size);
        return this;
    }

    public TRequestPromise downBitmap() {
        getBitmap = true;
        return this;
    }

    /**
     * Forces a postFile request with an empty field map. Fields added earlier are kept.
     */
    public TRequestPromise sentEmptyFile() {
        if (!hasFile) {
            hasFile = true;
            fileFields = new HashMap();
        }
        return this;
    }

    /**
     * Paths under the same field accumulate, so ("img","a.jpg") then ("img","b.jpg") gives
     * img=[a.jpg, b.jpg], and duplicates are kept.
     */
    public TRequestPromise addFileField(String fieldName, String filePath) {
        if (!hasFile) {
            hasFile = true;
            fileFields = new HashMap();
        }
        if (fileFields.containsKey(fieldName)) {
            fileFields.get(fieldName).add(filePath);
        } else {
            fileFields.put(fieldName, new ArrayList());
            fileFields.get(fieldName).add(filePath);
        }
        return this;
    }

    /**
     * An empty list still switches to postFile but adds no field.
     */
    public TRequestPromise addFileField(String fieldName, List<String> filePaths) {
        if (!hasFile) {
            hasFile = true;
            fileFields = new HashMap();
        }
        if (!filePaths.isEmpty()) {
            if (fileFields.containsKey(fieldName)) {
                fileFields.get(fieldName).addAll(filePaths);
            } else {
                fileFields.put(fieldName, new ArrayList());
                fileFields.get(fieldName).addAll(filePaths);
            }
        }
        return this;
    }

    /**
     * The HttpRequestHelper call blocks the thread that runs execute. Its result is held in a
     * final local so the posted runnable can deliver it. Bitmap mode takes precedence over files.
     * Any exception, runtime ones included, is posted as a reject.
     */
    @Override
    protected void execute() {
        try {
            if (getBitmap) {
                final Bitmap bitmap = HttpRequestHelper.downBitmap(url, param, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        resolve(bitmap);
                    }
                });
            } else {
                if (hasFile) {
                    final String result = HttpRequestHelper.postFile(url, param, fileFields, true);
                    SuperLog.e("result " + result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resolve(result);
                        }
                    });
                } else {
                    final String result = HttpRequestHelper.postHtml(url, param, true);
                    SuperLog.e("result " + result);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            resolve(result);
                        }
                    });
                }
            }

        } catch (final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    reject(e);
                }
            });
        }
    }

    public void shutDown() {
        interrupt();
    }

    /**
     * After this, mainHandler and param are null, so calling execute or a builder method again
     * would fail.
     */
    @Override
    protected void onEnd() {
        if (showLoading) {
            DialogHelper.hideLoading();
        }
        mainHandler = null;
        if (baseFragment != null) {
            baseFragment.unregisterLifeCycle(this);
        }
        baseFragment = null;
        param = null;
    }

    /**
     * A pause of the bound fragment interrupts the request. onDestroy and onResume do nothing, so
     * a resume does not restart it.
     */
    @Override
    public void onPause() {
        shutDown();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {

    }
}
