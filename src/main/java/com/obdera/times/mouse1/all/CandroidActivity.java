package com.obdera.times.mouse1.all;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/** The activity that hosts a CandroidSurfaceView: keeps the display metrics and goes full screen. */
public class CandroidActivity extends Activity {
	private final DisplayMetrics displayMetrics = new DisplayMetrics();

	/** Always the same object, so that a caller can fill it (Display.getMetrics) and others read it. */
	public DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	/** Asks for no title and the full-screen window flag; call it before setContentView. */
	public void setFullscreen(boolean fullscreen) {
		if (fullscreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
}
