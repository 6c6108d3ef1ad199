package com.obdera.times.mouse1.all.main;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obdera.times.mouse1.all.R;

/**
 * Asks to rate the app: Rate opens its store page, Later closes the dialog.
 */
public class RateDialog extends AlertDialog {

	public RateDialog(final MainActivity context) {
		super(context);
		setTitle(R.string.rate_title);
		setMessage(context.getString(R.string.rate_message));
		setButton(BUTTON_POSITIVE, context.getString(R.string.rate_positive), new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				openMarket(context, context.getPackageName());
			}
		});
		setButton(BUTTON_NEGATIVE, context.getString(R.string.rate_negative), (OnClickListener) null);
	}

	/** Opens the store page of the package; a toast says so when no store app can open it. */
	static void openMarket(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.no_market, Toast.LENGTH_LONG).show();
		}
	}
}
