package com.obdera.times.mouse1.all.puzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.times.mouse1.all.ApplicationBitmap;
import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.main.PopActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The photo screen's Share and Puzzle, and the puzzle of its frame. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
	private PopActivity pop;

	@Before
	public void showFrame() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopActivity.class)
				.putExtra("bmpValue", "animation/action1/action1_005.jpg");
		pop = Robolectric.buildActivity(PopActivity.class, intent).setup().get();
	}

	@Test
	public void shareSendsTheImageThroughAChooser() {
		pop.findViewById(R.id.shareto).performClick();
		Intent chooser = shadowOf(pop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
	}

	@Test
	public void swappingTheTilesIntoOrderSolvesThePuzzle() {
		pop.findViewById(R.id.saveto).performClick();
		Intent intent = shadowOf(pop).getNextStartedActivity();
		ApplicationBitmap app = (ApplicationBitmap) pop.getApplication();
		assertSame(((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap(),
				app.getmBitmap());
		PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();

		ImageView[] cells = new ImageView[9];
		ViewGroup grid = (ViewGroup) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 9; i++) {
			cells[i] = (ImageView) ((ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3);
		}
		boolean swapped = false;
		for (int i = 0; i < 9; i++) {
			for (int j = i + 1; j < 9; j++) {
				if ((Integer) cells[j].getTag() == i) {
					assertNull("solved too soon", ShadowToast.getLatestToast());
					cells[i].performClick();
					cells[j].performClick();
					swapped = true;
				}
			}
		}
		assertTrue("shuffled", swapped);
		assertEquals(puzzle.getString(R.string.puzzle_solved), ShadowToast.getTextOfLatestToast());
	}
}
