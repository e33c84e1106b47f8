/*
 * Promise that obtains photos either from the device camera or from the PhotoPicker library and
 * resolves with a PhotoPickerEvent. Chained setters configure the picker builder or the camera
 * options, and then execute gives the instance an id and calls queryPhotoPicker with the current
 * context. In camera mode a capture intent writes a timestamped JPEG under external storage, and
 * setCameraResult later resolves with that path, optionally after stamping EXIF time and location.
 * In picker mode the result comes back on the bus, and onPhotoPickerEvent resolves only for the
 * event carrying this instance's id. onEnd releases the builder and the bus registration.
 */
package com.fenrivan.framework.photopicker;

import android.Manifest;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrivan.framework.activity.DhccActivity;
import com.fenrivan.framework.base.TPromise;
import com.fenrivan.framework.event.PhotoPickerEvent;
import com.fenrivan.framework.helper.AttrGet;
import com.fenrivan.framework.helper.BusProvider;
import com.fenrivan.framework.helper.SuperLog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.iwf.photopicker.PhotoPicker;

public class TPhotoPickerPromise extends TPromise {
    /**
     * Setters forward to this builder, so they must be called before the promise ends, because
     * onEnd sets it to null.
     */
    private PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();

    /**
     * 是否拍照
     */
    private boolean camera;
    /**
     * 照片保存路径
     */
    private String photoDir = "myImage";

    /**
     * 是否保存经纬度时间到照片信息-for camera
     */
    private boolean saveExifForCamera;

    /**
     * 照片保存名称-for camera
     */
    private String cameraFileName;

    /**
     * Written unchanged into the EXIF GPS tags, and only when saveExifForCamera is true.
     */
    private String lat;
    private String lng;

    /**
     * 请求ID
     */
    private int requestId;

    /**
     * Instances come only from get(), so each new promise starts out registered on the bus.
     */
    private TPhotoPickerPromise() {
        // Each instance listens on the bus from construction until onPhotoPickerEvent or the
        // promise's end unregisters it.
        BusProvider.register(this);
    }

    public static TPhotoPickerPromise get() {
        return new TPhotoPickerPromise();
    }

    /**
     * 设置选择照片数目
     * @param maxCount maxCount
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setPhotoCount(int maxCount) {
        builder.setPhotoCount(maxCount);
        return this;
    }

    /**
     * 设置是否显示摄像头
     * @param showCamera showCamera
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setShowCamera(boolean showCamera) {
        builder.setShowCamera(showCamera);
        return this;
    }

    /**
     * 是否显示gif
     * @param showGif showGif
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setShowGif(boolean showGif) {
        builder.setShowGif(showGif);
        return this;
    }

    /**
     * 设置照片保存路径
     * @param photoDir photoDir
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setPhotoDir(String photoDir) {
        this.photoDir = photoDir;
        // Example: photoDir "pics" gives the external storage root followed by "/pics/". The
        // picker gets a directory only through this call, while the camera path always uses
        // photoDir, default included.
        builder.setPhotoDir(Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + this.photoDir + File.separator);
        return this;
    }

    /**
     * 设置是否支持预览
     *
     * @param previewEnabled previewEnabled
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setPreviewEnabled(boolean previewEnabled) {
        builder.setPreviewEnabled(previewEnabled);
        return this;
    }

    /**
     * 设置是否保存exif
     * @param lat 纬度
     * @param lng 经度
     * @return TPhotoPickerPromise
     */
    public TPhotoPickerPromise setSaveExif(boolean saveExifForCamera, String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
        this.saveExifForCamera = saveExifForCamera;
        return this;
    }

    /**
     * 设置请求为camera
     */
    public TPhotoPickerPromise requestCamera() {
        this.camera = true;
        return this;
    }

    /**
     * 设置相机打开结果
     * @param result 结果
     */
    public void setCameraResult(boolean result) {
        // A false result rejects.
        if (result) {
            // cameraFileName is set in queryPhotoPicker, so this method must run after a camera
            // request or the event holds null.
            if (saveExifForCamera) {
                // 需要保存exif-for camera
                toSaveExifInfo(cameraFileName);
            }
            PhotoPickerEvent event = new PhotoPickerEvent();
            event.setPhotos(cameraFileName);
            this.resolve(event);
        } else {
            this.reject(new Exception("拍照失败"));
        }
    }

    /**
     * 通过requestCode做判断只将本实例触发，触发成功后注销自己
     * @param event
     */
    @SuppressWarnings("all")
    public void onPhotoPickerEvent(PhotoPickerEvent event) {
        // The bus delivers to every registered instance; the id check keeps other pending promises
        // from resolving on this event.
        if (event.getRequestId() == this.requestId) {
            BusProvider.unregister(this);
            this.resolve(event);
        }
    }

    /**
     * exif保存
     * @param filePath filePath
     */
    private void toSaveExifInfo (String filePath) {
        try {
            // An IOException is only printed, so setCameraResult still resolves with the photo,
            // just without EXIF data.
            ExifInterface ei = new ExifInterface(filePath);
            /*定位时间*/
            ei.setAttribute(ExifInterface.TAG_DATETIME, new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).format(new Date()));
            /*经纬度*/
            ei.setAttribute(ExifInterface.TAG_GPS_LATITUDE, this.lat);
            ei.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, this.lng);
            ei.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void queryPhotoPicker (DhccActivity activity, int requestCode) {
        // The activity is handed this promise before launching, so the activity can route the
        // capture result back here.
        activity.setForRequestPhotoPickerPromise (this);
        if (camera) {
            Intent captureIntent = new Intent();
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // 相机保存照片需要读写权限
            if (!AttrGet.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AttrGet.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "请求读写文件权限"
                        , 0x0104);
            }
            File photoPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() +
                    File.separator + photoDir + File.separator);
            if (!photoPath.exists()) {
                SuperLog.e("create dir " + photoPath.getAbsolutePath() + " " + photoPath.mkdirs());
            }
            // The milliseconds timestamp keeps names distinct, e.g. photoDir "myImage" gives
            // ".../myImage/IMG1700000000000.jpg".
            this.cameraFileName = photoPath.getAbsolutePath() + File.separator + "IMG" +
                    System.currentTimeMillis() + ".jpg";
            Uri uri = Uri.fromFile(new File(cameraFileName));
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(captureIntent, requestCode);
        } else {
            builder.start(activity, requestCode);
        }
    }

    @Override
    protected void execute() {
        try {
            // The picker builder carries this id, and onPhotoPickerEvent compares returned events
            // against it.
            this.requestId = this.hashCode();
            this.builder.setRequestId(this.requestId);
            if (camera) {
                // The context must be a DhccActivity; a failed cast or any other exception is
                // caught below and rejects the promise.
                queryPhotoPicker((DhccActivity)AttrGet.getContext(), DhccActivity.CAMERA_PICKER_REQUEST_CODE);
            } else {
                queryPhotoPicker((DhccActivity)AttrGet.getContext(), DhccActivity.PHOTO_PICKER_REQUEST_CODE);
            }
        } catch (Exception e) {
            this.reject(e);
        }
    }


    @Override
    protected void onEnd() {
        // The camera path never gets a matching bus event, so this is where that path is
        // unregistered.
        this.builder = null;
        BusProvider.unregister(this);
    }

    /**
     * Base for resolve callbacks typed to PhotoPickerEvent; subclasses implement only onResolve.
     */
    public abstract static class OnPhotoPickerEventResolve extends OnResolve<PhotoPickerEvent> {
        @Override
        public abstract Object onResolve (PhotoPickerEvent value);
    }

}
