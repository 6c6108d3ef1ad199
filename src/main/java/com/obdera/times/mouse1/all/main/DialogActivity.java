/*
 * Builds the More screen in code as a vertical column of text and two buttons. One button opens a
 * store page through RateDialog.openMarket, which shows a toast when no store app can open it, and
 * the other finishes the activity.
 */
package com.obdera.times.mouse1.all.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.times.mouse1.all.R;

/**
 * The More screen: invites to more talking apps, with a button to the store page and one to close.
 */
public class DialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.app_name);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Padding is in raw pixels, so it looks smaller on dense screens.
		layout.setPadding(16, 16, 16, 16);

		TextView text = new TextView(this);
		text.setText(R.string.more_text);
		layout.addView(text);

		Button get = new Button(this);
		get.setText(R.string.more_get);
		get.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the page of a fixed package, not this app's own.
				RateDialog.openMarket(DialogActivity.this, "com.example.app");
			}
		});
		layout.addView(get);

		Button close = new Button(this);
		close.setText(R.string.more_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);

		setContentView(layout);
	}
}
