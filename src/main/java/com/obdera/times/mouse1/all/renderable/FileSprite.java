/*
 * Sprite that holds only an asset path and coordinates. Each draw opens the asset, decodes it as
 * ARGB_8888, draws it scaled into a rectangle, then recycles the bitmap right away.
 */
package com.obdera.times.mouse1.all.renderable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import com.obdera.times.mouse1.all.Renderable;
import com.obdera.times.mouse1.all.texture.Texture;

import java.io.IOException;
import java.io.InputStream;

public class FileSprite extends Renderable {

    public boolean isVisible = true;
    public String sprite = null;
    private Context mcontext;

    /**
     * Constructor for this class
     * 保存坐标并记录纹理路径
     */
    public FileSprite(Context context, Texture tex, int genX, int genY) {
        this.x = genX;
        this.y = genY;
        this.mcontext = context;

        sprite = tex.path;
    }

    public void update() {
        super.update();
    }

    public void setVisibility(boolean setVisible) {
        this.isVisible = setVisible;
    }

    public void draw(Canvas canvas) {
        if (isVisible == false)
            return;

        BitmapFactory.Options DEFAULT_BITMAP_OPTIONS = new BitmapFactory.Options();
        DEFAULT_BITMAP_OPTIONS.inPreferredConfig = Bitmap.Config.ARGB_8888;

        InputStream is = null;
        try {
            is = mcontext.getResources().getAssets().open(sprite);
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, DEFAULT_BITMAP_OPTIONS);
            // The rectangle runs from (0, 0) to (x, y), so x and y set the drawn width and height,
            // not a position.
            canvas.drawBitmap(bitmap, null, new RectF(0, 0, (int) x, (int) y), null);
            bitmap.recycle();
        } catch (IOException e) {
            // A load failure is logged and rethrown as NullPointerException, so draw's callers see
            // that instead of IOException.
            Log.e("Candroid", "Can't find/load Texture: " + sprite);
            throw new NullPointerException("Can't find Texture: " + sprite);
        } finally {
            // The stream is closed in every case; a close failure is only logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.d("Candroid", "Can't close BitmapInputStream");
                }
            }
        }

    }

    /**
     * Only the path is dropped; no bitmap is kept between draws.
     */
    public void recycle() {
        if (sprite != null)
            sprite = null;
    }


}
