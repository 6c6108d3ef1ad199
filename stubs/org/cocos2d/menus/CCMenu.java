// A stand-in for cocos2d for Android's menu: a layer of items, enabled when made.
package org.cocos2d.menus;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	private CCMenuItemSprite[] items;

	public static CCMenu menu(CCMenuItemSprite... items) {
		CCMenu m = new CCMenu();
		m.items = items;
		for (CCMenuItemSprite item : items) {
			m.addChild(item);
		}
		m.setIsTouchEnabled(true);
		return m;
	}

	/**
	 * The visible item under p (in the scene's units), or null; always null while this menu is
	 * disabled or hidden. Menus and the nodes above them are placed by their corner.
	 */
	public CCMenuItemSprite itemAt(CGPoint p) {
		if (!isTouchEnabled() || !getVisible()) {
			return null;
		}
		CGPoint q = CGPoint.ccp(p.x, p.y);
		for (CCNode n = this; n != null; n = n.getParent()) {
			q.x -= n.getPosition().x;
			q.y -= n.getPosition().y;
		}
		for (CCMenuItemSprite item : items) {
			if (item.getVisible() && CGRect.containsPoint(item.getBoundingBox(), q)) {
				return item;
			}
		}
		return null;
	}

	/** On release at p: the item there, if any, calls its selector. */
	public void activate(CGPoint p) {
		CCMenuItemSprite item = itemAt(p);
		if (item != null) {
			CCNode.perform(item.target, item.selector, item);
		}
	}
}
