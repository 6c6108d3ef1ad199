// A stand-in for cocos2d for Android's director: it runs one scene, calls its nodes' scheduled methods on the main looper and hands it the touches; it draws nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector instance = new CCDirector();
	private Activity activity;
	private View view;
	private Handler handler;
	private final CGSize size = CGSize.make(0, 0);
	private long intervalMillis = 17;
	private long lastTick;
	private CCScene running;
	/** The menu that the current touch belongs to, if it began on one of its items. */
	private CCMenu touchMenu;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			for (CCNode n : nodes()) {
				for (String s : new ArrayList<String>(n.scheduled)) {
					CCNode.perform(n, s, dt);
				}
			}
			handler.postDelayed(this, intervalMillis);
		}
	};

	public static CCDirector sharedDirector() {
		return instance;
	}

	/** Told by the view when it is made. */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	public void attachInView(View view) {
		stopTicks();
		this.view = view;
		handler = new Handler(Looper.getMainLooper());
	}

	public void setAnimationInterval(double seconds) {
		intervalMillis = Math.max(1, Math.round(seconds * 1000));
	}

	/** The size given to setScreenSize is already the landscape one. */
	public void setLandscape(boolean landscape) {
	}

	public void setScreenSize(float width, float height) {
		size.width = width;
		size.height = height;
	}

	public CGSize winSize() {
		return CGSize.make(size.width, size.height);
	}

	/** A view pixel (y downwards) to the screen size's units (y upwards). */
	public CGPoint convertToGL(CGPoint p) {
		float w = view.getWidth(), h = view.getHeight();
		if (w == 0 || h == 0) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
		return CGPoint.ccp(p.x * size.width / w, size.height - p.y * size.height / h);
	}

	public void runWithScene(CCScene scene) {
		running = scene;
		scene.onEnter();
		startTicks();
	}

	public void replaceScene(CCScene scene) {
		if (running != null) {
			running.onExit();
		}
		running = scene;
		scene.onEnter();
	}

	public CCScene getRunningScene() {
		return running;
	}

	public void onPause() {
		stopTicks();
	}

	public void onResume() {
		startTicks();
	}

	public void end() {
		stopTicks();
		if (running != null) {
			running.onExit();
		}
		running = null;
	}

	/**
	 * From the view. A touch that begins on a visible item of an enabled, visible menu belongs to
	 * that menu, which acts on release; any other goes to the touch-enabled layers.
	 */
	public void onTouch(MotionEvent event) {
		if (running == null) {
			return;
		}
		CGPoint p = convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		int action = event.getActionMasked();
		ArrayList<CCNode> nodes = nodes();
		if (action == MotionEvent.ACTION_DOWN) {
			touchMenu = null;
			for (CCNode n : nodes) {
				if (n instanceof CCMenu && ((CCMenu) n).itemAt(p) != null) {
					touchMenu = (CCMenu) n;
				}
			}
		}
		if (touchMenu != null) {
			CCMenu menu = touchMenu;
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				touchMenu = null;
			}
			if (action == MotionEvent.ACTION_UP) {
				menu.activate(p);
			}
			return;
		}
		for (CCNode n : nodes) {
			if (!(n instanceof CCLayer) || n instanceof CCMenu || !((CCLayer) n).isTouchEnabled()) {
				continue;
			}
			CCLayer layer = (CCLayer) n;
			if (action == MotionEvent.ACTION_DOWN) {
				layer.ccTouchesBegan(event);
			} else if (action == MotionEvent.ACTION_MOVE) {
				layer.ccTouchesMoved(event);
			} else if (action == MotionEvent.ACTION_UP) {
				layer.ccTouchesEnded(event);
			}
		}
	}

	private ArrayList<CCNode> nodes() {
		ArrayList<CCNode> out = new ArrayList<CCNode>();
		((CCNode) running).collect(out);
		return out;
	}

	private void startTicks() {
		if (running != null) {
			stopTicks();
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(tick, intervalMillis);
		}
	}

	private void stopTicks() {
		if (handler != null) {
			handler.removeCallbacks(tick);
		}
	}
}
