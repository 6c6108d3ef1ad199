// A stand-in for cocos2d for Android's call action.
package org.cocos2d.actions.instant;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFunc extends CCAction {
	private Object target;
	private String selector;

	public static CCCallFunc action(Object target, String selector) {
		CCCallFunc c = new CCCallFunc();
		c.target = target;
		c.selector = selector;
		return c;
	}

	/** Calls the target's public no-argument method of that name. */
	@Override
	public void start(CCNode node) {
		CCNode.perform(target, selector);
	}
}
