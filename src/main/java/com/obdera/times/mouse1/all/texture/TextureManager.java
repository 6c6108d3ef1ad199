package com.obdera.times.mouse1.all.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** Decodes the textures of an atlas from the assets. */
public class TextureManager {

	private TextureManager() {
	}

	/**
	 * Decodes every texture in the atlas's queue from the context's assets, fills its bitmap and
	 * size, and sets the atlas's loadedQueue. A texture that can't be read is an error of the app's
	 * own files, so it throws.
	 */
	public static void load(Context context, TextureAtlas atlas) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		for (Texture tex : atlas.getQueue()) {
			Bitmap bitmap = null;
			try (InputStream in = context.getAssets().open(tex.path)) {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (IOException e) {
				throw new IllegalStateException("Can't load texture: " + tex.path, e);
			}
			if (bitmap == null) {
				throw new IllegalStateException("Can't decode texture: " + tex.path);
			}
			tex.bitmap = bitmap;
			tex.width = bitmap.getWidth();
			tex.height = bitmap.getHeight();
		}
		atlas.loadedQueue = true;
	}
}
