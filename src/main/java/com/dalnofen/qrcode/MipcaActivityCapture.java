/*
 * A camera scanning view: it inflates a preview surface with a viewfinder overlay, opens the
 * camera through CameraManager once the surface exists, and lets a CaptureActivityHandler run
 * decoding. handleDecode takes a decoded Result, gives beep and vibration feedback and passes the
 * text to the QRResultListener. hasSurface and handler are the shared state. initCamera runs from
 * surfaceCreated, or from onResume when a surface already exists, and creates the handler at most
 * once. onPause, scanPause and surfaceDestroyed each stop the handler, clear it and close the
 * camera driver, so the next initCamera builds a fresh one.
 */
package com.dalnofen.qrcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenrivan.qrscanner.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import zxing.camera.CameraManager;
import zxing.decoding.CaptureActivityHandler;
import zxing.view.ViewfinderView;

/**
 * Initial the camera
 * 
 */
public class MipcaActivityCapture extends LinearLayout implements SurfaceHolder.Callback {

	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * True from surfaceCreated until surfaceDestroyed; onResume uses it to open the camera at once
	 * instead of waiting for the callback.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private boolean playBeep;
	/**
	 * Beep level for both channels, on MediaPlayer's 0.0 to 1.0 scale.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	/**
	 * Vibration length in milliseconds for each successful scan.
	 */
	private static final long VIBRATE_DURATION = 200L;
	private Context context;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	public MipcaActivityCapture(Context context) {
		super(context);
		init(context);
	}
	public MipcaActivityCapture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public MipcaActivityCapture(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	private QRResultListener listener;
	public void setQRResultListener(QRResultListener listener)
	{
		this.listener = listener;
	}
	private boolean environmentOk;
	private void init(Context context)
	{
		environmentOk = false;
		this.context = context;
		// Inflated without a parent and then added, so the layout root becomes a child of this
		// view.
		View view = inflate(context, R.layout.activity_capture, null);
		addView(view);
		Log.e("blpapp", "call QR.init func once");
		// CameraManager is set up here, before initCamera or any pause method calls
		// CameraManager.get().
		CameraManager.init(context);
		viewfinderView = (ViewfinderView) view.findViewById(R.id.viewfinder_view);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceView.setZOrderMediaOverlay(true);
		surfaceHolder = surfaceView.getHolder();
		hasSurface = false;
		// surfaceCreated will open the camera once the preview surface is ready.
		surfaceHolder.addCallback(this);
		decodeFormats = null;
		characterSet = null;


		scanResume();
	}
	public void onResume()
	{
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		if (hasSurface) {
			// 摄像头预览
			initCamera(surfaceHolder);
		} else {
			// With no surface yet, the camera opens later from surfaceCreated; the push-buffers
			// type is what older Android versions need for a camera preview surface.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		// 是否有声音
		AudioManager audioService = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Silent or vibrate ringer mode turns the beep off, while vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// 初始化声音监听
		initBeepSound();
		// 初始化反馈
		vibrate = true;
	}
	public void onPause()
	{
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		// 关闭摄像头
		CameraManager.get().closeDriver();
	}
	/**
	 * Same teardown as onPause, plus hiding the preview; hiding a SurfaceView releases its
	 * surface, so showing it again in scanResume brings a new surfaceCreated, which reopens the
	 * camera.
	 */
	public void scanPause()
	{

		Log.e("blpapp", "camera close");
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		surfaceView.setVisibility(GONE);
		// 关闭摄像头
		CameraManager.get().closeDriver();
	}
	public void scanResume()
	{
		Log.e("blpapp", "call this func once");
		surfaceView.setVisibility(VISIBLE);
	}
	/**
	 * Handler scan result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Feedback comes first, then the text goes to the listener with a null CaptureManager,
		// since this view has none.
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		Log.e("blpapp", resultString);

        if (listener!= null)
        {
			listener.onResult(resultString,null);
        }
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		Log.e("blpapp", "call initCamera func once");

		try {
			// Closing first lets a repeated call reopen the camera rather than meet an already
			// open driver.
			CameraManager.get().closeDriver();
			CameraManager.get().openDriver(surfaceHolder);
		} catch (Exception e) {


			e.printStackTrace();

			// On failure the listener gets a message saying camera initialisation failed, and no
			// decode handler is created.
			if (listener!=null)
				listener.onInitError("相机初始化失败");

			return;
		}

		// Only one handler is kept; formats and character set are passed as null, as onResume
		// leaves them.
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {


	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Ignores a repeat callback while a surface is already held.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(surfaceHolder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// As in onPause, so the next surfaceCreated starts preview and decoding again.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Overrides View.getHandler to return the decode handler, which is null while no scan is
	 * running, not the view's UI thread handler.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}
	private MediaPlayer mediaPlayer;
	private void initBeepSound() {
		// The player is built once and reused by later onResume calls; the context must be an
		// Activity here for the volume-control cast.
		if (playBeep && mediaPlayer == null) {
			// play the beep on the music stream
			((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// A failed load leaves no player, so playBeepSoundAndVibrate skips the sound but
				// still vibrates.
				mediaPlayer = null;
			}
		}
	}

	/**
	 * 当扫描到二维码/条码的时候，手机设置成震动和声音提醒
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) context
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * 当声音播放结束的时候，将声音的位置设置成0，这样可以不用在先把资源释放之后重新加载了
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
