package com.pelmezo.kkphone.zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Takes camera preview frames and decodes them, as NV21 of the camera's preview size, on the
 * decode thread's looper. The owner gets DECODE_SUCCEEDED with {Result, half-size grey Bitmap
 * of the frame} or DECODE_FAILED.
 */
final class DecodeHandler extends Handler implements Camera.PreviewCallback {
	private final Handler owner;
	private final MultiFormatReader reader = new MultiFormatReader();

	/**
	 * No decodeFormats means QR codes only; characterSet may be null.
	 */
	DecodeHandler(Looper looper, Handler owner, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(looper);
		this.owner = owner;
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	/**
	 * Called on the thread that opened the camera; queues the frame with its preview size.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		obtainMessage(0, size.width, size.height, data).sendToTarget();
	}

	@Override
	public void handleMessage(Message message) {
		byte[] data = (byte[]) message.obj;
		int width = message.arg1;
		int height = message.arg2;
		if (data != null && data.length >= width * height) {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
					0, 0, width, height, false);
			try {
				Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
				Bitmap bitmap = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
						source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
				owner.obtainMessage(CaptureActivityHandler.DECODE_SUCCEEDED,
						new Object[] {result, bitmap}).sendToTarget();
				return;
			} catch (ReaderException e) {
				// no code in this frame
			} finally {
				reader.reset();
			}
		}
		owner.sendEmptyMessage(CaptureActivityHandler.DECODE_FAILED);
	}
}
