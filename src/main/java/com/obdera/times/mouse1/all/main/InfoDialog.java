/*
 * Shows the how-to-play text with a single OK button.
 */
package com.obdera.times.mouse1.all.main;

import android.app.AlertDialog;

import com.obdera.times.mouse1.all.R;

/**
 * The options menu's Info: how to play.
 */
public class InfoDialog extends AlertDialog {

	public InfoDialog(MainActivity context) {
		super(context);
		setTitle(R.string.info_title);
		setMessage(context.getString(R.string.info_text));
		// A null listener leaves OK doing nothing but closing the dialog.
		setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (OnClickListener) null);
	}
}
