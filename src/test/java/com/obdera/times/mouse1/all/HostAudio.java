package com.obdera.times.mouse1.all;

import android.media.AudioTrack;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.IntUnaryOperator;

/**
 * The host's sound device: a microphone that gives a signal at 44100 samples a second, paced as a
 * device's, and a speaker (this shadow of AudioTrack) that keeps what is written to it.
 */
@Implements(AudioTrack.class)
public class HostAudio extends ShadowAudioTrack {
	public static final List<short[]> played = Collections.synchronizedList(new ArrayList<>());

	/** Feeds the microphone with signal(sample index). */
	public static void microphone(IntUnaryOperator signal) {
		played.clear();
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			int t;

			@Override
			public int readInShortArray(short[] buf, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size * 1000L / 44100);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++) {
					buf[offset + i] = (short) signal.applyAsInt(t++);
				}
				return size;
			}
		});
	}

	@Implementation
	protected int native_write_short(short[] data, int offset, int size, int format, boolean blocking) {
		played.add(Arrays.copyOfRange(data, offset, offset + size));
		return size;
	}
}
