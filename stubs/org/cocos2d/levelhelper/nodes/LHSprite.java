// A stand-in for LevelHelper's sprite: a sprite of the size its level file gives.
package org.cocos2d.levelhelper.nodes;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class LHSprite extends CCSprite {
	public CGPoint originPosition;

	public LHSprite(CGSize size) {
		super(size);
	}
}
