package com.obdera.times.mouse1.all;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The host's part of a device that Robolectric leaves out: the surface's holder gives a canvas over
 * a display-sized bitmap, and show() / hide() call the holder's callbacks as a device does when
 * the window shows and goes.
 */
@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Calls surfaceCreated and surfaceChanged; returns the bitmap that frames are drawn on. */
	public static Bitmap show(SurfaceView view) {
		Holder h = ((HostSurface) Shadow.extract(view)).holder;
		for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
			c.surfaceCreated(h);
			c.surfaceChanged(h, PixelFormat.RGBA_8888, h.screen.getWidth(), h.screen.getHeight());
		}
		return h.screen;
	}

	public static void hide(SurfaceView view) {
		Holder h = ((HostSurface) Shadow.extract(view)).holder;
		for (SurfaceHolder.Callback c : new ArrayList<>(h.getCallbacks())) {
			c.surfaceDestroyed(h);
		}
	}

	static class Holder extends FakeSurfaceHolder {
		final Bitmap screen;

		Holder() {
			DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
			screen = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		}

		@Override
		public Canvas lockCanvas() {
			return new Canvas(screen);
		}
	}
}
