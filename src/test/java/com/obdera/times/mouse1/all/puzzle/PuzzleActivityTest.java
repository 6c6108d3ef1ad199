/*
 * Opens PopActivity on a fixed action1 frame before each test. The share test first expects a
 * chooser wrapping an image send with a stream. It then installs a MediaStore provider whose
 * insert returns null, points external storage at a missing directory, reopens the frame, and
 * expects text without a stream. The puzzle test follows the Puzzle button into PuzzleActivity,
 * with the bitmap handed over through ApplicationBitmap, and swaps tiles until the solved toast
 * shows.
 */
package com.obdera.times.mouse1.all.puzzle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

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
	public void shareSendsTheImageThroughAChooserOrTheTextAloneWhenItCantBeSaved() {
		pop.findViewById(R.id.shareto).performClick();
		Intent chooser = shadowOf(pop).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Reads the ACTION_SEND intent wrapped inside the chooser.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals("image/*", send.getType());
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));

		// From here insert into MediaStore returns null, and external storage points at a
		// directory that does not exist.
		Robolectric.setupContentProvider(FullGallery.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("/nonexistent/storage"));
		// Rebuilds pop so that a fresh activity runs its share with both settings in place.
		showFrame();
		pop.findViewById(R.id.shareto).performClick();
		send = shadowOf(pop).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// The text must still be sent, but without any stream.
		assertNotNull(send.getCharSequenceExtra(Intent.EXTRA_TEXT));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
	}

	/** A gallery that takes no new images. */
	public static class FullGallery extends ContentProvider {
		/**
		 * Returning true makes the provider count as loaded.
		 */
		public boolean onCreate() {
			return true;
		}

		public Uri insert(Uri uri, ContentValues values) {
			// No URI comes back for any inserted image.
			return null;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void swappingTheTilesIntoOrderSolvesThePuzzle() {
		pop.findViewById(R.id.saveto).performClick();
		Intent intent = shadowOf(pop).getNextStartedActivity();
		ApplicationBitmap app = (ApplicationBitmap) pop.getApplication();
		// assertSame requires the very bitmap the ImageView shows to be the one stored on the
		// application, not an equal one.
		assertSame(((BitmapDrawable) ((ImageView) pop.findViewById(R.id.image)).getDrawable()).getBitmap(),
				app.getmBitmap());
		PuzzleActivity puzzle = Robolectric.buildActivity(PuzzleActivity.class, intent).setup().get();

		ImageView[] cells = new ImageView[9];
		ViewGroup grid = (ViewGroup) ((ViewGroup) puzzle.findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < 9; i++) {
			// Cells are read row by row from the grid's three rows: i = 5 is row 1, column 2.
			cells[i] = (ImageView) ((ViewGroup) grid.getChildAt(i / 3)).getChildAt(i % 3);
		}
		boolean swapped = false;
		for (int i = 0; i < 9; i++) {
			for (int j = i + 1; j < 9; j++) {
				// A cell's tag is the tile it holds. For each position i, the cell j after i that
				// holds tile i is clicked together with cell i to swap them. Tags are read again
				// after each swap, so the order builds up from the front. Before each swap, no
				// toast may have appeared.
				if ((Integer) cells[j].getTag() == i) {
					assertNull("solved too soon", ShadowToast.getLatestToast());
					cells[i].performClick();
					cells[j].performClick();
					swapped = true;
				}
			}
		}
		// At least one swap must be needed, so the grid cannot start out solved.
		assertTrue("shuffled", swapped);
		// Solving is confirmed by the puzzle_solved toast.
		assertEquals(puzzle.getString(R.string.puzzle_solved), ShadowToast.getTextOfLatestToast());
	}
}
