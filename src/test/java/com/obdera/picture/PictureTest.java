/*
 * Robolectric tests of the picture puzzle, run through the cocos2d director. Helpers turn 480 x
 * 320 game units into touches on the activity's view, press back, advance the main looper, and
 * read the running scene, its level layer and the sound pool by reflection. Each test starts from
 * a fresh activity at level 0 with the pool's play log cleared. The tests cover the menu and
 * banner, level layout, dragging parts home, the level arrows, the settings screen, store links
 * and the media player wrapper.
 */
package com.obdera.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.obdera.times.mouse1.all.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.cocos2d.levelhelper.nodes.LHSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The picture puzzle, driven by touches on its view, its back key and its looper. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
	private ActivityController<TalkingpictureActivity> controller;
	private TalkingpictureActivity activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(TalkingpictureActivity.class).setup();
		activity = controller.get();
		// Const.levelIndex is static and outlives the activity, so it is reset before each test.
		Const.levelIndex = 0;
		// Clearing the log keeps sounds from setup or earlier tests out of wasResourcePlayed.
		pool().clearPlayed();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	private ShadowSoundPool pool() {
		return shadowOf((SoundPool) ReflectionHelpers.getField(SoundEngine.sharedEngine(), "pool"));
	}

	private int scene() {
		return CCDirector.sharedDirector().getRunningScene().getTag();
	}

	private GameMainLayer level() {
		// The level layer is the running scene's first child, read from its private children
		// field.
		return (GameMainLayer) ((List<?>) ReflectionHelpers.getField(CCDirector.sharedDirector().getRunningScene(), "children")).get(0);
	}

	private View banner() {
		// The banner is the second child of the view's parent; tests check its visibility to tell
		// the menu from a level.
		return ((ViewGroup) activity.view.getParent()).getChildAt(1);
	}

	/** A touch at (x, y) of the 480 x 320 units, as a pixel of the view. */
	private void touch(int action, float x, float y) {
		View v = activity.view;
		// Game y grows upward, so it is flipped: on a 960 x 640 view, (240, 190) lands at pixel
		// (480, 260).
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * v.getWidth() / 480, (320 - y) * v.getHeight() / 320, 0));
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tick() {
		// A tick advances the main looper by 50 ms of scheduled work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Play on the menu, then the first tick. */
	private GameMainLayer play() {
		// (240, 190) hits the menu's Play button; the new level has no arrow menu until its first
		// tick.
		tap(240, 190);
		GameMainLayer l = level();
		assertNull(l.menu);
		tick();
		return l;
	}

	/** Drags each part from its slot to its home of Const.pos. */
	private void solve(GameMainLayer l) {
		String[] homes = Const.pos[Const.levelIndex].split(";");
		List<LHSprite> parts = new ArrayList<>(l.allParts);
		for (int i = 0; i < parts.size(); i++) {
			CGPoint at = parts.get(i).getPosition();
			float hx = Float.parseFloat(homes[i].split(",")[0]), hy = Float.parseFloat(homes[i].split(",")[1]);
			touch(MotionEvent.ACTION_DOWN, at.x, at.y);
			// The first move goes 17 units right of home, to check that the part follows the
			// finger.
			touch(MotionEvent.ACTION_MOVE, hx + 17, hy);
			assertEquals(hx + 17, parts.get(i).getPosition().x, 0.01);
			// Releasing 15 units off on both axes must still snap the part exactly home.
			touch(MotionEvent.ACTION_MOVE, hx + 15, hy - 15);
			touch(MotionEvent.ACTION_UP, hx + 15, hy - 15);
			assertEquals(hx, parts.get(i).getPosition().x, 0);
			assertEquals(hy, parts.get(i).getPosition().y, 0);
			// The arrow menu hides once the last part is home, and stays shown before that.
			assertEquals(i + 1 < parts.size(), !l.menu.getVisible());
		}
	}

	private boolean winSoundPlayed() throws Exception {
		boolean played = false;
		for (int i = 1; i <= 12; i++) {
			// The fields correct1 to correct12 are looked up by reflection, so any one of the
			// twelve win sounds counts.
			played |= pool().wasResourcePlayed(R.raw.class.getField("correct" + i).getInt(null));
		}
		return played;
	}

	@Test
	public void menuHasBannerAndBackFinishes() {
		assertEquals(Const.TAGMENU, scene());
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertTrue(((ViewGroup) banner()).getChildAt(0) instanceof AdView);
		back();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playOpensLevelZeroWithPartsInSlotsAndArrowsOnFirstTick() {
		GameMainLayer l = play();
		assertEquals(Const.TAGGAME, scene());
		assertEquals(0, Const.levelIndex);
		assertEquals(View.GONE, banner().getVisibility());
		assertTrue(l.menu.getVisible());
		Set<String> slots = new HashSet<>();
		for (LHSprite p : l.allParts) {
			CGPoint at = p.getPosition();
			assertTrue(at.x == 65 || at.x == 130);
			assertEquals(0, (at.y - 32) % 64, 0);
			assertTrue(slots.add(at.x + "," + at.y));
		}
		assertEquals(9, slots.size());
	}

	@Test
	public void dragSnapsPartsHomeAndLastOneWinsAsSettingsSay() throws Exception {
		GameMainLayer l = play();
		solve(l);
		assertTrue(pool().wasResourcePlayed(R.raw.click1));
		assertTrue(shadowOf(Const.VIBRATOR).isVibrating());
		assertTrue(winSoundPlayed());
		assertTrue(l.word.getVisible());
		assertTrue(pool().wasResourcePlayed(R.raw.lion));

		back();
		pool().clearPlayed();
		// With settings 1 and 3 off, no win sound plays and the word stays hidden, while the
		// animal sound still plays.
		Const.setting[1] = Const.setting[3] = false;
		l = play();
		solve(l);
		assertFalse(winSoundPlayed());
		assertFalse(l.word.getVisible());
		assertTrue(pool().wasResourcePlayed(R.raw.lion));
	}

	@Test
	public void arrowsChangeLevelAndWrapAtBothEnds() {
		play();
		// The left arrow at (20, 300) wraps level 0 round to the last level, 7, which has eight
		// parts.
		tap(20, 300);
		assertEquals(7, Const.levelIndex);
		assertEquals(8, level().allParts.size());
		tick();
		// The tick first brings up the new level's arrows; the right arrow then wraps level 7 back
		// to 0.
		tap(460, 300);
		assertEquals(0, Const.levelIndex);
		assertEquals(9, level().allParts.size());
	}

	@Test
	public void backFromLevelShowsMenuAndBanner() {
		play();
		back();
		assertEquals(Const.TAGMENU, scene());
		assertEquals(View.VISIBLE, banner().getVisibility());
	}

	@Test
	public void preferenceClickChangesStoredValueAndSetting() {
		tap(240, 140);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Setting.class.getName(), intent.getComponent().getClassName());
		Setting setting = Robolectric.buildActivity(Setting.class, intent).setup().get();
		// Idling runs pending main-thread work before an item is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		// The third checkbox, "Say the word": Const.setting[2] plays the animal sound.
		setting.getListView().performItemClick(null, 2, 0);
		assertFalse(TalkingpictureActivity.sp.getBoolean("voice_for_display_words", true));
		assertFalse(Const.setting[2]);
		assertTrue(Const.setting[3]);
	}

	@Test
	public void moreIconsAskForStorePageOrToast() {
		CCDirector.sharedDirector().replaceScene(GameMoreLayer.getScene());
		tap(74, 226);
		assertEquals("market://details?id=com.obdera.talkingonetouchdrawing",
				shadowOf(activity).getNextStartedActivity().getDataString());
		// From here on only registered activities resolve, so the next store intent finds no app
		// and a toast shows.
		shadowOf(activity.getApplication()).checkActivities(true);
		tap(74, 138);
		assertEquals("You do not have install the app market", ShadowToast.getTextOfLatestToast());
		back();
		assertEquals(Const.TAGMENU, scene());
	}

	@Test
	public void soundManagerDrivesPlayer() {
		// Every media source reports a 1000 ms length with no preparation delay, and the create
		// listener keeps the player that was made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MediaPlayer[] made = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made[0] = player);
		SoundManager.sharedSoundManager().playSound(SoundManager.click, true);
		assertTrue(made[0].isPlaying());
		SoundManager.sharedSoundManager().pauseSound();
		assertFalse(made[0].isPlaying());
		SoundManager.sharedSoundManager().resumeSound();
		assertTrue(made[0].isPlaying());
	}
}
