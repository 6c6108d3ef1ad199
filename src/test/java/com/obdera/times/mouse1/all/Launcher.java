package com.obdera.times.mouse1.all;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.obdera.times.mouse1.all.main.MainActivity;
import com.obdera.times.mouse1.all.main.MySurfaceView;
import com.obdera.times.mouse1.all.renderable.FileAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Starts the app with Robolectric as its host, doing what a device does and no more: MainActivity
 * is created as Android creates it, its surface shows, the microphone hears a quiet room. After a
 * few seconds the last frame goes to target/screen.png. Prints what the pet is doing each second.
 * Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		HostAudio.microphone(t -> 0);
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		MySurfaceView pet = (MySurfaceView) ((LinearLayout) app.get().findViewById(R.id.BgLayout)).getChildAt(0);
		Bitmap screen = HostSurface.show(pet);
		for (int second = 0; second <= 8; second++) {
			for (int i = 0; second > 0 && i < 10; i++) {
				Thread.sleep(100);
				ShadowLooper.idleMainLooper();
			}
			System.out.println("pet: status " + pet.mStatus + ", playing " + running(pet)
					+ (app.get().mRap.isRunning() ? ", listening" : ""));
		}
		HostSurface.hide(pet);
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app.pause().stop().destroy();
	}

	private static String running(MySurfaceView pet) throws IllegalAccessException {
		String names = "";
		for (Field f : MySurfaceView.class.getDeclaredFields()) {
			if (f.getType() == FileAnimation.class) {
				f.setAccessible(true);
				FileAnimation a = (FileAnimation) f.get(pet);
				if (a.isStarted) {
					names += f.getName() + " frame " + a.currentFrameCounter + " ";
				}
			}
		}
		return names.isEmpty() ? "nothing" : names.trim();
	}
}
