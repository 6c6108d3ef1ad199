/*
 * Renderer whose drawFrame leaves the canvas unchanged.
 */
package com.obdera.times.mouse1.all.renderer;

import android.graphics.Canvas;

public class AdvancedRenderer implements Renderer {

    @Override
    public void drawFrame(Canvas canvas) {

    }

}
