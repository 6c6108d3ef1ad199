// A stand-in for cocos2d for Android's fade-out action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCFadeOut extends CCAction {
	public static CCFadeOut action(float seconds) {
		return new CCFadeOut();
	}

	/** Nothing is drawn, so there is no opacity to lower: the fade is over at once. */
	@Override
	public void start(CCNode target) {
	}
}
