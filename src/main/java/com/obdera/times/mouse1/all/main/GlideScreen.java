package com.obdera.times.mouse1.all.main;

import android.view.MotionEvent;
import android.view.View;

/**
 * The surface's touch listener: a press goes to MySurfaceView.onTouchDown, and a horizontal swipe
 * of more than a fifth of the screen's width turns the pet to that side.
 */
public class GlideScreen {
	private static final int GLIDE_PART = 5;

	public static View.OnTouchListener getTouchListener(final MySurfaceView view, final MainActivity activity) {
		return new View.OnTouchListener() {
			private float downX, downY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					view.onTouchDown((int) downX, (int) downY, (int) event.getPressure());
					break;
				case MotionEvent.ACTION_UP:
					float dx = event.getX() - downX;
					if (Math.abs(dx) > view.dismetric.widthPixels / GLIDE_PART
							&& Math.abs(dx) > Math.abs(event.getY() - downY)) {
						view.stopAnimation();
						if (dx < 0) {
							view.petAni_trunl.start();
							view.mStatus = State.TURN_LEFT;
						} else {
							view.petAni_trunr.start();
							view.mStatus = State.TURN_RIGHT;
						}
						view.gThread.setStopFlag();
						activity.stopRecord();
					}
					break;
				}
				return true;
			}
		};
	}
}
