package com.obdera.times.mouse1.all.main;

import java.util.Random;

/**
 * Watches for quiet: while resumed and not idle, after QUIET_MS without a new animation it plays
 * one of the three idle animations at random. setStopFlag pauses it; the thread itself never ends.
 * (State is written in full: inside a Thread the plain name means Thread.State.)
 */
public class GameBackGroundThread extends Thread {
	/** Quiet time before an idle animation starts. */
	public static final long QUIET_MS = 3000;
	private static final long STEP_MS = 100;

	public volatile boolean isIdle = false;
	private volatile boolean stopFlag = false;
	private volatile long resumedAt = System.currentTimeMillis();
	private MySurfaceView mView;
	private Random random = new Random();

	public GameBackGroundThread(MySurfaceView view) {
		mView = view;
		setDaemon(true);
	}

	public void setStopFlag() {
		stopFlag = true;
	}

	public void setResume() {
		resumedAt = System.currentTimeMillis();
		stopFlag = false;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				return;
			}
			if (!stopFlag && !isIdle && System.currentTimeMillis() - resumedAt >= QUIET_MS) {
				playIdle();
			}
		}
	}

	private void playIdle() {
		mView.stopAnimation();
		switch (random.nextInt(3)) {
		case 0:
			mView.petAni_idle1.start();
			mView.mStatus = com.obdera.times.mouse1.all.main.State.IDLE1;
			break;
		case 1:
			mView.petAni_idle2.start();
			mView.mStatus = com.obdera.times.mouse1.all.main.State.IDLE2;
			break;
		default:
			mView.petAni_idle3.start();
			mView.mStatus = com.obdera.times.mouse1.all.main.State.IDLE3;
			break;
		}
		isIdle = true;
	}
}
