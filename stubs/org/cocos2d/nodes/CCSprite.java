// A stand-in for cocos2d for Android's sprite: a node the size of its image, drawn by no one.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	protected CCSprite(CGSize size) {
		contentSize = size;
	}

	/** A sprite the size of the image of that name in assets. */
	public static CCSprite sprite(String name) {
		return new CCSprite(CCTextureCache.sharedTextureCache().addImage(name));
	}

	/** With frame, name is a sprite frame's; here a frame is the image of that name in assets. */
	public static CCSprite sprite(String name, boolean frame) {
		return sprite(name);
	}
}
