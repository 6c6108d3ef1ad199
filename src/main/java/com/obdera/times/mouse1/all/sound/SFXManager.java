package com.obdera.times.mouse1.all.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Short sound effects by name, loaded from the assets into a SoundPool. */
public class SFXManager {
	private final Context context;
	private final SoundPool pool;
	private final Map<String, Integer> sounds = new ConcurrentHashMap<>();
	private final Map<String, Integer> streams = new ConcurrentHashMap<>();

	public SFXManager(Context context) {
		this.context = context;
		AudioAttributes attributes = new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_GAME)
				.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
		pool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
	}

	/** Loads the asset (such as "sounds/head.mp3") under the name; a missing asset throws. */
	public void addSound(String name, String assetPath) {
		try (AssetFileDescriptor afd = context.getAssets().openFd(assetPath)) {
			sounds.put(name, pool.load(afd, 1));
		} catch (IOException e) {
			throw new IllegalStateException("Can't load sound: " + assetPath, e);
		}
	}

	/** Plays the named sound once; an unknown name plays nothing. */
	public void play(String name) {
		Integer sound = sounds.get(name);
		if (sound != null) {
			streams.put(name, pool.play(sound, 1f, 1f, 1, 0, 1f));
		}
	}

	/** Stops what the last play of this name started, if anything. */
	public void stop(String name) {
		Integer stream = streams.remove(name);
		if (stream != null && stream != 0) {
			pool.stop(stream);
		}
	}
}
