package com.obdera.times.mouse1.all.renderer;

import android.graphics.Canvas;

import com.obdera.times.mouse1.all.Renderable;
import com.obdera.times.mouse1.all.background.Background;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Draws the background, then updates and draws each renderable in the order added, so later ones
 * are on top.
 */
public class SurfaceRenderer implements Renderer {
	private final CopyOnWriteArrayList<Renderable> renderables = new CopyOnWriteArrayList<>();
	private Background background;

	public void addRenderable(Renderable renderable) {
		renderables.add(renderable);
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	@Override
	public void drawFrame(Canvas canvas) {
		background.draw(canvas);
		for (Renderable r : renderables) {
			r.update();
			r.draw(canvas);
		}
	}
}
