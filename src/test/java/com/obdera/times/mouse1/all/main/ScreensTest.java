/*
 * Checks the pet screen's buttons, options menu, Back key, swipes, idle state, ads, wake lock and
 * the start-up chance of opening the More screen. start() builds MainActivity with a silent
 * microphone, shows the surface and empties the queue of started activities. stop() hides the
 * surface and destroys the activity. Taps go through press(), which waits until view.isFirstComing
 * is true. Private fields of MainActivity are read or replaced by reflection where the test needs
 * the ad object or the random source.
 */
package com.obdera.times.mouse1.all.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.obdera.picture.TalkingpictureActivity;
import com.obdera.times.mouse1.all.HostAudio;
import com.obdera.times.mouse1.all.HostSurface;
import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.game.GameActivity;
import com.obdera.times.mouse1.all.renderable.FileAnimation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** The pet screen's buttons, menu, Back, swipe and idle, pressed through the surface's touch listener. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MySurfaceView view;

	@Before
	public void start() {
		HostAudio.microphone(t -> 0);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		view = (MySurfaceView) ((ViewGroup) activity.findViewById(R.id.BgLayout)).getChildAt(0);
		HostSurface.show(view);
		// Each call to getNextStartedActivity removes one intent, so this loop empties the queue,
		// and later checks see only the activities the test itself starts.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drops the More screen that the 1-in-3 chance may open at start
		}
	}

	@After
	public void stop() {
		HostSurface.hide(view);
		controller.pause().stop().destroy();
	}

	/**
	 * Polls every 20 ms and fails with "timed out" after 15 s.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private void touch(int action, int x, int y) {
		// Down and event times are both 0. Idling the main looper runs whatever the listener
		// posted before the caller asserts.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap 10 px inside the top-left corner of the button at (x, y); the prologue must be over. */
	private void press(int x, int y) throws InterruptedException {
		waitFor(() -> view.isFirstComing);
		// press(10, 240) touches at (20, 250).
		touch(MotionEvent.ACTION_DOWN, x + 10, y + 10);
		touch(MotionEvent.ACTION_UP, x + 10, y + 10);
	}

	private String started() {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** run(3) hits when the random number is a multiple of 3, negative ones too. */
	@Test
	public void aOneInThreeChanceOpensTheMoreScreenAtStart() throws Exception {
		// The Random is replaced before setup(), so creation draws from it. In Java -6 % 3 is 0
		// and -7 % 3 is -1, so only -6 should open DialogActivity.
		Field generator = MainActivity.class.getDeclaredField("generator");
		generator.setAccessible(true);
		for (int n : new int[] { -6, -7 }) {
			ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class);
			generator.set(other.get(), new Random() {
				@Override
				public int nextInt() {
					return n;
				}
			});
			Intent more = shadowOf(other.setup().get()).getNextStartedActivity();
			assertEquals(n == -6, more != null && more.getComponent().getClassName().equals(DialogActivity.class.getName()));
			other.pause().stop().destroy();
		}
	}

	@Test
	public void atMostTwoInterstitialsPauseStopsRecordingAndTheScreenLockRestartReplaysThePrologue() throws Exception {
		// Counts a show whenever an ad that was loaded before the call is no longer loaded after
		// it. Six calls must give exactly two shows.
		Field field = MainActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(activity);
		int shown = 0;
		for (int i = 0; i < 6; i++) {
			boolean loaded = ad.isLoaded();
			activity.showInterstitialAds();
			shown += loaded && !ad.isLoaded() ? 1 : 0;
		}
		assertEquals(2, shown);
		waitFor(() -> activity.mRap.isRunning());
		// The wake lock is held while the activity is resumed; pause() must both release it and
		// stop recording.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.pause();
		assertFalse(activity.mRap.isRunning());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// restart() alone, before resume, must already put the pet back into the prologue.
		controller.stop().restart();
		assertEquals(State.PROLOGUE, view.mStatus);
		assertTrue(view.petAni_prologue.isStarted);
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void optionsMenuOpensInfoAndAbout() {
		shadowOf(activity).clickMenuItem(R.id.info);
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof InfoDialog && info.isShowing());
		shadowOf(activity).clickMenuItem(R.id.about);
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about instanceof AboutDialog && about.isShowing());
	}

	@Test
	public void backAsksAndNoKeepsTheApp() {
		// Only a key-down is sent, and the dialog's message must equal the dialog_message string.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the dismissal the click posts before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void photoDuringAction1ShowsThatFrame() throws Exception {
		press(10, 240);
		assertEquals(State.ACTION1, view.mStatus);
		// Waits until action1 has passed frame 1, so the photo is taken in the middle of the
		// animation.
		waitFor(() -> view.petAni_action1.currentFrameCounter > 1);
		int before = FileAnimation.mCurrent;
		press(10, 15);
		// The animation thread may move on between the two readings, so the frame in the photo
		// only has to lie between before and after.
		int after = FileAnimation.mCurrent;
		Intent intent = shadowOf(activity).getNextStartedActivity();
		String file = intent.getStringExtra("bmpValue");
		// Takes the three-digit number from the file name: action1_005.jpg gives 5.
		int n = Integer.parseInt(file.replaceAll("animation/action1/action1_(\\d{3})\\.jpg", "$1"));
		assertTrue(file, before <= n && n <= after);

		PopActivity pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
		ImageView image = pop.findViewById(R.id.image);
		// sameAs compares pixels, so the shown image must decode to the same pixels as the asset.
		assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
				.sameAs(BitmapFactory.decodeStream(pop.getAssets().open(file))));
	}

	@Test
	public void gameOpensThePuzzleAndTheReturnTriesAnInterstitial() throws Exception {
		press(250, 10);
		assertEquals(GameActivity.class.getName(), started());
		Field field = MainActivity.class.getDeclaredField("interstitial");
		field.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) field.get(activity);
		// The ad is loaded when the puzzle opens; after the return it must no longer be loaded,
		// which shows that show() ran.
		assertTrue(ad.isLoaded());
		controller.pause().stop().restart().resume();
		assertFalse("shown", ad.isLoaded());
	}

	@Test
	public void tipOpensTheRateDialogWhoseRateOpensTheStorePage() throws Exception {
		press(250, 380);
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateDialog && rate.isShowing());
		((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The Rate button must start a view of this package's market page.
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreOpensDialogActivityWhoseStoreButtonFallsBackToAToast() throws Exception {
		press(10, 80);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), intent.getComponent().getClassName());
		DialogActivity more = Robolectric.buildActivity(DialogActivity.class, intent).setup().get();
		// Makes Robolectric refuse to start activities that no installed app resolves, so the
		// store button meets that failure and shows no_market.
		shadowOf(more.getApplication()).checkActivities(true);
		ViewGroup layout = (ViewGroup) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 is the store button, and child 2 must finish the activity.
		layout.getChildAt(1).performClick();
		assertEquals(more.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
		layout.getChildAt(2).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void puzzleLearningOpensTheTalkingPicture() throws Exception {
		press(250, 80);
		assertEquals(TalkingpictureActivity.class.getName(), started());
	}

	@Test
	public void horizontalSwipesTurnThePet() {
		int status = view.mStatus;
		// A 60 px move leaves the status unchanged, while the 140 px moves below turn the pet:
		// right to left gives TURN_LEFT and left to right gives TURN_RIGHT.
		swipe(160, 100);
		assertEquals("too short for a swipe", status, view.mStatus);
		swipe(230, 90);
		assertEquals(State.TURN_LEFT, view.mStatus);
		assertTrue(view.petAni_trunl.isStarted);
		swipe(90, 230);
		assertEquals(State.TURN_RIGHT, view.mStatus);
		assertTrue(view.petAni_trunr.isStarted);
	}

	/** Along y = 420, clear of the buttons and the pet's regions. */
	private void swipe(int fromX, int toX) {
		touch(MotionEvent.ACTION_DOWN, fromX, 420);
		// One move at the midpoint comes between the down and the up.
		touch(MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 420);
		touch(MotionEvent.ACTION_UP, toX, 420);
	}

	@Test
	public void leftAloneThePetIdles() throws Exception {
		// Once the game thread reports idle, the status must be one of the three idle states, and
		// that state's animation must be running.
		waitFor(() -> view.gThread.isIdle);
		int s = view.mStatus;
		assertTrue(s == State.IDLE1 && view.petAni_idle1.isStarted || s == State.IDLE2 && view.petAni_idle2.isStarted
				|| s == State.IDLE3 && view.petAni_idle3.isStarted);
	}
}
