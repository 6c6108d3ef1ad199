/*
 * Hosts the talking-pet screen. onCreate sets global bitmap scale factors, builds the full-screen
 * layout with a custom surface view and its touch listener, creates the recorder/player and starts
 * loading an interstitial ad. RecordAndPlay reports its record and playback phases through the RP_
 * callbacks, which switch the view's animation and pause or resume its game thread. The lifecycle
 * methods keep these in step: onPause stops recording and releases the wake lock, onResume takes
 * the lock again, onRestart rewinds to the prologue and may show an ad, and onDestroy releases the
 * recorder.
 */
package com.obdera.times.mouse1.all.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obdera.times.mouse1.all.CandroidActivity;
import com.obdera.times.mouse1.all.R;
import com.dalvedor.RecordAndPlay;

import java.util.Random;

public class MainActivity extends CandroidActivity implements RecordAndPlay.RPListener {
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"; //广告内容填充ID
	private InterstitialAd interstitial;// 实例化
	private AdsHelperNew adsHelper;
	private InfoDialog infoDialog;
	private AboutDialog aboutDialog;

	public RecordAndPlay mRap;

	private PowerManager.WakeLock wLock = null;
	private Random generator = new Random();

	private MySurfaceView myView;// 实例化SurfaceView

	public boolean isReturnFromPuzzle = false;
	/**
	 * Caps how many interstitials showInterstitialAds displays; the counter goes up by one for
	 * each ad shown through that method.
	 */
	final int Ads_max_count = 2;
	int Ads_current_count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().getWindowManager().getDefaultDisplay().getMetrics(getDisplayMetrics());

		// 获取屏幕宽高
		float w = getWindowManager().getDefaultDisplay().getWidth();
		float h = getWindowManager().getDefaultDisplay().getHeight();
		// 计算比例
		GameUtil.bitmpScaleX = w / 320f;
		GameUtil.bitmpScaleY = h / 480f;

		setFullscreen(true);// 全屏
		setContentView(R.layout.main);

		// 初始化audioRecord
		mRap = new RecordAndPlay(this);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(AD_UNIT_ID);
		// here to listen for Ad loading
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i("Ads", "Ad loaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.i("ccc", "ad error, code=" + errorCode);
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);

		// 与SurfaceView相关
		adsHelper = new AdsHelperNew(this);
		LinearLayout viewLay = findViewById(R.id.BgLayout);
		myView = new MySurfaceView(this, getDisplayMetrics());// 创建自定义View类
		viewLay.addView(myView);// 加载自定义视图
		myView.setOnTouchListener(GlideScreen.getTouchListener(myView, this));// 添加触屏事件侦听
		// 开启一个随机事件会调
		if (run(3)) {
			stopRecord();
			Intent mIntent = new Intent(MainActivity.this, DialogActivity.class);
			startActivity(mIntent);
		}
	}

	/**
	 * True when a random int is a multiple of chance. The sign of nextInt does not matter, because
	 * a negative multiple also leaves remainder 0, e.g. -6 % 3 == 0, so chance 3 gives about a
	 * one-in-three result. A chance of 0 would throw ArithmeticException.
	 */
	public boolean run(int chance) {
		int t = generator.nextInt();
		return (t % chance == 0);
	}

	public void showInterstitialAds() {
		// Once the cap is reached, calls do nothing. When no ad is ready, the call only requests
		// one, so a later call can show it.
		if (Ads_current_count < Ads_max_count) {
			if (interstitial != null && interstitial.isLoaded()) {
				Log.i("Ads", "ad interstitial, show");
				interstitial.show();
				++Ads_current_count;
			} else if (interstitial != null) {
				Log.i("Ads", "ad interstitial, load new");
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Returning to the activity stops the game thread and replays the prologue animation; the
		// null checks skip this when the view's thread or prologue animation is not set up.
		if (myView.gThread != null && myView.petAni_prologue != null) {
			myView.gThread.setStopFlag();
			myView.petAni_prologue.start();
			myView.mStatus = State.PROLOGUE;
		}
		// Shows or preloads an ad once each time the flag is set, then clears it. This path does
		// not count toward Ads_max_count.
		if (isReturnFromPuzzle) {
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			} else if (interstitial != null) {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
			}
			isReturnFromPuzzle = false;
		}
	}

	public void startRecord() {
		// The isRunning check keeps a second call from restarting a recording already in progress.
		if (mRap != null && !mRap.isRunning())
			mRap.ReadyRecordAndPlay();
	}

	public void stopRecord() {
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	/**
	 * Same stop call as stopRecord.
	 */
	public void stopAudioRecord() {
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adsHelper != null) {
			adsHelper.onResume();
		}

		// 通过AudioManager.STREAM_MUSIC调节多媒体音量
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// keep the screen on while the activity is in front; onPause releases the lock
		if (wLock == null) {
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LW");
			wLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adsHelper != null) {
			adsHelper.onPause();
		}

		// Stopping here ends any recording or playback when the activity leaves the foreground.
		if (mRap != null) {
			mRap.StopRecordOrPlay();
		}
		if (wLock != null) {
			wLock.release();
			wLock = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adsHelper != null) {
			adsHelper.onDestroy();
		}
		if (mRap != null) {
			mRap.release();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each selection builds a fresh dialog and keeps it in the field; the superclass result is
		// returned either way.
		switch (item.getItemId()) {
		case R.id.info:
			infoDialog = new InfoDialog(MainActivity.this);
			infoDialog.show();
			break;
		case R.id.about:
			aboutDialog = new AboutDialog(this, R.layout.about);
			aboutDialog.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void backDialog() {

		// Confirming calls System.exit(0), which ends the whole process rather than only finishing
		// this activity.
		Dialog dialog = new AlertDialog.Builder(this).setTitle(getResources().getText(R.string.dialog_title))
				.setIcon(R.drawable.info).setMessage(getResources().getText(R.string.dialog_message))
				.setPositiveButton(getResources().getText(R.string.dialog_positive), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						System.exit(0);
					}
				}).setNegativeButton(getResources().getText(R.string.dialog_negative), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();

		dialog.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rlt = false;
		// Back is consumed, so the confirm dialog shows instead of the activity closing. Any other
		// key returns false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backDialog();
			rlt = true;
		}
		return rlt;
	}

	@Override
	public void RP_OnStartRecord() {
		myView.stopAnimation();
		myView.petAni_listen.start();
		myView.gThread.setStopFlag();
	}

	@Override
	public void RP_OnError() {
	}

	@Override
	public void RP_OnStopRecord() {
		myView.stopAnimation();
	}

	@Override
	public void RP_OnStartPlay() {
		myView.stopAnimation();
		myView.petAni_speak.start();
		myView.mStatus = State.SPEAK;
		myView.gThread.setStopFlag();

	}

	@Override
	public void RP_OnStopPlay() {
		// Only the end of playback resumes the game thread, so the normal cycle restarts after the
		// pet has spoken; the thread's isIdle flag is reset to false.
		myView.stopAnimation();
		myView.gThread.setResume();
		myView.gThread.isIdle = false;
	}

}
