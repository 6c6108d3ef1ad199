// A stand-in for cocos2d for Android's sound engine: effects on a SoundPool, one sound at a time on a MediaPlayer.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundEngine {
	private static final SoundEngine instance = new SoundEngine();
	private SoundPool pool;
	/** Raw resource id to the pool's sound id. */
	private final HashMap<Integer, Integer> effects = new HashMap<Integer, Integer>();
	private MediaPlayer player;

	public static SoundEngine sharedEngine() {
		return instance;
	}

	public void preloadEffect(Context context, int resId) {
		if (pool == null) {
			pool = new SoundPool.Builder().setMaxStreams(4).build();
		}
		effects.put(resId, pool.load(context, resId, 1));
	}

	/** Plays an effect that preloadEffect loaded; any other is ignored. */
	public void playEffect(Context context, int resId) {
		Integer id = effects.get(resId);
		if (id != null) {
			pool.play(id, 1, 1, 0, 0, 1);
		}
	}

	/** Replaces the sound playing, if any. */
	public void playSound(Context context, int resId, boolean loop) {
		if (player != null) {
			player.release();
		}
		player = MediaPlayer.create(context, resId);
		player.setLooping(loop);
		player.start();
	}

	public void pauseSound() {
		if (player != null) {
			player.pause();
		}
	}

	public void resumeSound() {
		if (player != null) {
			player.start();
		}
	}
}
