// A stand-in for cocos2d for Android's sprite menu item: the size of its normal sprite, with the selector its menu calls on its target.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;

public class CCMenuItemSprite extends CCNode {
	Object target;
	String selector;

	public static CCMenuItemSprite item(CCSprite normal, CCSprite selected, Object target, String selector) {
		CCMenuItemSprite item = new CCMenuItemSprite();
		item.contentSize = normal.getContentSize();
		item.target = target;
		item.selector = selector;
		return item;
	}
}
