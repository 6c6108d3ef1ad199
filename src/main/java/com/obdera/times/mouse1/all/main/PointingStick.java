/*
 * Maps a raw touch point to a body region of the pet. The point is scaled to a 320x480 reference
 * screen and tested against fixed rectangles, returning an E_ code or 0.
 */
package com.obdera.times.mouse1.all.main;

import android.util.DisplayMetrics;

import com.obdera.times.mouse1.all.Renderable;

public class PointingStick extends Renderable {
	public final static int E_HEAD = 1;
	public final static int E_BELLY = 2;
	public final static int E_FOOT = 3;
	public final static int E_FOOT2 = 4;
	
	private DisplayMetrics mDisplay;

	public PointingStick(DisplayMetrics dm) {
		mDisplay = dm;
	}

	/**
	 * Boxes are tested in order with strict bounds. On 720x1280, a touch at (360,600) becomes
	 * (160,225) and hits the head. A scaled x of exactly 160 misses both foot boxes, and a scaled
	 * y of exactly 350 misses both belly and feet.
	 */
	public int touchLocale(int x, int y) {

		// map the touch point onto a 320x480 reference screen
		float x_prime = (320f / mDisplay.widthPixels) * x;
		float y_prime = (480f / mDisplay.heightPixels) * y;

		if (x_prime > 75 && y_prime > 150 && x_prime < 245 && y_prime < 290)
			return E_HEAD;

		if (x_prime > 130 && y_prime > 295 && x_prime < 190 && y_prime < 350)
			return E_BELLY;

		if (x_prime > 122 && y_prime > 350 && x_prime < 160 && y_prime < 390)
			return E_FOOT;
		
		if (x_prime > 160 && y_prime > 350 && x_prime < 200 && y_prime < 390)
			return E_FOOT2;

		return 0;
	}
}
