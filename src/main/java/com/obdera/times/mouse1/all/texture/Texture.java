package com.obdera.times.mouse1.all.texture;

import android.graphics.Bitmap;

/**
 * An image in the assets, named by its path (such as "drawable/bg.jpg"). The bitmap and its size
 * are there once TextureManager.load has decoded it.
 */
public class Texture {
	public final String path;
	public Bitmap bitmap;
	public int width;
	public int height;

	public Texture(String assetPath) {
		this.path = assetPath;
	}
}
