/*
 * Exposes HTTP helpers to JavaScript as the "Ajax" module. Each method converts bridge arguments
 * into Java maps, builds a request through the TRequestPromise or TDownFilePromise chain, and
 * reports back through error-first callbacks. On success the callback gets (null, body or
 * message); on failure it gets (a fixed error title, the exception message). DOWNLOADIMG first
 * makes sure the target name stays inside the app files directory, then saves the download there
 * and copies it into the gallery.
 */
package altavan.dhcc.com.react_base_module.NativeModule.Program;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.StackHelper;
import com.fenrivan.framework.helper.SuperLog;
import com.fenrivan.http.TDownFilePromise;
import com.fenrivan.http.TRequestPromise;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ajax extends ReactContextBaseJavaModule {
    private Context context;

    public Ajax(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext;
    }

    @Override
    public String getName() {
        return "Ajax";
    }

    @ReactMethod
    public void POST(String url, ReadableMap dataMap,final Callback successCallback,final Callback errorCallback){
        // The cast requires the bridge to pass a ReadableNativeMap, and toHashMap also turns
        // nested values into Java maps and lists. Nothing is sent until start() at the end of the
        // chain.
        HashMap<String,Object> map = ((ReadableNativeMap)dataMap).toHashMap();

        TRequestPromise.get(url)
                .addParam(map)
                .then(new TPromise.OnResolve<String>() {
                    @Override
                    public Object onResolve(String value) {
                        // The response body goes to JavaScript as the second argument; a null
                        // first argument means no error.
                        successCallback.invoke(null,value);
                        return null;
                    }
                })
                .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception err) {
                        // Failures give JavaScript a fixed title plus the exception message, and
                        // the stack is logged.
                        errorCallback.invoke("数据请求异常",err.getMessage());
                        StackHelper.printStack(err);
                    }
                }).start();
    }

    @ReactMethod
    public void POSTWITHIMGS(String url, ReadableMap dataMap, ReadableArray imgs,final Callback successCallback, final Callback errorCallback){
        HashMap<String,Object> params = ((ReadableNativeMap)dataMap).toHashMap();
        SuperLog.e(params);
        List<Map<String,String>> imgList = new ArrayList<Map<String, String>>();

        // Each image entry is a map expected to hold "name", the form field, and "path".
        for (int i=0;i<imgs.size();i++){
            ReadableMap readableMap = imgs.getMap(i);
            HashMap<String,Object> o = ((ReadableNativeMap)readableMap).toHashMap();
            // This is a raw cast; the values are read as strings when the file fields are added
            // below.
            imgList.add((Map)o);
        }

        SuperLog.e(imgList);

        TRequestPromise requestPromise = TRequestPromise.get(url)
            .addParam(params)
            .sentEmptyFile();


        for (int i = 0; i < imgs.size(); i++) {
            Map<String, String> img = imgList.get(i);
            requestPromise.addFileField(img.get("name"),img.get("path").replace("file:///","/"));
        }

        requestPromise.then(new TPromise.OnResolve<String>() {
                @Override
                public Object onResolve(String value) {
                    successCallback.invoke(null,value);
                    return null;
                }
            })
            .error(new TPromise.OnError() {
                @Override
                public void onError(Exception err) {
                    errorCallback.invoke("数据请求异常",err.getMessage());
                    StackHelper.printStack(err);
                }
            }).start();
    }

    /**
     * 图片下载
     * @param filePath 链接
     * @param imgName 图片名
     */
    @ReactMethod
    public void  DOWNLOADIMG(String filePath, final String imgName, final Callback successCallback, final Callback errorCallback){

        // Rejects names that resolve outside filesDir once ".jpg" is added. For example "../x"
        // becomes the parent directory's x.jpg, fails the check, fires the error callback and
        // starts no download.
        if (!isInsideDir(AttrGet.getContext().getFilesDir(), imgName + ".jpg")) {
            errorCallback.invoke("图片下载失败", "图片名称无效");
            return;
        }

        SuperLog.e("图片url:"+AttrGet.getContext().getFilesDir().toString()+"/"+imgName+".jpg");
        SuperLog.e("图片保存:"+AttrGet.getContext().getFilesDir().toString()+"/"+imgName+".jpg");

        // The image is saved as <filesDir>/<imgName>.jpg, the same path checked above.
        TDownFilePromise.get(
                filePath,
                AttrGet.getContext().getFilesDir().toString()+"/"+imgName+".jpg")
                .setErrorMsg("下载图片失败")
                .setTitle("下载图片")
                .then(new TDownFilePromise.OnFileDownResolve() {
                    @Override
                    public Object onResolve(String value) {

                        SuperLog.e("图片位置" + value);
                        // If the downloader passes a null path, neither callback is invoked.
                        if (value != null) {
                            try {
                                // Copies the saved file into the MediaStore gallery under
                                // imgName, then asks the media scanner to index it.
                                MediaStore.Images.Media.insertImage(AttrGet.getContext().getContentResolver(),value, imgName, null);
                                AttrGet.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(value))));
                            }catch (FileNotFoundException e) {
                                errorCallback.invoke("图片下载失败", e.getMessage());
                                StackHelper.printStack(e);
                                return null;
                            }
                            // Success is reported only after the gallery insert completes without
                            // FileNotFoundException.
                            successCallback.invoke(null,"图片下载成功");
                        }

                        return null;
                    }
                })
                .error(new TPromise.OnError() {
                    @Override
                    public void onError(Exception err) {
                        errorCallback.invoke("图片下载失败",err.getMessage());
                        StackHelper.printStack(err);
                    }
                }).start();
    }

    /**
     * Both paths are made canonical, which resolves "." and ".." segments, before they are
     * compared. Adding the separator stops a sibling such as "files2" from matching "files", and
     * the directory itself does not count as inside it. An IOException during this check counts as
     * outside.
     */
    private boolean isInsideDir(File baseDir, String name) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String targetPath = new File(baseDir, name).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            StackHelper.printStack(e);
            return false;
        }
    }
}
