/*
 * Stretches one texture over the screen size held in the shared DisplayMetrics each frame, and
 * draws nothing until TextureManager has loaded the bitmap.
 */
package com.obdera.times.mouse1.all.background;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.obdera.times.mouse1.all.texture.Texture;

/** A loaded texture stretched over the whole screen. */
public class FixedBackground extends Background {
	private final Texture texture;
	private final DisplayMetrics metrics;
	private final RectF dst = new RectF();

	public FixedBackground(Texture texture, DisplayMetrics metrics) {
		this.texture = texture;
		this.metrics = metrics;
	}

	@Override
	public void draw(Canvas canvas) {
		if (texture.bitmap == null) {
			return;
		}
		// The size is read at draw time, so metrics filled in after construction still apply.
		dst.set(0, 0, metrics.widthPixels, metrics.heightPixels);
		canvas.drawBitmap(texture.bitmap, null, dst, null);
	}
}
