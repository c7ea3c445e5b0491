package com.pelmezo.kkphone.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelmezo.kkphone.activity.TwoDimensionCodeActivity;
import com.pelmezo.kkphone.zxing.camera.CameraManager;

import java.util.Vector;

/**
 * One scan for TwoDimensionCodeActivity, on the main thread: asks the camera for a preview frame,
 * has a DecodeHandler decode it on a background thread, asks for the next frame while none holds
 * a code, and passes the first code found to activity.handleResult(). When the activity takes it,
 * it then waits; the activity starts the next scan with a new handler. When it doesn't, it asks
 * for the next frame, unless the activity has already started a new scan or is finishing.
 */
public final class CaptureActivityHandler extends Handler {
	static final int DECODE_SUCCEEDED = 1;
	static final int DECODE_FAILED = 2;
	private final TwoDimensionCodeActivity activity;
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final DecodeHandler decodeHandler;
	private boolean scanning = true;

	/**
	 * Clears the viewfinder and asks for the first frame. previewRunning is true when the previous
	 * handler quit(false) and left the preview on; otherwise the preview is started here.
	 */
	public CaptureActivityHandler(TwoDimensionCodeActivity activity, Vector<BarcodeFormat> decodeFormats,
			String characterSet, boolean previewRunning) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, decodeFormats, characterSet);
		if (!previewRunning) {
			CameraManager.get().startPreview();
		}
		activity.drawViewfinder();
		CameraManager.get().requestPreviewFrame(decodeHandler);
	}

	@Override
	public void handleMessage(Message message) {
		if (!scanning) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			scanning = false;
			Object[] decoded = (Object[]) message.obj;
			// quit() has ended the decode thread when the activity has started a new scan.
			scanning = !activity.handleResult((Result) decoded[0], (Bitmap) decoded[1]) && decodeThread.isAlive()
					&& !activity.isFinishing();
		}
		if (scanning) {
			CameraManager.get().requestPreviewFrame(decodeHandler);
		}
	}

	/**
	 * Ends this scan and its decode thread. stopPreview also stops the camera preview (before the
	 * camera closes); false leaves it running for the next handler.
	 */
	public void quit(boolean stopPreview) {
		scanning = false;
		if (stopPreview) {
			CameraManager.get().stopPreview();
		}
		decodeThread.quit();
		try {
			decodeThread.join(500);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		removeCallbacksAndMessages(null);
	}
}
