package com.obdera.times.mouse1.all;

import android.graphics.Canvas;

/**
 * Something the renderer updates and draws each frame, at (x, y). By itself it does neither:
 * subclasses such as FileSprite and Sprite draw, PointingStick only uses the class as a base.
 */
public class Renderable {
	public float x;
	public float y;

	/** Advances the state by one frame; nothing by default. */
	public void update() {
	}

	/** Draws on the canvas; nothing by default. */
	public void draw(Canvas canvas) {
	}
}
