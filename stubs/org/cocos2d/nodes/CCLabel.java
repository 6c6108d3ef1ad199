// A stand-in for cocos2d for Android's text label; it draws nothing, so it has no size.
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCLabel extends CCSprite {
	private CCLabel() {
		super(CGSize.make(0, 0));
	}

	public static CCLabel makeLabel(String text, String font, float size) {
		return new CCLabel();
	}

	/** Nothing is drawn, so the colour is not kept. */
	public void setColor(ccColor3B color) {
	}
}
