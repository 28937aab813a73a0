/*
 * Preview screen with two buttons: one sets a static wallpaper from an asset image, the other
 * opens the system live wallpaper screen for this app's service. Each button stays locked until a
 * rewarded video has paid out for it. AdHelper.selectedOption records which button asked,
 * onRewarded stores a flag for that option in the lock_video preferences, and later presses read
 * the flag and skip the dialog. The rewarded ad is loaded in onCreate when online and requested
 * again after it closes or fails to load.
 */
package com.quasavia.application;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fairyscreen.livewallpaper.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.languagekbd.ads.AdHelper;
import com.languagekbd.ads.AppUtils;
import com.languagekbd.mylibrary.ExitActivity;

import java.io.IOException;
import java.io.InputStream;

public class wallpaper_PreviewActivity extends AppCompatActivity implements RewardedVideoAdListener {
	/**
	 * Replaced by a new Dialog on each showUnlockDialog call; onRewarded dismisses whichever one
	 * is current.
	 */
	private Dialog unlockDialog;
	/**
	 * Obtained in onCreate even when offline, so onPause and onDestroy always have an instance to
	 * pass the lifecycle to.
	 */
	private RewardedVideoAd rewardAd;
	/**
	 * Holds the unlock flags videoloaded1 and videoloaded2; a stored 0 or no value means the
	 * option is still locked.
	 */
	private SharedPreferences lockPrefs;
	/**
	 * One editor, created in onCreate and reused for every reward.
	 */
	private SharedPreferences.Editor lockPrefsEditor;

	@SuppressLint("WrongConstant")

	private void applyStaticWallpaper() {
		WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
		InputStream ins = null;
		try {
			ins = this.getAssets().open(Prefs.getBackgroundState());
			manager.setBitmap(BitmapFactory.decodeStream(ins));
			Toast.makeText(getApplicationContext(), "Wallpaper set", Toast.LENGTH_SHORT).show();

		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error setting wallpaper", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		} finally {
			if (ins != null) {
				try { ins.close(); } catch (IOException ignored) { }
			}
		}
	}

	class VideoUnlockListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Records option 2 before any dialog appears, so a reward earned from that dialog
			// writes this button's flag.
			AdHelper.selectedOption = "2";

			// A stored 0 or no value shows the unlock dialog. Any other value, such as the 11
			// written by onRewarded, applies the wallpaper directly.
			if (lockPrefs.getInt("videoloaded2", 0) == 0) {
				showUnlockDialog();
			} else {
				applyStaticWallpaper();
			}
		}
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
		// A rewarded ad that has been shown cannot be shown again, so a new one is requested each
		// time one closes.
		loadRewardAd();
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
		// Requests a new ad right after any failed load, whatever the error code.
		loadRewardAd();
	}

	@Override
	public void onRewarded(RewardItem reward) {
		// selectedOption decides which flag is written. A value other than "1" or "2" writes no
		// flag, but the dialog is still dismissed.
		if (AdHelper.selectedOption.equals("1")) {
			Log.w("sbgsbgsbg", "btn_sticker");

			lockPrefsEditor.putInt("videoloaded1", 11);
		} else if (AdHelper.selectedOption.equals("2")) {
			Log.w("sbgsbgsbg", "btn_sticker");

			lockPrefsEditor.putInt("videoloaded2", 11);
		}
		lockPrefsEditor.commit();
		lockPrefsEditor.apply();
		unlockDialog.dismiss();

	}

	@Override
	public void onRewardedVideoAdLoaded() {
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	public void onDestroy() {
		rewardAd.destroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		rewardAd.pause(this);
		super.onPause();
	}

	public void showUnlockDialog() {
		// Builds a new dialog on every call and stores it in unlockDialog, so later dismiss calls
		// reach this instance.
		unlockDialog = new Dialog(this);
		unlockDialog.setContentView(R.layout.wallpaper_custom);
		// A transparent window background, so only the custom layout is drawn.
		unlockDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Touching outside the dialog does not close it.
		unlockDialog.setCanceledOnTouchOutside(false);
		TextView text = unlockDialog.findViewById(R.id.text);
		text.setText("Watch a Short Video to Unlock This Feature");

		ImageView image = unlockDialog.findViewById(R.id.image);
		image.setImageResource(R.drawable.multi_actor);

		Button dialogButton = unlockDialog.findViewById(R.id.dialogButtonOK);
		Button cancelButton = unlockDialog.findViewById(R.id.dialogButtoncancel);
		dialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When online with a loaded ad, the ad is shown and the dialog stays open until
				// onRewarded dismisses it. With no loaded ad, the dialog closes and AdHelper shows
				// its fallback ad; this code writes no unlock flag on that path.
				if (AppUtils.isOnline(getApplication())) {

					if (rewardAd.isLoaded()) {
						rewardAd.show();
					} else {
						unlockDialog.dismiss();
						AdHelper.showFallbackAd(wallpaper_PreviewActivity.this, true);
					}
				} else {
					unlockDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"Internet Not Connected...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				unlockDialog.dismiss();
			}
		});
		unlockDialog.show();

	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	/**
	 * Combined with this app's package name into the ComponentName that the live wallpaper screen
	 * is asked to preselect.
	 */
	public String getWallpaperServiceName() {
		return "com.quasavia.WallpaperImplementation";
	}

	/**
	 * Uses the ad unit id from ExitActivity; success or failure comes back through the
	 * RewardedVideoAdListener callbacks in this class.
	 */
	private void loadRewardAd() {
		rewardAd.loadAd(ExitActivity.rewardedAdUnitId,
				new AdRequest.Builder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_activity_preview_screen);
		Toolbar toolbar = findViewById(R.id.toolbar2);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		lockPrefs = getSharedPreferences("lock_video",
				MODE_PRIVATE);
		lockPrefsEditor = lockPrefs.edit();
		// Gives unlockDialog an instance before showUnlockDialog first replaces it.
		unlockDialog = new Dialog(this);
		rewardAd = MobileAds.getRewardedVideoAdInstance(this);

		// Offline, the SDK is not initialized and no listener or load is set up, so no rewarded ad
		// loads in this activity instance. Any exception during this setup is caught and ignored.
		if (AppUtils.isOnline(getApplication())) {
			try {
				MobileAds.initialize(this, ExitActivity.adMobAppId);
				rewardAd.setRewardedVideoAdListener(this);
				loadRewardAd();
			} catch (Exception e) {
			}
		}

		// button_apply3 is the static wallpaper button, guarded by option 2 through
		// VideoUnlockListener.
		Button staticWallpaperButton = findViewById(R.id.button_apply3);
		staticWallpaperButton.setOnClickListener(new VideoUnlockListener());

		Button liveWallpaperButton = findViewById(R.id.button_apply2);
		liveWallpaperButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mirrors VideoUnlockListener for option 1: the option is recorded first, then the
				// videoloaded1 flag is checked.
				AdHelper.selectedOption = "1";
				if (lockPrefs.getInt("videoloaded1", 0) == 0) {
					showUnlockDialog();
				} else {
					try {
						// Names this app's wallpaper service, so the system screen opens with that
						// wallpaper preselected.
						ComponentName componentName
								= new ComponentName(getPackageName(),
								getWallpaperServiceName());
						Intent intent = new Intent();
						try {
							intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
							intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, componentName);
							Log.e("wallpaper", "" + intent);
						} catch (ActivityNotFoundException e) {
							intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						}
						// If no activity handles the change action, startActivityForResult throws,
						// and the outer catch opens a chooser for ACTION_SET_WALLPAPER instead.
						startActivityForResult(intent, 0);
					} catch (ActivityNotFoundException ex) {
						startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), "Select Live Wallpaper"));
					}
				}
			}

		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's home item closes this screen; every other item goes to the superclass.
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
