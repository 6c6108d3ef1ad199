// A stand-in for cocos2d for Android's action: here every action ends as soon as it starts.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCAction {
	/** Does the whole action on target at once. */
	public abstract void start(CCNode target);
}
