// A stand-in for cocos2d for Android's sequence action.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCAction {
	private CCAction[] actions;

	public static CCSequence actions(CCAction... actions) {
		CCSequence s = new CCSequence();
		s.actions = actions;
		return s;
	}

	@Override
	public void start(CCNode target) {
		// Runs all actions at once, ignoring durations.
		for (CCAction a : actions) {
			a.start(target);
		}
	}
}
