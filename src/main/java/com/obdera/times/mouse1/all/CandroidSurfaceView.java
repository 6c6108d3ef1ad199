package com.obdera.times.mouse1.all;

import android.content.Context;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obdera.times.mouse1.all.renderer.Renderer;

/**
 * A SurfaceView drawn by a thread of its own: while the surface exists, about 60 times a second,
 * it locks the holder's canvas, has the renderer draw a frame and posts it. The thread waits while
 * there is no surface and skips a turn when lockCanvas gives null.
 */
public class CandroidSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final long FRAME_MS = 1000 / 60;

	private final Object lock = new Object();
	private boolean hasSurface;
	private Renderer renderer;
	private DrawThread thread;

	public CandroidSurfaceView(Context context, DisplayMetrics dm) {
		super(context);
		getHolder().addCallback(this);
		setFocusable(true);
	}

	/** Keeps the renderer and starts the drawing thread, which draws once the surface exists. */
	public void setRendererAndStart(Renderer renderer) {
		synchronized (lock) {
			this.renderer = renderer;
			startThread();
		}
	}

	private void startThread() {
		if (renderer != null && (thread == null || !thread.running)) {
			thread = new DrawThread();
			thread.start();
		}
	}

	/** The hook that a press on the view reaches, in view pixels. */
	public void onTouchDown(int x, int y, int pressure) {
	}

	/** Ends the drawing thread; a surface created later starts a new one. */
	public void onDestroy() {
		synchronized (lock) {
			if (thread != null) {
				thread.running = false;
				thread = null;
			}
			lock.notifyAll();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (lock) {
			hasSurface = true;
			startThread();
			lock.notifyAll();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/** Returns only once no frame is being drawn, so the surface is not used after it. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (lock) {
			hasSurface = false;
		}
	}

	private class DrawThread extends Thread {
		volatile boolean running = true;

		DrawThread() {
			super("CandroidDraw");
			setDaemon(true);
		}

		@Override
		public void run() {
			SurfaceHolder holder = getHolder();
			while (running) {
				long start = System.currentTimeMillis();
				synchronized (lock) {
					while (running && !hasSurface) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
							return;
						}
					}
					if (!running) {
						return;
					}
					Canvas canvas = holder.lockCanvas();
					if (canvas != null) {
						try {
							renderer.drawFrame(canvas);
						} finally {
							holder.unlockCanvasAndPost(canvas);
						}
					}
				}
				long rest = FRAME_MS - (System.currentTimeMillis() - start);
				try {
					Thread.sleep(Math.max(rest, 1));
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
