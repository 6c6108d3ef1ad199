package com.obdera.times.mouse1.all.renderable;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.obdera.times.mouse1.all.Renderable;
import com.obdera.times.mouse1.all.texture.Texture;

/**
 * A loaded texture drawn with its top-left corner at (x, y), scaled by (scaleX, scaleY). The
 * texture must have been loaded by TextureManager, which gives it its size.
 */
public class Sprite extends Renderable {
	private final Texture texture;
	private float scaleX = 1f;
	private float scaleY = 1f;
	private final RectF dst = new RectF();

	public Sprite(Texture texture, int x, int y) {
		this.texture = texture;
		this.x = x;
		this.y = y;
	}

	public void scale(float sx, float sy) {
		this.scaleX = sx;
		this.scaleY = sy;
	}

	/** True when (px, py) lies inside the scaled texture's rectangle (right and bottom edges out). */
	public boolean pointOnSprite(int px, int py) {
		return px >= x && py >= y && px < x + texture.width * scaleX && py < y + texture.height * scaleY;
	}

	@Override
	public void draw(Canvas canvas) {
		if (texture.bitmap == null) {
			return;
		}
		dst.set(x, y, x + texture.width * scaleX, y + texture.height * scaleY);
		canvas.drawBitmap(texture.bitmap, null, dst, null);
	}
}
