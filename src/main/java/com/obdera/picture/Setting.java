/*
 * Shows a preference screen with one checkbox per entry in key, each initialised from the stored
 * boolean in TalkingpictureActivity.sp, defaulting to true. Clicking a checkbox copies that key's
 * stored value into Const.setting at the same index and writes it back. The key order must match
 * Const.setting's indices, because TalkingpictureActivity.initPre reads them by index too.
 */
package com.obdera.picture;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.obdera.times.mouse1.all.R;

public class Setting extends PreferenceActivity {
	public static String[] key = new String[] {
		"display_inner_borders",
		"play_sound_when_image_appears",
		"voice_for_display_words",
		"display_words",
		"vibrate_when_drag_starts",
		"vibrate_when_a_piece_is_in_place"
	};					
	/**
	 * Sized from key so index i always pairs cp[i] with key[i]; filled in onCreate.
	 */
	private CheckBoxPreference[] cp = new CheckBoxPreference[key.length];
    public static final int RESULT_CODE = 1;
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		addPreferencesFromResource(R.layout.activity_main);
		for (int i = 0; i < cp.length; ++i) {
			// Each key must be declared as a checkbox in the preference resource, or the cast or
			// the following calls fail.
			cp[i] = (CheckBoxPreference)findPreference(key[i]);
			if (TalkingpictureActivity.sp.getBoolean(key[i], true)) {
				cp[i].setChecked(true);
			} else {
				cp[i].setChecked(false);
			}
			cp[i].setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Finds the clicked checkbox by identity to recover its index into key and
					// Const.setting.
					for (int j = 0; j < cp.length; ++j) {
						if (preference == cp[j]) {
							Const.setting[j] = TalkingpictureActivity.sp.getBoolean(key[j], true);
							TalkingpictureActivity.editor.putBoolean(key[j], Const.setting[j]);
							TalkingpictureActivity.editor.commit();
						}
					}
					return true;
				}
			});
		}
	}
}
