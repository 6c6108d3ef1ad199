/*
 * Drives MainActivity under Robolectric with a silent microphone and a shown surface, then checks
 * the pet screen through the bitmap the surface draws on and through the sounds that the SoundPool
 * shadow records. open() builds the activity and shows the surface before each test, and close()
 * hides it and tears the activity down afterwards. Frames and sounds arrive while the test thread
 * sleeps, so every check on them goes through await() with a deadline. A sound is named by a key
 * of its asset's start offset and length, which load() and key() build the same way, so a test can
 * refer to it by asset path.
 */
package com.obdera.times.mouse1.all.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdView;
import com.obdera.times.mouse1.all.HostAudio;
import com.obdera.times.mouse1.all.HostSurface;
import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.renderable.FileAnimation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/** The pet's screen: start, prologue, touching the pet and the action buttons. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PetTest.AssetSoundPool.class)
public class PetTest {
	/** A SoundPool that knows a sound by its asset's place in the package, so a test can tell which played. */
	@Implements(SoundPool.class)
	public static class AssetSoundPool extends ShadowSoundPool {
		/**
		 * Static, so tests read it without reaching the pool instance; open() clears it, because
		 * entries left from an earlier test would otherwise count in contains() and frequency().
		 */
		static final List<String> played = Collections.synchronizedList(new ArrayList<>());
		/**
		 * Maps each id that load() hands out to the asset key "offset:length"; it belongs to one
		 * pool instance.
		 */
		private final Map<Integer, String> sounds = new ConcurrentHashMap<>();

		@Implementation
		protected int load(AssetFileDescriptor afd, int priority) {
			// Ids start at 1 and rise by one per load, since nothing is ever removed: the third
			// load gets id 3. Loading the same asset twice gives two ids with the same key.
			int id = sounds.size() + 1;
			sounds.put(id, afd.getStartOffset() + ":" + afd.getLength());
			return id;
		}

		@Implementation
		protected int play(int soundId, float left, float right, int priority, int loop, float rate) {
			// An id that load() never returned adds null; the count of plays so far is returned as
			// the stream id, so the first play returns 1.
			played.add(sounds.get(soundId));
			return played.size();
		}
	}

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MySurfaceView view;
	private Bitmap screen;

	@Before
	public void open() {
		AssetSoundPool.played.clear();
		// Every microphone sample is 0, so recording hears silence; this also clears
		// HostAudio.played.
		HostAudio.microphone(t -> 0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ViewGroup layout = activity.findViewById(R.id.BgLayout);
		// If BgLayout holds more than one MySurfaceView, the last one wins.
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof MySurfaceView) {
				view = (MySurfaceView) layout.getChildAt(i);
			}
		}
		// Fires surfaceCreated and surfaceChanged so the view starts drawing; screen is the bitmap
		// its frames land on.
		screen = HostSurface.show(view);
	}

	@After
	public void close() {
		HostSurface.hide(view);
		controller.pause().stop().destroy();
	}

	@Test
	public void opensFullScreenWithThePrologueTheButtonsAndTheBanner() throws Exception {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(State.PROLOGUE, view.mStatus);
		assertTrue(view.petAni_prologue.isStarted);
		assertFalse(activity.mRap.isRunning());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The banner must be the last child added to the content view.
		assertTrue("the banner", content.getChildAt(content.getChildCount() - 1) instanceof AdView);
		// The centre pixel must come within 40 per channel of the prologue frame's colour before 3
		// s pass.
		await("the prologue's frame on screen", () -> near(160, 240, 0x8e44ad), 3000);
		// each button's top strip, above its word
		int[][] buttons = { { 40, 248 }, { 40, 318 }, { 40, 388 }, { 280, 248 }, { 280, 318 }, { 280, 388 },
				{ 40, 88 }, { 280, 88 }, { 280, 18 }, { 40, 23 } };
		// All ten strips must match in the same poll, so a screen that has drawn only some buttons
		// keeps the wait going.
		await("the ten buttons on screen", () -> {
			for (int[] b : buttons) {
				if (!near(b[0], b[1], 0xf39c12)) {
					return false;
				}
			}
			return true;
		}, 3000);
	}

	@Test
	public void prologueRunsItsFramesThenRecordsAndResumesTheGameThread() throws Exception {
		FileAnimation p = view.petAni_prologue;
		String sound = key("sounds/prologue.mp3");
		long start = System.currentTimeMillis();
		int highest = 0;
		// Polls every 2 ms while the prologue runs. The sound must be heard once frame 3 or more
		// shows, and must not be heard while the frame is 0 or 1 and frame 2 has not yet been
		// seen. After frame 2 has been seen, low frames are no longer checked.
		while (p.isStarted) {
			int frame = p.currentFrameCounter;
			boolean played = AssetSoundPool.played.contains(sound);
			if (frame >= 3) {
				assertTrue("PROLOGUE played on leaving frame 2", played);
			} else if (frame <= 1 && highest < 2) {
				assertFalse("PROLOGUE not played before frame 2", played);
			}
			highest = Math.max(highest, frame);
			assertTrue("still running", System.currentTimeMillis() - start < 15000);
			Thread.sleep(2);
		}
		// The counter must reach frame 53 before the prologue ends.
		assertEquals(53, highest);
		// 52 × 70 = 3640 ms is the shortest run this accepts.
		assertTrue(System.currentTimeMillis() - start >= 52 * 70);
		// Counts the prologue's key in the whole list, so a replay would fail here.
		assertEquals(1, Collections.frequency(AssetSoundPool.played, sound));
		assertFalse(p.isVisible);
		assertTrue("recording started", activity.mRap.isRunning());
		// isBlue passes when blue exceeds red by more than 60, so a leftover warm-coloured frame
		// at the centre fails it.
		await("the background, with no animation over it", () -> isBlue(160, 240), 2000);
		// The deadline is the game thread's quiet time plus 3 s.
		await("an idle animation from the resumed game thread", () -> view.mStatus == State.IDLE1
				|| view.mStatus == State.IDLE2 || view.mStatus == State.IDLE3, GameBackGroundThread.QUIET_MS + 3000);
	}

	@Test
	public void touchingThePetPlaysEachRegionsAnimation() throws Exception {
		// Touches start only once the prologue has stopped.
		afterPrologue();
		checkPress(160, 225, State.TOUCH_HEAD, view.petAni_head, "sounds/head.mp3", 0xc0392b);
		checkPress(160, 320, State.TOUCH_BELLY, view.petAni_laugh, "sounds/laugh.mp3", 0xff69b4);
		checkPress(140, 370, State.TOUCH_FEET1, view.petAni_left, "sounds/leftfoot.mp3", 0x2c3e90);
		checkPress(180, 370, State.TOUCH_FEET2, view.petAni_right, "sounds/rightfoot.mp3", 0x0040ff);
	}

	@Test
	public void eachActionButtonPlaysItsAction() throws Exception {
		afterPrologue();
		checkPress(40, 270, State.ACTION1, view.petAni_action1, "sounds/action1.mp3", 0xe67e22);
		checkPress(40, 340, State.ACTION2, view.petAni_action2, "sounds/action2.mp3", 0xf1c40f);
		checkPress(40, 410, State.ACTION3, view.petAni_action3, "sounds/action3.mp3", 0x27ae60);
		checkPress(280, 270, State.ACTION4, view.petAni_action4, "sounds/action4.mp3", 0x00e5e5);
		checkPress(280, 340, State.ACTION5, view.petAni_action5, "sounds/action5.mp3", 0x6d4c41);
	}

	private void afterPrologue() throws InterruptedException {
		await("the prologue's end", () -> !view.petAni_prologue.isStarted, 15000);
	}

	/** Presses through the view's touch listener, as a finger does, and checks what follows. */
	private void checkPress(int x, int y, int status, FileAnimation animation, String asset, int rgb)
			throws Exception {
		long t = SystemClock.uptimeMillis();
		// Both events share the down time t, and the up comes 50 ms later at the same point, like
		// a short tap.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The status is checked right after dispatch without waiting, so the listener must set it
		// on this thread.
		assertEquals(status, view.mStatus);
		assertTrue(animation.isStarted && animation.isVisible);
		String sound = key(asset);
		// The sound and the frames come later, so these two checks wait for them.
		await(asset + " played", () -> AssetSoundPool.played.contains(sound), 3000);
		await("its frames on screen", () -> near(160, 240, rgb), 3000);
	}

	private String key(String asset) throws IOException {
		// The descriptor is closed by try-with-resources; the key's format must stay the same as
		// the one load() builds.
		try (AssetFileDescriptor afd = activity.getAssets().openFd(asset)) {
			return afd.getStartOffset() + ":" + afd.getLength();
		}
	}

	private boolean near(int x, int y, int rgb) {
		// Each channel must differ by less than 40. For 0x8e44ad (red 142), a pixel with red 170
		// passes at 28, and one with red 182 fails at 40.
		int p = screen.getPixel(x, y);
		return Math.abs(Color.red(p) - Color.red(rgb)) < 40 && Math.abs(Color.green(p) - Color.green(rgb)) < 40
				&& Math.abs(Color.blue(p) - Color.blue(rgb)) < 40;
	}

	private boolean isBlue(int x, int y) {
		int p = screen.getPixel(x, y);
		return Color.blue(p) > Color.red(p) + 60;
	}

	/**
	 * The condition is checked before the deadline, so one that already holds passes even with ms
	 * = 0. Otherwise it polls every 5 ms and fails with the message once ms have passed.
	 */
	private static void await(String what, BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}
}
