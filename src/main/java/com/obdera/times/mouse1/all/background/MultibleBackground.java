package com.obdera.times.mouse1.all.background;

import android.graphics.Canvas;

/** Several backgrounds drawn in order, the first at the bottom. */
public class MultibleBackground extends Background {
	private final Background[] layers;

	public MultibleBackground(Background[] layers) {
		this.layers = layers.clone();
	}

	@Override
	public void draw(Canvas canvas) {
		for (Background layer : layers) {
			layer.draw(canvas);
		}
	}
}
