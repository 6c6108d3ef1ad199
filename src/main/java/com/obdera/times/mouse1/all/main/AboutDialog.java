package com.obdera.times.mouse1.all.main;

import android.app.Dialog;
import android.content.Context;

import com.obdera.times.mouse1.all.R;

/**
 * The options menu's About: shows the given layout.
 */
public class AboutDialog extends Dialog {

	public AboutDialog(Context context, int layoutId) {
		super(context);
		setTitle(R.string.about);
		setContentView(layoutId);
	}
}
