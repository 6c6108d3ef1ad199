// A stand-in for cocos2d for Android's point type.
package org.cocos2d.types;

/**
 * A mutable point; each factory call returns a new one.
 */
public class CGPoint {
	public float x, y;

	private CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint ccp(float x, float y) {
		return new CGPoint(x, y);
	}

	public static CGPoint zero() {
		return new CGPoint(0, 0);
	}

	public static CGPoint ccpAdd(CGPoint a, CGPoint b) {
		return new CGPoint(a.x + b.x, a.y + b.y);
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
