/*
 * Lazily created singleton that maps game sound ids to raw resource ids and plays them through the
 * cocos2d SoundEngine. The constructor fills a static map: click is 100, correct1 to correct12 are
 * 101 to 112, and each animal entry is keyed by its index 0 to n-1, where n is
 * Const.bgPicture.length. preload, called from the activity's onCreate, preloads every mapped
 * resource as an effect; playSound and playEffect do nothing for ids that are not in the map.
 */
package com.obdera.picture;

import android.content.Context;

import com.obdera.times.mouse1.all.R;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	private static SoundManager _instance = null;
	public static final int click = 100;

	public static final int correct1 = 101;
	public static final int correct2 = 102;
	public static final int correct3 = 103;
	public static final int correct4 = 104;
	public static final int correct5 = 105;
	public static final int correct6 = 106;
	public static final int correct7 = 107;
	public static final int correct8 = 108;
	public static final int correct9 = 109;
	public static final int correct10 = 110;
	public static final int correct11 = 111;
	public static final int correct12 = 112;
	/**
	 * Filled with 0 to n-1 by the constructor, so it holds zeros until sharedSoundManager has run
	 * once.
	 */
	public static final int[] animal = new int[Const.bgPicture.length];

	private static Map<Integer, Integer> sourceSound;

	/**
	 * The first call builds the instance, and with it the static map that the other methods read.
	 */
	public static SoundManager sharedSoundManager() {

		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	private SoundManager() {
		for (int i = 0; i < animal.length; ++i) {
			animal[i] = i;
		}

		sourceSound = new HashMap<Integer, Integer>();
		sourceSound.put(click, R.raw.click1);
		sourceSound.put(correct1, R.raw.correct1);
		sourceSound.put(correct2, R.raw.correct2);
		sourceSound.put(correct3, R.raw.correct3);
		sourceSound.put(correct4, R.raw.correct4);
		sourceSound.put(correct5, R.raw.correct5);
		sourceSound.put(correct6, R.raw.correct6);
		sourceSound.put(correct7, R.raw.correct7);
		sourceSound.put(correct8, R.raw.correct8);
		sourceSound.put(correct9, R.raw.correct9);
		sourceSound.put(correct10, R.raw.correct10);
		sourceSound.put(correct11, R.raw.correct11);
		sourceSound.put(correct12, R.raw.correct12);

		// animal sounds are consecutive raw resources starting at this id
		for (int i = 0; i < animal.length; ++i) {
			// For example, animal index 2 maps to the base id plus 2, so this depends on the
			// generated ids of those sounds staying consecutive in this order.
			sourceSound.put(animal[i], 2131099648 + i);
		}
	}

	public void preload(Context context) {
		SoundEngine engine = SoundEngine.sharedEngine();
		// Only the resource ids are needed here; the game-side keys are irrelevant to preloading.
		Collection<Integer> sounds = sourceSound.values();
		Iterator<Integer> it = sounds.iterator();
		while (it.hasNext()) {
			engine.preloadEffect(context, it.next());
		}
	}

	public void playSound(int soundName, boolean loop) {
		// Ids missing from the map are ignored silently.
		if (sourceSound.containsKey(soundName)) {
			SoundEngine.sharedEngine().playSound(
					CCDirector.sharedDirector().getActivity(),
					sourceSound.get(soundName), loop);
		}
	}

	public void pauseSound() {
		SoundEngine.sharedEngine().pauseSound();
	}

	public void resumeSound() {
		SoundEngine.sharedEngine().resumeSound();
	}

	/**
	 * Any exception raised while looking up or playing the effect is caught and dropped, so the
	 * caller never sees it.
	 */
	public void playEffect(int effectName) {
		try {
			if (sourceSound.containsKey(effectName)) {
				int soundId = sourceSound.get(effectName);
				SoundEngine.sharedEngine().playEffect(
						CCDirector.sharedDirector().getActivity(), soundId);
			}
		} catch (Exception e) {
		}

	}
}
