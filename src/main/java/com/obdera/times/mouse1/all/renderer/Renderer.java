/*
 * Contract for objects that draw one frame onto a Canvas.
 */
package com.obdera.times.mouse1.all.renderer;

import android.graphics.Canvas;

public interface Renderer {

    int fps = 0;

    public void drawFrame(Canvas canvas);
}
