/*
 * Cuts the bitmap left on ApplicationBitmap into a 3 x 3 grid of tiles. It shuffles their order
 * until it differs from the solved one, then shows them as image cells in weighted rows. Each
 * cell's tag holds the number of the tile it shows. onClick swaps the tags and images of two
 * tapped cells, and when every cell holds its own index it shows a solved toast.
 */
package com.obdera.times.mouse1.all.puzzle;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obdera.times.mouse1.all.ApplicationBitmap;
import com.obdera.times.mouse1.all.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The puzzle of the photo: its bitmap cut into SIZE x SIZE shuffled tiles. A tap on one tile, then
 * on another, swaps them; each cell's tag is the number of the tile it shows, and the puzzle is
 * solved when every cell shows its own tile.
 */
public class PuzzleActivity extends Activity implements View.OnClickListener {
	private static final int SIZE = 3;
	private Bitmap[] tiles = new Bitmap[SIZE * SIZE];
	private ImageView[] cells = new ImageView[SIZE * SIZE];
	private ImageView selected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bitmap bitmap = ((ApplicationBitmap) getApplicationContext()).getmBitmap();
		// Integer division drops the remainder: a 300 x 200 bitmap gives 100 x 66 tiles, and its
		// last 2 pixel rows are left out.
		int w = bitmap.getWidth() / SIZE;
		int h = bitmap.getHeight() / SIZE;

		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < SIZE * SIZE; i++) {
			// Tile i comes from column i % 3 and row i / 3, so in that example tile 5 starts at
			// (200, 66).
			tiles[i] = Bitmap.createBitmap(bitmap, i % SIZE * w, i / SIZE * h, w, h);
			order.add(i);
		}
		// Reshuffles while the order is still the identity, so the puzzle never opens solved.
		while (isInOrder(order)) {
			Collections.shuffle(order);
		}

		LinearLayout grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		for (int r = 0; r < SIZE; r++) {
			LinearLayout row = new LinearLayout(this);
			for (int c = 0; c < SIZE; c++) {
				ImageView cell = new ImageView(this);
				cell.setScaleType(ImageView.ScaleType.FIT_XY);
				cell.setPadding(1, 1, 1, 1);
				cell.setOnClickListener(this);
				cells[r * SIZE + c] = cell;
				show(cell, order.get(r * SIZE + c));
				row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(grid);
	}

	private static boolean isInOrder(List<Integer> order) {
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i) != i) {
				return false;
			}
		}
		return true;
	}

	private void show(ImageView cell, int tile) {
		cell.setTag(tile);
		cell.setImageBitmap(tiles[tile]);
	}

	@Override
	public void onClick(View v) {
		ImageView cell = (ImageView) v;
		if (selected == null) {
			selected = cell;
			// Half transparency marks the first pick until the second tap.
			cell.setAlpha(0.5f);
			return;
		}
		// Tapping the same cell twice swaps it with itself, which only clears the pick.
		int tile = (Integer) cell.getTag();
		show(cell, (Integer) selected.getTag());
		show(selected, tile);
		selected.setAlpha(1f);
		selected = null;

		for (int i = 0; i < cells.length; i++) {
			if ((Integer) cells[i].getTag() != i) {
				return;
			}
		}
		Toast.makeText(this, R.string.puzzle_solved, Toast.LENGTH_LONG).show();
	}
}
