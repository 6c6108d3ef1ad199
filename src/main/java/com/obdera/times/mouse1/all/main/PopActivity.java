/*
 * Shows one asset image, named by the "bmpValue" intent extra, with three buttons. Share puts the
 * bitmap in the gallery, or failing that in a PNG file, and sends it with a linked promotional
 * text through a chooser. The puzzle button passes the bitmap and file name through the
 * ApplicationBitmap application object and starts PuzzleActivity, and close finishes. Share and
 * puzzle both use the bitmap loaded in onCreate.
 */
package com.obdera.times.mouse1.all.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.times.mouse1.all.ApplicationBitmap;
import com.obdera.times.mouse1.all.R;
import com.obdera.times.mouse1.all.puzzle.PuzzleActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class PopActivity extends Activity implements View.OnClickListener {
	ImageView image, shareButton, puzzleButton, closeButton;
	TextView text;
	Bitmap bitmap;
	String fileName;
	ApplicationBitmap applicationBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture);

		// This TextView is not added to the layout; it only carries the styled text that the share
		// intent sends as EXTRA_TEXT.
		text = new TextView(this);
		SpannableString sp = new SpannableString(getResources().getString(R.string.app_name) +
    			"-More Talking App for android.");
		// The link and italic spans both start at offset 14 of the combined string, so which
		// characters they cover depends on the length of the app name.
		sp.setSpan(
				new URLSpan("https://play.google.com/store/apps/details?id=com.example.app"),
				14, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 14,
				sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setText(sp);
		text.setMovementMethod(LinkMovementMethod.getInstance());
		
		Intent intent = getIntent();
		fileName = intent.getStringExtra("bmpValue");
		bitmap = getImage(fileName);

		image = findViewById(R.id.image);
		image.setImageBitmap(bitmap);
		shareButton = findViewById(R.id.shareto);
		shareButton.setOnClickListener(this);
		puzzleButton = findViewById(R.id.saveto);
		puzzleButton.setOnClickListener(this);
		closeButton = findViewById(R.id.closeto);
		closeButton.setOnClickListener(this);

		applicationBitmap = (ApplicationBitmap) getApplicationContext();
	}

	/**
	 * Reads from the app's assets, not the file system. Any failure is printed and yields null,
	 * and the stream is closed in finally either way.
	 */
	private Bitmap getImage(String path) {
		BufferedInputStream buf = null;
		try {
			buf = new BufferedInputStream(this.getAssets().open(path));
			return BitmapFactory.decodeStream(buf);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (buf != null) {
				try {
					buf.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareto:
			// 插入图片到系统相册
			String uriStr = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
			// uriStr是系统相册地址,是个字符串,转换为uri
			Uri uri = null;
			// insertImage returns null when the gallery insert fails. The image is then written to
			// a PNG file instead, and when that fails too, only the text is shared.
			if (uriStr != null) {
				uri = Uri.parse(uriStr);
			} else {
				uri = ccsSaveShare();
			}

			// If both saves failed, uri is null and the chooser is still offered with the subject
			// and text. This activity finishes right after launching the chooser.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT,getResources().getString(R.string.app_name) +"  Picture");
			intent.putExtra(Intent.EXTRA_TEXT, text.getText());
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, getTitle()));
			finish();
			break;
		case R.id.saveto:
			// Stores the bitmap and name on the application object before starting the puzzle;
			// this activity stays open beneath it.
			applicationBitmap.setmBitmap(bitmap);
			applicationBitmap.setFileName(fileName);
			Intent mIntent = new Intent(PopActivity.this,
					PuzzleActivity.class);
			startActivity(mIntent);
			break;
		case R.id.closeto:
			finish();
			break;
		}
	}

	/**
	 * Writes the bitmap as a PNG to the root of external storage, named with the app name plus a
	 * random number from 0 to 199, so repeated shares can reuse a name and overwrite an earlier
	 * file. Returns null only when the output stream cannot be opened; flush or close errors are
	 * printed and the file Uri is still returned.
	 */
	public Uri ccsSaveShare() {
		File f = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) +
				new Random().nextInt(200) + ".png");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		// PNG is lossless, so the quality argument 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Uri data = Uri.parse("file:///" + f.toString());
		// The media scanner broadcast asks the system to index the new file so it appears in
		// gallery apps.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
		return data;
	}
}
