// A stand-in for cocos2d for Android's node: it keeps the scene graph and draws nothing.
package org.cocos2d.nodes;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	/** Sorted by z-order; among equal z-orders, the one added last comes last. */
	final ArrayList<CCNode> children = new ArrayList<CCNode>();
	/** Names of the methods the director calls on each tick with the seconds since the last. */
	final ArrayList<String> scheduled = new ArrayList<String>();
	protected CGSize contentSize = CGSize.make(0, 0);
	private CCNode parent;
	private int zOrder;
	private int tag;
	private final CGPoint position = CGPoint.zero();
	private final CGPoint anchorPoint = CGPoint.ccp(0.5f, 0.5f);
	private float scaleX = 1, scaleY = 1;
	private boolean visible = true;

	public void addChild(CCNode child) {
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		child.parent = this;
		reorderChild(child, z);
	}

	public void reorderChild(CCNode child, int z) {
		children.remove(child);
		child.zOrder = z;
		int i = children.size();
		while (i > 0 && children.get(i - 1).zOrder > z) {
			i--;
		}
		children.add(i, child);
	}

	public int getZOrder() {
		return zOrder;
	}

	public CCNode getParent() {
		return parent;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	/** A copy: changing it does not move the node. */
	public CGPoint getPosition() {
		return CGPoint.ccp(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	/** Copies the values: the point given stays the caller's. */
	public void setPosition(CGPoint p) {
		position.set(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.set(x, y);
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisible() {
		return visible;
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	/** In the parent's units, from the position, anchor point, size and scale. */
	public CGRect getBoundingBox() {
		float w = contentSize.width * scaleX, h = contentSize.height * scaleY;
		return CGRect.make(position.x - anchorPoint.x * w, position.y - anchorPoint.y * h, w, h);
	}

	public void runAction(CCAction action) {
		action.start(this);
	}

	/** Actions end as soon as they start here, so none is ever left to stop. */
	public void stopAllActions() {
	}

	public void schedule(String selector) {
		if (!scheduled.contains(selector)) {
			scheduled.add(selector);
		}
	}

	public void unschedule(String selector) {
		scheduled.remove(selector);
	}

	/** Called on the node and all below it when its scene starts running. */
	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.onEnter();
		}
	}

	/** Called on the node and all below it when its scene stops running. */
	public void onExit() {
		for (CCNode c : new ArrayList<CCNode>(children)) {
			c.onExit();
		}
	}

	/** Adds this node and every node below it, parents before their children. */
	void collect(List<CCNode> out) {
		out.add(this);
		for (CCNode c : children) {
			c.collect(out);
		}
	}

	/** Calls target's public method of that name that takes as many arguments as are given. */
	public static void perform(Object target, String selector, Object... args) {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(selector) && m.getParameterTypes().length == args.length) {
				try {
					m.invoke(target, args);
				} catch (InvocationTargetException e) {
					throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
							: new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				return;
			}
		}
		throw new IllegalArgumentException("no method " + selector + " in " + target.getClass());
	}
}
