// A stand-in for cocos2d for Android's sprite frame cache: frames are read as plain images of their name in assets, so there is nothing to add.
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache instance = new CCSpriteFrameCache();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return instance;
	}

	public void addSpriteFrames(String plist) {
	}
}
