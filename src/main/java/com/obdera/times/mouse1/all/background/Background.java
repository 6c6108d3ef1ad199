package com.obdera.times.mouse1.all.background;

import android.graphics.Canvas;

/** What the renderer draws first in each frame, under every renderable. */
public abstract class Background {
	public abstract void draw(Canvas canvas);
}
