/*
 * Robolectric tests of the talk-back loop. In the first test a fake microphone from HostAudio
 * feeds a tone, and a wrapped RecordAndPlay listener logs each callback together with the pet's
 * animation state. The played samples are then checked for a raised pitch. The second test shadows
 * AudioRecord so that it fails to set up, and expects only an error callback and a stopped
 * recorder. Helpers count live recording threads and estimate pitch from zero crossings.
 */
package com.dalvedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioRecord;
import android.os.Parcel;
import android.widget.LinearLayout;

import com.obdera.times.mouse1.all.HostAudio;
import com.obdera.times.mouse1.all.HostSurface;
import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.main.MainActivity;
import com.obdera.times.mouse1.all.main.MySurfaceView;
import com.obdera.times.mouse1.all.main.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TalkBackTest {

	/** Half a second of a loud 440 Hz tone, then quiet: the pet hears it and says it back higher. */
	@Test
	public void repeatsWhatItHearsInAHigherVoice() throws Exception {
		// The sample function gives a sine of amplitude 20000 at 440 Hz for the first 22050
		// samples, half a second at 44100 Hz, and then silence.
		HostAudio.microphone(t -> t < 22050 ? (int) (20000 * Math.sin(2 * Math.PI * 440 * t / 44100)) : 0);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = app.get();
		MySurfaceView pet = (MySurfaceView) ((LinearLayout) main.findViewById(R.id.BgLayout)).getChildAt(0);
		HostSurface.show(pet);
		RecordAndPlay rap = main.mRap;
		List<String> seen = new ArrayList<>();
		RecordAndPlay.RPListener activity = rap.mListener;
		// The wrapper calls the activity's own listener first, so each log entry shows the state
		// after the app has reacted.
		rap.mListener = new RecordAndPlay.RPListener() {
			public void RP_OnStartRecord() {
				activity.RP_OnStartRecord();
				seen.add("record, listen picture " + pet.petAni_listen.isStarted);
			}

			public void RP_OnStopRecord() {
				activity.RP_OnStopRecord();
				seen.add("stop record");
			}

			public void RP_OnStartPlay() {
				activity.RP_OnStartPlay();
				seen.add("play, speak " + (pet.mStatus == State.SPEAK && pet.petAni_speak.isStarted));
			}

			public void RP_OnStopPlay() {
				activity.RP_OnStopPlay();
				seen.add("stop play");
			}

			public void RP_OnError() {
			}
		};
		main.startRecord();
		// Waits up to 100 x 100 ms, ten seconds in all, for the four callbacks.
		for (int i = 0; i < 100 && seen.size() < 4; i++) {
			Thread.sleep(100);
		}
		main.stopRecord();
		main.startRecord(); // while the stopped thread still reads the microphone
		// Starting again right after a stop must still leave just one recording thread alive.
		assertEquals("recording threads", 1, recordingThreads());
		app.pause().stop().destroy();

		assertEquals(List.of("record, listen picture true", "stop record", "play, speak true", "stop play"), seen);
		assertEquals("recording threads", 0, recordingThreads());
		// Destroying the activity must leave the AudioRecord uninitialized.
		assertEquals(AudioRecord.STATE_UNINITIALIZED, rap.audioRecord.getState());
		double pitch = pitchOf(HostAudio.played);
		// A shift of between 1.5 and 2 times means a pitch of 660 to 880 Hz.
		assertTrue("played at " + pitch + " Hz", pitch > 440 * 1.5 && pitch < 440 * 2);
	}

	/** A microphone that fails to open is reported as an error, and recording may be tried again. */
	@Test
	@Config(shadows = BrokenMicrophone.class)
	public void aMicrophoneThatFailsToOpenIsReported() throws Exception {
		List<String> seen = new ArrayList<>();
		RecordAndPlay rap = new RecordAndPlay((RecordAndPlay.RPListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { RecordAndPlay.RPListener.class }, (proxy, method, args) -> seen.add(method.getName())));
		rap.ReadyRecordAndPlay();
		// Waits at most five seconds for the recording thread to end after the error.
		rap.recordThread.join(5000);
		assertEquals(List.of("RP_OnError"), seen);
		assertFalse(rap.isRunning());
	}

	@Implements(AudioRecord.class)
	public static class BrokenMicrophone {
		@Implementation
		protected static int native_get_min_buff_size(int rate, int channels, int format) {
			// A fixed buffer size lets the constructor reach native_setup, whose ERROR return
			// makes the recorder fail to open.
			return 4096;
		}

		@Implementation
		protected int native_setup(Object record, Object attributes, int[] rate, int channelMask, int channelIndexMask,
				int format, int bufferSize, int[] session, Parcel source, long nativeRecord, int historyMs, int flags) {
			return AudioRecord.ERROR;
		}
	}

	private static int recordingThreads() {
		int n = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			n += t instanceof RecordAndPlay.RecordAndPlayThread && t.isAlive() ? 1 : 0;
		}
		return n;
	}

	/** Frequency from zero crossings over the loud stretches of what was played. */
	private static double pitchOf(List<short[]> played) {
		List<Short> all = new ArrayList<>();
		for (short[] chunk : played) {
			for (short s : chunk) {
				all.add(s);
			}
		}
		// A window of 2048 samples counts only when its mean square exceeds 5000 squared, an RMS
		// above 5000; the 20000 tone has an RMS of about 14142.
		int window = 2048, crossings = 0, windows = 0;
		for (int start = 0; start + window <= all.size(); start += window) {
			long energy = 0;
			int zc = 0;
			for (int i = start; i < start + window; i++) {
				energy += (long) all.get(i) * all.get(i);
				if (i > start && (all.get(i - 1) < 0) != (all.get(i) < 0)) {
					zc++;
				}
			}
			if (energy / window > 5000L * 5000L) {
				crossings += zc;
				windows++;
			}
		}
		// Two crossings make one cycle: a 440 Hz window holds about 40.9 crossings, and 40.9 / 2 /
		// 2048 x 44100 is about 440.
		return windows == 0 ? 0 : crossings / 2.0 / windows / window * 44100;
	}
}
