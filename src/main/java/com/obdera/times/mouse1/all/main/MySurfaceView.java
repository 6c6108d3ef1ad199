/*
 * Full-screen view that plays frame-by-frame character animations over a fixed background, with
 * tappable buttons around the edges. The constructor loads the background and button textures into
 * an atlas and registers sound clips. It then builds one FileAnimation per action and hands them
 * all to a SurfaceRenderer before starting it. onTouchDown either starts one animation, after
 * stopping the others and storing its key in mStatus, or opens another activity. mStatus, mHash
 * and the shared FileAnimation.mCurrent let the photo button rebuild the asset path of the frame
 * on screen. gThread is created in surfaceCreated, and most touch handlers call setStopFlag on it
 * and stopRecord on the owning MainActivity.
 */
package com.obdera.times.mouse1.all.main;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.obdera.picture.TalkingpictureActivity;
import com.obdera.times.mouse1.all.CandroidSurfaceView;
import com.obdera.times.mouse1.all.background.Background;
import com.obdera.times.mouse1.all.background.FixedBackground;
import com.obdera.times.mouse1.all.background.MultibleBackground;
import com.obdera.times.mouse1.all.game.GameActivity;
import com.obdera.times.mouse1.all.renderable.FileAnimation;
import com.obdera.times.mouse1.all.renderable.Sprite;
import com.obdera.times.mouse1.all.renderer.SurfaceRenderer;
import com.obdera.times.mouse1.all.sound.SFXManager;
import com.obdera.times.mouse1.all.texture.Texture;
import com.obdera.times.mouse1.all.texture.TextureAtlas;
import com.obdera.times.mouse1.all.texture.TextureManager;

public class MySurfaceView extends CandroidSurfaceView {

	/**
	 * Keys are the status values stored in mStatus. Values are String.format patterns with one
	 * %03d slot for the frame number. get returns null for a key that initMap never put.
	 */
	public SparseArray<String> mHash = new SparseArray<String>();
	/**
	 * Holds the path last built by the photo button. It starts as null and keeps its old value
	 * when a photo touch matches no status.
	 */
	private String fileName;

	/**
	 * Chooses which branch of onTouchDown runs. The constructor sets it to false right after
	 * starting the prologue, and the game button sets it to false again.
	 */
	public boolean isFirstComing = true;

	/**
	 * Assigned only in surfaceCreated and replaced on every new surface, so the touch and destroy
	 * handlers that use it assume a surface has been created.
	 */
	public GameBackGroundThread gThread;

	private SurfaceRenderer spriteRenderer;

	private Texture blueBackground;

	private Texture btnAction1;
	private Sprite btnAction1_spt;

	private Texture btnAction2;
	private Sprite btnAction2_spt;

	private Texture btnAction3;
	private Sprite btnAction3_spt;

	private Texture btnAction4;
	private Sprite btnAction4_spt;

	private Texture btnAction5;
	private Sprite btnAction5_spt;

	private Texture btnActiontip;
	private Sprite btnActionTip_spt;

	private Texture btnGame;
	private Sprite btnGame_spt;

	private Texture btnPhoto;
	private Sprite btnPhoto_spt;

	private Texture btnMore;
	private Sprite btnMore_spt;

	private Texture btnPuzzleLearning;
	private Sprite btnPuzzleLearningSp;

	/**
	 * Screen size used to size every animation and to place buttons relative to the right and
	 * bottom edges.
	 */
	public DisplayMetrics dismetric;

	/**
	 * Key of the animation started last. It must be a key of mHash for the photo button to find a
	 * frame path.
	 */
	public int mStatus;

	/**
	 * Each IMG_ constant sets both the array length and how many numbered frames are loaded, so it
	 * must equal the file count for that animation. For example, 98 loads action1_000 through
	 * action1_097.
	 */
	int IMG_ACTION1 = 98;
	Texture[] petTexture_action1 = new Texture[IMG_ACTION1];
	FileAnimation petAni_action1;

	int IMG_ACTION2 = 85;
	Texture[] petTexture_action2 = new Texture[IMG_ACTION2];
	FileAnimation petAni_action2;

	int IMG_ACTION3 = 86;
	Texture[] petTexture_action3 = new Texture[IMG_ACTION3];
	FileAnimation petAni_action3;

	int IMG_ACTION4 = 98;
	Texture[] petTexture_action4 = new Texture[IMG_ACTION4];
	FileAnimation petAni_action4;

	int IMG_ACTION5 = 82;
	Texture[] petTexture_action5 = new Texture[IMG_ACTION5];
	FileAnimation petAni_action5;

	int IMG_IDLE1 = 37;
	Texture[] petTexture_idle1 = new Texture[IMG_IDLE1];
	FileAnimation petAni_idle1;

	int IMG_IDLE2 = 38;
	Texture[] petTexture_idle2 = new Texture[IMG_IDLE2];
	FileAnimation petAni_idle2;

	int IMG_IDLE3 = 20;
	Texture[] petTexture_idle3 = new Texture[IMG_IDLE3];
	FileAnimation petAni_idle3;

	int IMG_PROLOGUE = 54;
	Texture[] petTexture_prologue = new Texture[IMG_PROLOGUE];
	FileAnimation petAni_prologue;

	int IMG_LEFT = 32;
	Texture[] petTexture_left = new Texture[IMG_LEFT];
	FileAnimation petAni_left;

	int IMG_RIGHT = 32;
	Texture[] petTexture_right = new Texture[IMG_RIGHT];
	FileAnimation petAni_right;

	int IMG_LAUGH = 31;
	Texture[] petTexture_laugh = new Texture[IMG_LAUGH];
	FileAnimation petAni_laugh;

	int IMG_HEAD = 32;
	Texture[] petTexture_head = new Texture[IMG_HEAD];
	FileAnimation petAni_head;

	int IMG_TRUNL = 31;
	Texture[] petTexture_trunl = new Texture[IMG_TRUNL];
	FileAnimation petAni_trunl;

	int IMG_TRUNR = 28;
	Texture[] petTexture_trunr = new Texture[IMG_TRUNR];
	FileAnimation petAni_trunr;

	/**
	 * Listen has a single unnumbered frame. Listen and speak are the only animations made public,
	 * and both are set to repeat.
	 */
	int IMG_LISTEN = 1;
	Texture[] petTexture_listen = new Texture[IMG_LISTEN];
	public FileAnimation petAni_listen;

	int IMG_SPEAK = 5;
	Texture[] petTexture_speak = new Texture[IMG_SPEAK];
	public FileAnimation petAni_speak;

	FixedBackground bluescreen;
	private PointingStick ps;
	MultibleBackground allinone;

	private RateDialog rDialog;

	/**
	 * Obtained by casting the constructor's context, so this view must be created with a
	 * MainActivity or the cast throws ClassCastException.
	 */
	MainActivity mcontext;

	private SFXManager sfx;

	public MySurfaceView(Context context, DisplayMetrics dm) {
		super(context, dm);

		this.mcontext = ((MainActivity) context);
		this.dismetric = dm;

		spriteRenderer = new SurfaceRenderer();

		// Only the background and the ten button textures go into this atlas. Animation frame
		// textures are passed straight to each FileAnimation instead.
		TextureAtlas atlas = new TextureAtlas();

		blueBackground = new Texture("drawable/bg.jpg");
		atlas.addTexture(blueBackground);

		btnAction1 = new Texture("drawable/btn_act1_normal.png");
		atlas.addTexture(btnAction1);

		btnAction2 = new Texture("drawable/btn_act2_normal.png");
		atlas.addTexture(btnAction2);

		btnAction3 = new Texture("drawable/btn_act3_normal.png");
		atlas.addTexture(btnAction3);

		btnAction4 = new Texture("drawable/btn_act4_normal.png");
		atlas.addTexture(btnAction4);

		btnAction5 = new Texture("drawable/btn_act5_normal.png");
		atlas.addTexture(btnAction5);

		btnActiontip = new Texture("drawable/btn_tip_normal.png");
		atlas.addTexture(btnActiontip);

		btnGame = new Texture("drawable/game.png");
		atlas.addTexture(btnGame);

		btnPhoto = new Texture("drawable/camera.png");
		atlas.addTexture(btnPhoto);

		btnMore = new Texture("drawable/more.png");
		atlas.addTexture(btnMore);

		btnPuzzleLearning = new Texture("drawable/btn_puzzle_learning.png");
		atlas.addTexture(btnPuzzleLearning);

		// load runs after every addTexture call, so all eleven textures above are in the atlas
		// when it is loaded.
		TextureManager.load(context, atlas);

		// Sounds must load before animations because loadAnimation copies sfx into each animation.
		// In the reverse order those animations would receive a null sfx.
		loadSound();

		// Must run before the addRenderable calls below, which would otherwise register null
		// animations.
		loadAnimation();

		bluescreen = new FixedBackground(blueBackground, dismetric);
		ps = new PointingStick(dismetric);
		// One-element array, so the MultibleBackground wraps only the fixed background built from
		// bg.jpg.
		Background[] myBGs = { bluescreen };
		allinone = new MultibleBackground(myBGs);
		rDialog = new RateDialog(mcontext);
		// Every FileAnimation built in loadAnimation is registered here, and each one was stopped
		// right after construction. Buttons are added after them, in addButton.
		spriteRenderer.addRenderable(petAni_action1);

		spriteRenderer.addRenderable(petAni_action2);
		spriteRenderer.addRenderable(petAni_action3);
		spriteRenderer.addRenderable(petAni_action4);
		spriteRenderer.addRenderable(petAni_action5);

		spriteRenderer.addRenderable(petAni_idle1);
		spriteRenderer.addRenderable(petAni_idle2);
		spriteRenderer.addRenderable(petAni_idle3);

		spriteRenderer.addRenderable(petAni_prologue);

		spriteRenderer.addRenderable(petAni_laugh);
		spriteRenderer.addRenderable(petAni_left);
		spriteRenderer.addRenderable(petAni_head);
		spriteRenderer.addRenderable(petAni_right);
		spriteRenderer.addRenderable(petAni_trunr);
		spriteRenderer.addRenderable(petAni_trunl);

		spriteRenderer.addRenderable(petAni_listen);
		spriteRenderer.addRenderable(petAni_speak);

		// onTouchDown reads every button sprite, so addButton must have run before the first
		// touch. It needs spriteRenderer and dismetric already set.
		this.addButton();

		initMap();

		// The background and all renderables are attached before setRendererAndStart hands the
		// renderer over.
		spriteRenderer.setBackground(allinone);

		setRendererAndStart(spriteRenderer);

		// isFirstComing is always true at this point. So the constructor always resets the
		// animations and starts the prologue with State.PROLOGUE, which is the prologue key in mHash.
		if (isFirstComing == true) {
			stopAnimation();// reset state
			isFirstComing = false;
			petAni_prologue.start();
			mStatus = State.PROLOGUE;

		}

		// A new tracker is built for each view, and one event hit is sent per construction, not
		// per touch.
		analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.setScreenName("Talking Mouse");
		tracker.send(new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("click").setLabel("submit").build());

	}

	// Maps each animation status to its frame path pattern
	private void initMap() {
		// Each key must equal the mStatus value set when that animation starts, and each pattern
		// must match the path that loadAnimation uses for the same animation. Otherwise the photo
		// button passes a file other than the frame on screen. For example, State.TOUCH_BELLY starts
		// petAni_laugh, whose frames are under animation/belly.
		mHash.put(State.SPEAK, "animation/speak/speak_%03d.jpg");
		// The photo loop in onTouchDown scans keys 0 to 15, matching the sixteen patterns put
		// here. A status outside that range is never matched, and fileName keeps its previous
		// value.
		mHash.put(State.PROLOGUE, "animation/prologue/prologue_%03d.jpg");
		mHash.put(State.TURN_RIGHT, "animation/turnr/turnright_%03d.jpg");
		mHash.put(State.TURN_LEFT, "animation/turnl/turnleft_%03d.jpg");
		mHash.put(State.TOUCH_HEAD, "animation/head/touchhead_%03d.jpg");
		mHash.put(State.TOUCH_BELLY, "animation/belly/touchbelly_%03d.jpg");
		mHash.put(State.TOUCH_FEET1, "animation/feet/touchfeet1_%03d.jpg");
		mHash.put(State.TOUCH_FEET2, "animation/feet2/touchfeet2_%03d.jpg");
		mHash.put(State.ACTION1, "animation/action1/action1_%03d.jpg");
		mHash.put(State.ACTION2, "animation/action2/action2_%03d.jpg");
		mHash.put(State.ACTION3, "animation/action3/action3_%03d.jpg");
		mHash.put(State.ACTION4, "animation/action4/action4_%03d.jpg");
		mHash.put(State.ACTION5, "animation/action5/action5_%03d.jpg");
		mHash.put(State.IDLE1, "animation/idle1/idle1_%03d.jpg");
		mHash.put(State.IDLE2, "animation/idle2/idle2_%03d.jpg");
		mHash.put(State.IDLE3, "animation/idle3/idle3_%03d.jpg");

	}

	/**
	 * Names registered here are the strings used by each animation's soundlist and by
	 * stopAnimation, so renaming a clip means changing those strings too. Both turn animations
	 * share the TRUN clip.
	 */
	private void loadSound() {
		sfx = new SFXManager(mcontext);
		sfx.addSound("PROLOGUE", "sounds/prologue.mp3");
		sfx.addSound("ACTION1", "sounds/action1.mp3");
		sfx.addSound("ACTION2", "sounds/action2.mp3");
		sfx.addSound("ACTION3", "sounds/action3.mp3");
		sfx.addSound("ACTION4", "sounds/action4.mp3");
		sfx.addSound("ACTION5", "sounds/action5.mp3");
		sfx.addSound("LEFT", "sounds/leftfoot.mp3");
		sfx.addSound("RIGHT", "sounds/rightfoot.mp3");
		sfx.addSound("HEAD", "sounds/head.mp3");
		sfx.addSound("LAUGH", "sounds/laugh.mp3");
		sfx.addSound("TRUN", "sounds/trun.mp3");
	}

	/**
	 * For each animation this builds Textures for frames 0 to count-1 from a %03d path and wraps
	 * them in a screen-sized FileAnimation owned by this view. It stops each one at once. For
	 * animations with sound, it attaches sfx and one soundlist entry pairing a key string with a
	 * clip name.
	 */
	private void loadAnimation() {

		for (int i = 0; i < IMG_ACTION1; i++) {
			// String.format("%03d", i) pads to three digits, so i = 7 gives action1_007.jpg and i
			// = 97 gives action1_097.jpg. The folder and prefix must match the ACTION1 pattern in
			// initMap.
			petTexture_action1[i] = new Texture(
					"animation/action1/action1_" + String.format("%03d", i)
							+ ".jpg");
		}
		// The number after the screen size is 70 for every animation here except listen and speak,
		// which pass 80.
		petAni_action1 = new FileAnimation(mcontext,
				petTexture_action1, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		// Stopping right after construction keeps each animation still until a touch handler or
		// the constructor starts it.
		petAni_action1.stop();
		petAni_action1.sfx = sfx;
		// The value must be a clip name registered in loadSound, otherwise the animation refers to
		// a sound that does not exist.
		petAni_action1.soundlist.put("5", "ACTION1");

		for (int i = 0; i < IMG_ACTION2; i++) {
			petTexture_action2[i] = new Texture(
					"animation/action2/action2_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_action2 = new FileAnimation(mcontext,
				petTexture_action2, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_action2.stop();
		petAni_action2.sfx = sfx;
		petAni_action2.soundlist.put("8", "ACTION2");

		for (int i = 0; i < IMG_ACTION3; i++) {
			petTexture_action3[i] = new Texture(
					"animation/action3/action3_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_action3 = new FileAnimation(mcontext,
				petTexture_action3, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_action3.stop();
		petAni_action3.sfx = sfx;
		petAni_action3.soundlist.put("1", "ACTION3");

		for (int i = 0; i < IMG_ACTION4; i++) {
			petTexture_action4[i] = new Texture(
					"animation/action4/action4_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_action4 = new FileAnimation(mcontext,
				petTexture_action4, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_action4.stop();
		petAni_action4.sfx = sfx;
		petAni_action4.soundlist.put("1", "ACTION4");

		for (int i = 0; i < IMG_ACTION5; i++) {
			petTexture_action5[i] = new Texture(
					"animation/action5/action5_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_action5 = new FileAnimation(mcontext,
				petTexture_action5, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_action5.stop();
		petAni_action5.sfx = sfx;
		petAni_action5.soundlist.put("5", "ACTION5");

		// The idle animations get no sfx and no soundlist entry, which is why stopAnimation stops
		// them without a matching sfx.stop call.
		for (int i = 0; i < IMG_IDLE1; i++) {
			petTexture_idle1[i] = new Texture(
					"animation/idle1/idle1_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_idle1 = new FileAnimation(mcontext,
				petTexture_idle1, dismetric.widthPixels, dismetric.heightPixels,
				70, this);
		petAni_idle1.stop();

		for (int i = 0; i < IMG_IDLE2; i++) {
			petTexture_idle2[i] = new Texture(
					"animation/idle2/idle2_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_idle2 = new FileAnimation(mcontext,
				petTexture_idle2, dismetric.widthPixels, dismetric.heightPixels,
				70, this);
		petAni_idle2.stop();

		for (int i = 0; i < IMG_IDLE3; i++) {
			petTexture_idle3[i] = new Texture(
					"animation/idle3/idle3_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_idle3 = new FileAnimation(mcontext,
				petTexture_idle3, dismetric.widthPixels, dismetric.heightPixels,
				70, this);
		petAni_idle3.stop();

		for (int i = 0; i < IMG_PROLOGUE; i++) {
			petTexture_prologue[i] = new Texture(
					"animation/prologue/prologue_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_prologue = new FileAnimation(mcontext,
				petTexture_prologue, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_prologue.stop();
		petAni_prologue.sfx = sfx;
		petAni_prologue.soundlist.put("2", "PROLOGUE");

		// Uses the feet folder with the touchfeet1 prefix, the same path as the TOUCH_FEET1
		// pattern, because the touch handler sets that status when it starts petAni_left.
		for (int i = 0; i < IMG_LEFT; i++) {
			petTexture_left[i] = new Texture(
					"animation/feet/touchfeet1_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_left = new FileAnimation(mcontext,
				petTexture_left, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_left.stop();
		petAni_left.sfx = sfx;
		petAni_left.soundlist.put("4", "LEFT");

		// The right-foot frames come from feet2 with the touchfeet2 prefix, matching the
		// TOUCH_FEET2 pattern.
		for (int i = 0; i < IMG_RIGHT; i++) {
			petTexture_right[i] = new Texture(
					"animation/feet2/touchfeet2_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_right = new FileAnimation(mcontext,
				petTexture_right, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_right.stop();
		petAni_right.sfx = sfx;
		petAni_right.soundlist.put("4", "RIGHT");

		for (int i = 0; i < IMG_HEAD; i++) {
			petTexture_head[i] = new Texture(
					"animation/head/touchhead_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_head = new FileAnimation(mcontext,
				petTexture_head, dismetric.widthPixels, dismetric.heightPixels,
				70, this);
		petAni_head.stop();
		petAni_head.sfx = sfx;
		petAni_head.soundlist.put("2", "HEAD");

		for (int i = 0; i < IMG_LAUGH; i++) {
			petTexture_laugh[i] = new Texture(
					"animation/belly/touchbelly_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_laugh = new FileAnimation(mcontext,
				petTexture_laugh, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_laugh.stop();
		petAni_laugh.sfx = sfx;
		petAni_laugh.soundlist.put("2", "LAUGH");

		for (int i = 0; i < IMG_TRUNL; i++) {
			petTexture_trunl[i] = new Texture(
					"animation/turnl/turnleft_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_trunl = new FileAnimation(mcontext,
				petTexture_trunl, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_trunl.stop();
		petAni_trunl.sfx = sfx;
		petAni_trunl.soundlist.put("2", "TRUN");

		for (int i = 0; i < IMG_TRUNR; i++) {
			petTexture_trunr[i] = new Texture(
					"animation/turnr/turnright_" + String.format("%03d", i)
							+ ".jpg");
		}
		petAni_trunr = new FileAnimation(mcontext,
				petTexture_trunr, dismetric.widthPixels,
				dismetric.heightPixels, 70, this);
		petAni_trunr.stop();
		petAni_trunr.sfx = sfx;
		petAni_trunr.soundlist.put("2", "TRUN");

		// This unnumbered path has no counterpart pattern in mHash.
		petTexture_listen[0] = new Texture("animation/listen/listen.jpg");
		petAni_listen = new FileAnimation(mcontext,
				petTexture_listen, dismetric.widthPixels,
				dismetric.heightPixels, 80, this);
		petAni_listen.stop();
		// setRepeat is called only on listen and speak. Every other animation is built without it.
		petAni_listen.setRepeat();

		for (int i = 0; i < IMG_SPEAK; i++) {
			petTexture_speak[i] = new Texture(
					"animation/speak/speak_" + String.format("%03d", i) + ".jpg");
		}
		petAni_speak = new FileAnimation(mcontext,
				petTexture_speak, dismetric.widthPixels,
				dismetric.heightPixels, 80, this);
		petAni_speak.stop();
		petAni_speak.setRepeat();

	}

	/**
	 * Public, and called before every start in this file. It stops each animation that this view
	 * starts, along with the clip tied to it, so the next animation does not overlap sound or
	 * frames from the one before.
	 */
	public void stopAnimation() {
		petAni_action1.stop();
		sfx.stop("ACTION1");
		petAni_action2.stop();
		sfx.stop("ACTION2");
		petAni_action3.stop();
		sfx.stop("ACTION3");
		petAni_action4.stop();
		sfx.stop("ACTION4");
		petAni_action5.stop();
		sfx.stop("ACTION5");
		petAni_idle1.stop();
		petAni_idle2.stop();
		petAni_idle3.stop();
		petAni_prologue.stop();
		sfx.stop("PROLOGUE");
		petAni_left.stop();
		sfx.stop("LEFT");
		petAni_right.stop();
		sfx.stop("RIGHT");
		petAni_head.stop();
		sfx.stop("HEAD");
		petAni_laugh.stop();
		sfx.stop("LAUGH");
		petAni_listen.stop();
		petAni_speak.stop();

	}

	/**
	 * Places each button in screen pixels scaled by GameUtil factors. Casting to int truncates, so
	 * positions round toward zero.
	 */
	private void addButton() {

		// Left column: x is 10 scaled pixels, and y sits 240, 170 and 100 scaled pixels above the
		// bottom edge, 70 apart. For example, height 1920 with bitmpScaleY 2 puts this button at y
		// = 1920 - 480 = 1440.
		btnAction1_spt = new Sprite(btnAction1,
				(int) (10 * GameUtil.bitmpScaleX),
				(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
		// Both scale factors use bitmpScaleX, so buttons keep their aspect ratio whatever
		// bitmpScaleY is.
		btnAction1_spt.scale(
				GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
						* GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction1_spt);

		btnAction2_spt = new Sprite(btnAction2,
				(int) (10 * GameUtil.bitmpScaleX),
				(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
		btnAction2_spt.scale(
				GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
						* GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction2_spt);

		btnAction3_spt = new Sprite(btnAction3,
				(int) (10 * GameUtil.bitmpScaleX),
				(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
		btnAction3_spt.scale(
				GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
						* GameUtil.scale_float);
		spriteRenderer.addRenderable(btnAction3_spt);

		// True when bitmpScaleX is at most 1. The right column is then inset by 70 scaled pixels,
		// otherwise by 55. For example, width 480 with scale 0.75 gives x = 480 - 52.5, truncated
		// to 427. Width 1440 with scale 1.5 gives 1440 - 82.5, truncated to 1357.
		if (GameUtil.bitmpScaleX - 1 <= 0) {
			btnAction4_spt = new Sprite(btnAction4,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(
					btnActiontip,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			// The top-row offsets also differ by branch: more and puzzle sit at 80 scaled pixels
			// here against 65 in the other branch, and game at 10 against 15.
			btnMore_spt = new Sprite(btnMore, (int) (10 * GameUtil.bitmpScaleX),
					((int) (80 * GameUtil.bitmpScaleY)));
			btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);

			btnPuzzleLearningSp = new Sprite(btnPuzzleLearning,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (80 * GameUtil.bitmpScaleY));
			btnPuzzleLearningSp.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPuzzleLearningSp);

			btnGame_spt = new Sprite(btnGame,
					(int) (dismetric.widthPixels - 70 * GameUtil.bitmpScaleX),
					(int) (10 * GameUtil.bitmpScaleY));
			btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);
		} else {

			btnAction4_spt = new Sprite(btnAction4,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 240 * GameUtil.bitmpScaleY));
			btnAction4_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction4_spt);

			btnAction5_spt = new Sprite(btnAction5,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 170 * GameUtil.bitmpScaleY));
			btnAction5_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnAction5_spt);

			btnActionTip_spt = new Sprite(
					btnActiontip,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (dismetric.heightPixels - 100 * GameUtil.bitmpScaleY));
			btnActionTip_spt.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnActionTip_spt);

			btnMore_spt = new Sprite(btnMore, (int) (10 * GameUtil.bitmpScaleX),
					((int) (65 * GameUtil.bitmpScaleY)));
			btnMore_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnMore_spt);

			btnPuzzleLearningSp = new Sprite(btnPuzzleLearning,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (65 * GameUtil.bitmpScaleY));
			btnPuzzleLearningSp.scale(
					GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
							* GameUtil.scale_float);
			spriteRenderer.addRenderable(btnPuzzleLearningSp);

			btnGame_spt = new Sprite(btnGame,
					(int) (dismetric.widthPixels - 55 * GameUtil.bitmpScaleX),
					(int) (15 * GameUtil.bitmpScaleY));
			btnGame_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float,
					GameUtil.bitmpScaleX * GameUtil.scale_float);
			spriteRenderer.addRenderable(btnGame_spt);

		}

		// Placed outside the branch, so the photo button sits at the same scaled top-left spot at
		// any scale.
		btnPhoto_spt = new Sprite(btnPhoto, (int) (10 * GameUtil.bitmpScaleX),
				((int) (15 * GameUtil.bitmpScaleY)));
		btnPhoto_spt.scale(GameUtil.bitmpScaleX * GameUtil.scale_float, GameUtil.bitmpScaleX
                * GameUtil.scale_float);
		spriteRenderer.addRenderable(btnPhoto_spt);
	}

	private GoogleAnalytics analytics;
	private Tracker tracker;

	@Override
	public void onTouchDown(int touchX, int touchY, int pressure) {
		// When isFirstComing is false only the photo button is tested. The body regions and the
		// other buttons live in the else branch, which runs only while isFirstComing is true.
		if (isFirstComing == false) {
			if (btnPhoto_spt.pointOnSprite(touchX, touchY) == true) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				// Equivalent to mHash.get(mStatus) when mStatus is between 0 and 15. If a status
				// in that range has no pattern, get returns null and String.format throws
				// NullPointerException.
				for (int i = 0; i < 16; i++) {
					if (i == mStatus) {
						// mCurrent is read through the class name, so it is a static index shared
						// by all animations. With the TOUCH_HEAD status and mCurrent 12, this
						// gives animation/head/touchhead_012.jpg.
						fileName = String.format(mHash.get(i),
								FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				// PopActivity receives the path under bmpValue. It may be left over from an
				// earlier photo touch if the loop matched nothing.
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}

		} else {
			if (btnPhoto_spt.pointOnSprite(touchX, touchY) == true) {
				gThread.setStopFlag();
				mcontext.stopRecord();
				for (int i = 0; i < 16; i++) {
					if (i == mStatus) {
						fileName = String.format(mHash.get(i),
								FileAnimation.mCurrent);
					}
				}
				Intent pIntent = new Intent(mcontext, PopActivity.class);
				pIntent.putExtra("bmpValue", fileName);
				mcontext.startActivity(pIntent);
			}

			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_HEAD) {
				// Every animation handler keeps this order: stop all, start one, record its
				// status, then setStopFlag and stopRecord. Setting mStatus together with the start
				// keeps the photo path in step with the frames shown.
				stopAnimation();// reset state
				petAni_head.start();
				mStatus = State.TOUCH_HEAD;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_BELLY) {
				stopAnimation();// reset state
				petAni_laugh.start();
				mStatus = State.TOUCH_BELLY;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT) {
				stopAnimation();// reset state
				petAni_left.start();
				mStatus = State.TOUCH_FEET1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			}

			else if (ps.touchLocale(touchX, touchY) == PointingStick.E_FOOT2) {
				stopAnimation();// reset state
				petAni_right.start();
				mStatus = State.TOUCH_FEET2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction1_spt.pointOnSprite(touchX, touchY) == true) {
				stopAnimation();// reset state
				petAni_action1.start();
				mStatus = State.ACTION1;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction2_spt.pointOnSprite(touchX, touchY) == true) {
				stopAnimation();// reset state
				petAni_action2.start();
				mStatus = State.ACTION2;
				gThread.setStopFlag();
				mcontext.stopRecord();
			} else if (btnAction3_spt.pointOnSprite(touchX, touchY) == true) {
				stopAnimation();// reset state
				petAni_action3.start();
				mStatus = State.ACTION3;
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnAction4_spt.pointOnSprite(touchX, touchY) == true) {
				stopAnimation();// reset state
				petAni_action4.start();
				mStatus = State.ACTION4;
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnAction5_spt.pointOnSprite(touchX, touchY) == true) {
				stopAnimation();// reset state
				petAni_action5.start();
				mStatus = State.ACTION5;
				gThread.setStopFlag();
				mcontext.stopRecord();

			} else if (btnGame_spt.pointOnSprite(touchX, touchY) == true) {
				// Unlike the animation handlers, this branch does not call stopAnimation, so the
				// current animation is left as is. isReturnFromPuzzle is set before the game
				// activity starts.
				isFirstComing = false;
				gThread.setStopFlag();
				mcontext.stopRecord();
				mcontext.isReturnFromPuzzle = true;
				Intent gIntent = new Intent(mcontext, GameActivity.class);

				mcontext.startActivity(gIntent);

				// State.PROLOGUE points at the prologue frames. A photo taken after this therefore uses
				// prologue paths with the current frame number.
				mStatus = State.PROLOGUE;
			} else if (btnActionTip_spt.pointOnSprite(touchX, touchY) == true) {
				// Stops recording and shows the rating dialog, but leaves gThread alone.
				mcontext.stopRecord();
				rDialog.show();

			} else if (btnMore_spt.pointOnSprite(touchX, touchY) == true) {
				// Flags gThread and stops recording before DialogActivity opens, like the
				// animation handlers.
				gThread.setStopFlag();
				mcontext.stopRecord();
				Intent mIntent = new Intent(mcontext, DialogActivity.class);

				mcontext.startActivity(mIntent);

			} else if(btnPuzzleLearningSp.pointOnSprite(touchX, touchY)==true){
                // Starts its activity without calling setStopFlag or stopRecord.
                Intent picture = new Intent(mcontext, TalkingpictureActivity.class);
                mcontext.startActivity(picture);
            }

		}
		// Runs after every branch, including touches that hit no button or region.
		super.onTouchDown(touchX, touchY, pressure);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);

		// Animations and clips are stopped before onDestroy. gThread is then flagged through the
		// reference made by the last surfaceCreated.
		stopAnimation();// reset state
		this.onDestroy();

		gThread.setStopFlag();
		mcontext.stopRecord();

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// Each new surface creates a new thread and overwrites gThread, dropping the previous
		// reference.
		gThread = new GameBackGroundThread(this);
		gThread.start();
		// setStopFlag is called right after start, the same call the touch handlers make.
		gThread.setStopFlag();

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Only delegates, so a size change does not move buttons or resize animations. Both keep
		// the sizes computed from the constructor's DisplayMetrics.
		super.surfaceChanged(holder, format, w, h);

	}

}
