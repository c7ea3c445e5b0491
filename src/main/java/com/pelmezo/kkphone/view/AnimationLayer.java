package com.pelmezo.kkphone.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Transparent surface drawn above the window, so only painted pixels cover the views beneath.
 */
public class AnimationLayer extends SurfaceView implements SurfaceHolder.Callback {
	ThreadPoolExecutor executor;
	SurfaceHolder holder = getHolder();

	public AnimationLayer(Context context, AttributeSet attr) {
		super(context, attr);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setZOrderOnTop(true);
		// Up to 3 threads plus 5 queued tasks are accepted. AbortPolicy makes the 9th concurrent
		// task throw RejectedExecutionException out of execute(). Threads exit after 3 s idle.
		executor = new ThreadPoolExecutor(2, 3, 3, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(5),
				new ThreadPoolExecutor.AbortPolicy());
		executor.allowCoreThreadTimeOut(true);
	}

	public void execute(Runnable r) {
		executor.execute(r);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
