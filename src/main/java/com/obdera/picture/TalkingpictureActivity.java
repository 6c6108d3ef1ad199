/*
 * Android activity that hosts the cocos2d game. onCreate stacks the GL surface view and a
 * bottom-centred banner ad in a RelativeLayout, opens the shared preferences and exposes them
 * statically, configures the director, loads Const data and settings, starts the menu scene and
 * preloads sounds. A broadcast receiver on Const.ACTION_AD_CONTROL shows or hides the ad container
 * from an "isShow" extra. The back key navigates by running-scene tag, and the pause, resume and
 * destroy callbacks forward to the ad view and the director.
 */
package com.obdera.picture;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;

public class TalkingpictureActivity extends Activity {
	public static final int REQUEST_CODE = 1;
	/**
	 * Assigned near the end of onCreate, so it stays null until the first activity has been
	 * created.
	 */
	public static TalkingpictureActivity instance;
	private BroadcastReceiver mBroadcastReceiver;
	private AdView adView;

	private LinearLayout layout;
	CCGLSurfaceView view;
	/**
	 * Static so Setting and other classes can read and write settings without a reference to this
	 * activity; null until onCreate runs.
	 */
	public static SharedPreferences sp;
	public static SharedPreferences.Editor editor;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		view = new CCGLSurfaceView(this);
		// This name is the default preferences file, which the CheckBoxPreferences in Setting also
		// persist to, so both read the same values.
		sp = this.getSharedPreferences(this.getPackageName()+"_preferences",Context.MODE_PRIVATE);
		editor = sp.edit();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);  
		layout = new LinearLayout(this);
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		// Zero is a fully transparent colour, so the game shows through around the banner.
		adView.setBackgroundColor(0);
		layout.addView(adView);
		// Registers the emulator and a placeholder id as test devices for this ad request.
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	    .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
	    .build();
		adView.loadAd(adRequest);
		RelativeLayout rl = new RelativeLayout(this);
		rl.addView(view);
		rl.addView(layout, params);
		this.setContentView(rl);
		Const.VIBRATOR = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		// The director is attached to the view before any scene-level settings or scenes are
		// applied.
		CCDirector.sharedDirector().attachInView(view);
		CCDirector.sharedDirector().setAnimationInterval(1.0f / 60);
		CCDirector.sharedDirector().setLandscape(true);
		// The game lays itself out for a 480 by 320 landscape screen.
		CCDirector.sharedDirector().setScreenSize(480, 320);
		// Data and settings are loaded before runWithScene, so the menu and later scenes see them.
		Const.initData();
		initPre();
		CCDirector.sharedDirector().runWithScene(MenuLayer.getScene());
		SoundManager.sharedSoundManager().preload(this);
		instance=this;
		mBroadcastReceiver = new BroadcastReceiver(){

	            @Override
	            public void onReceive(Context context, Intent intent)
	            {
	                String action = intent.getAction();
	                if (action.equalsIgnoreCase(Const.ACTION_AD_CONTROL))
	                {

	                    Bundle bundle = intent.getExtras();  
	                    // A missing bundle gives null, which leads to the hide branch below.
	                    String isShow = bundle == null ? null : bundle.getString("isShow");
	                    // Only the exact string "1" shows the ad; any other value, or none, sets
	                    // GONE, which also frees the space in the layout.
	                    if ("1".equals(isShow)){
	                    	layout.setVisibility(View.VISIBLE);
	                    }else{
	                    	layout.setVisibility(View.GONE);
	                    }
	                }
	            }

	        };

			IntentFilter myIntentFilter = new IntentFilter();
	        myIntentFilter.addAction(Const.ACTION_AD_CONTROL);
	        registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Going back from the game returns to the menu and re-enables ads, from the menu it
		// finishes the activity, and from the more screen it returns to the menu; a null scene or
		// any other tag does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CCScene scene = CCDirector.sharedDirector().getRunningScene();
			if (scene != null && scene.getTag() == Const.TAGGAME) {
				CCDirector.sharedDirector().replaceScene(MenuLayer.getScene());
				Const.setAds(true);
			} else if (scene != null && scene.getTag() == Const.TAGMENU) {
				this.finish();
			}else if (scene != null && scene.getTag() == Const.TAGMORE) {
				CCDirector.sharedDirector().replaceScene(MenuLayer.getScene());
			}
		}
		// Returns false for every key, including back, after any scene change above.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adView != null) {
		      adView.pause();
		    }
		CCDirector.sharedDirector().onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
		      adView.resume();
		    }
		CCDirector.sharedDirector().onResume();
	}
	@Override
	protected void onDestroy()
	{
	    super.onDestroy();
	    // Pairs with the registration at the end of onCreate.
	    unregisterReceiver(mBroadcastReceiver);
	    if (adView != null) {
	      adView.destroy();
	    }
	    CCDirector.sharedDirector().end();
	}
	private void initPre() {
		// Indexes Setting.key with Const.setting's length, so key must have at least that many
		// entries; on a fresh install every setting reads as true.
		for (int i = 0; i < Const.setting.length; ++i) {
			Const.setting[i] = sp.getBoolean(Setting.key[i], true);
		}
		editor.commit();
	}
}
