/*
 * Stand-in for the decoding part of the barcode scanner copy (not served by any registry): a
 * thread that decodes preview frames with zxing core and answers resultHandler with SUCCEEDED
 * (obj the Result) or FAILED.
 */
package zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decodes each whole preview frame on its own looper thread, limited to the given formats and
 * character set when they are set. It replies SUCCEEDED with the Result or FAILED, and scans the
 * full frame where zxing crops to the viewfinder.
 */
public class DecodeThread {
    public static final int DECODE = 1;
    public static final int SUCCEEDED = 2;
    public static final int FAILED = 3;
    private final HandlerThread thread = new HandlerThread("decode");
    public final Handler handler;

    public DecodeThread(final Handler resultHandler, Collection<BarcodeFormat> formats, String characterSet) {
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (formats != null && !formats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int width = msg.arg1;
                int height = msg.arg2;
                try {
                    resultHandler.obtainMessage(SUCCEEDED, reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                            new PlanarYUVLuminanceSource((byte[]) msg.obj, width, height, 0, 0, width, height, false)))))
                            .sendToTarget();
                } catch (ReaderException e) {
                    resultHandler.sendEmptyMessage(FAILED);
                } finally {
                    reader.reset();
                }
            }
        };
    }

    public void quit() {
        thread.quit();
    }
}
