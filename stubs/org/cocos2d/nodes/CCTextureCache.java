// A stand-in for cocos2d for Android's texture cache: it keeps the sizes of the images read from assets.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.types.CGSize;

public class CCTextureCache {
	private static final CCTextureCache instance = new CCTextureCache();
	private final HashMap<String, CGSize> sizes = new HashMap<String, CGSize>();

	public static CCTextureCache sharedTextureCache() {
		return instance;
	}

	/** The size of the image of that name in assets, read once and kept until released. */
	public CGSize addImage(String name) {
		CGSize size = sizes.get(name);
		if (size == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(name)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			size = CGSize.make(o.outWidth, o.outHeight);
			sizes.put(name, size);
		}
		return CGSize.make(size.width, size.height);
	}

	public void releaseTexture(String name) {
		sizes.remove(name);
	}
}
