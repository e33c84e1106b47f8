/*
 * Downloads a URL to a local path while a progress dialog is shown on the main thread. The promise
 * resolves with the path when the transfer reports done, or rejects with the error. start posts
 * the dialog's creation and then runs the inherited start. execute hands the URL, the target File
 * and this listener to HttpRequestHelper.downFile. Progress, error and end callbacks post their
 * dialog work through AttrGet.postMain. The end flag, set in onEnd, turns later progress runnables
 * into no-ops.
 */
package com.fenrivan.http;

import android.content.Intent;
import android.net.Uri;

import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.helper.DialogHelper;

import java.io.File;

public class TDownFilePromise extends TPromise implements ProgressResponseListener {
    protected String url, filename;
    private String savePath;
    protected ProcessDialog processDialog;
    private String title;
    private boolean end;
    private String errorMsg;

    /**
     * A URL that does not start with "http" (https included) gets AttrGet.picURL in front, so
     * "a/b.apk" becomes picURL + "a/b.apk". The default title and error message can be replaced
     * through the setters.
     */
    protected TDownFilePromise(String url, String filename) {
        if (!url.startsWith("http")) {
            this.url = AttrGet.picURL + url;
        } else {
            this.url = url;
        }
        this.filename = filename;
        title = "系统更新中,请稍后....";
        errorMsg = "更新失败";
    }

    public static TDownFilePromise get(String url, String filename) {
        return new TDownFilePromise(url, filename);
    }

    public TDownFilePromise setTitle(String title) {
        this.title = title;
        return this;
    }

    public TDownFilePromise setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public synchronized void start() {
        // The dialog is posted before the download starts, so it is up before any progress.
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                processDialog = DialogHelper.showProcessDialog(AttrGet.getContext(), title);
            }
        });
        super.start();
    }

    @Override
    protected void execute() {
        end = false;
        savePath = filename;
        HttpRequestHelper.downFile(url, new File(savePath), this, true);
    }

    @Override
    protected void onEnd() {
        // Set on the calling thread before the dialog cleanup is posted, so any progress runnables
        // still queued return without touching the dialog.
        end = true;
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null) {
                    processDialog.hide();
                    processDialog = null;
                }
            }
        });
    }

    /**
     * The percentage is truncated by the int cast: 512 of 2048 bytes gives 25. When done is true,
     * the dialog is hidden and the promise resolves with savePath on the main thread.
     */
    @Override
    public void onResponseProgress(final long bytesRead, final long contentLength, final boolean done) {
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                if (end) return;
                if (!done) {
                    processDialog.setMax(100);
                    processDialog.setValue((int) (bytesRead * 100.0 / contentLength));
                } else {
                    if (processDialog != null) {
                        processDialog.hide();
                        processDialog = null;
                    }
                    resolve(savePath);
                }
            }
        });
    }

    /**
     * Only reject and the dialog hide are posted to the main thread. The toast and stack trace run
     * directly on the callback thread, and the dialog reference is not cleared.
     */
    @Override
    public void onError(Exception e) {
        AttrGet.postMain(new Runnable() {
            @Override
            public void run() {
                if (processDialog != null) {
                    processDialog.hide();
                }
                reject(e);
            }
        });
        AttrGet.showToast(errorMsg);
        e.printStackTrace();
    }

    protected void openWebUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        AttrGet.getContext().startActivity(intent);
    }

    public static abstract class OnFileDownResolve extends OnResolve<String> {
        @Override
        public abstract Object onResolve(String args);

    }
}
