/*
 * Abstract base screen for picking wallpaper options: a pager of option lists with an indicator
 * row, a custom toolbar title, an apply button that opens the preview screen, two banner ad
 * fragments, a menu linking to external pages, and local push broadcasts. onCreate builds the
 * pager, toolbar and apply button before it calls the subclass hooks loadContent and setupViews,
 * so pagerAdapter and applyButton are already set when those hooks run. Subclasses supply the two
 * list adapters and the indicator icon, which setupViewPager requests while it builds the pager.
 * The broadcast receiver is registered only between onResume and onPause.
 */
package com.quasavia.application;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fairyscreen.livewallpaper.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.quasavia.application.selector.OptionPagerAdapter;
import com.quasavia.application.selector.WrapContentHeightViewPager;
import com.quasavia.application.selector.indicator.IndicatorAdapter;
import com.quasavia.firebase.MyFirebaseMessagingService;
import com.languagekbd.PushConfig;
import com.languagekbd.ads.AppUtils;
import com.languagekbd.ads.BannerFragment;
import com.languagekbd.ads.SecondBannerFragment;
import com.languagekbd.mylibrary.ExitActivity;

public abstract class SettingsActivity extends AppCompatActivity {

	protected OptionPagerAdapter pagerAdapter;
	private WrapContentHeightViewPager viewPager;
	protected Button applyButton;

	/**
	 * Only ApplyClickListener reads and increments this counter, and it is never reset.
	 */
	private int clickCount = 0;
	private DisplayMetrics displayMetrics;
	private boolean setupDone = true;
	private Intent previewIntent;
	private BroadcastReceiver receiver;

	public boolean isForeground = true;
	private int startPage = 1;
	private int currentPage = 0;
	/**
	 * Set in setupViewPager from the rate and more int extras. Each is -1 when its extra is
	 * missing and keeps the field default 0 when there is no intent.
	 */
	private int rateCode, moreCode;

	/**
	 * Commits an add transaction that places the fragment in the first banner container;
	 * showSecondBannerAd does the same for the second container.
	 */
	private void showBannerAd(Fragment adFragment) {
		getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner, adFragment).commit();
	}

	private void showSecondBannerAd(Fragment adFragment) {
		getSupportFragmentManager().beginTransaction().add(R.id.myContainer_fbBanner1, adFragment).commit();
	}

	@Override
	@SuppressLint("WrongConstant")
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Reads the token stored under regId in the ah_firebase preferences. Only a non-empty token is
	 * copied to PushConfig.regId and subscribes to the application topic, so a null or empty value
	 * leaves both untouched.
	 */
	private void registerPushToken() {
		String token = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE).getString("regId", null);

		if (!TextUtils.isEmpty(token)) {
			PushConfig.regId = token;
			FirebaseMessaging.getInstance().subscribeToTopic("application");
		}
	}

	/**
	 * Receives the local broadcasts this activity registers for in onResume.
	 */
	class PushReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The two actions compared here are the only ones in the IntentFilters registered in
			// onResume, so no other action reaches this receiver.
			if (intent.getAction().equals("registrationComplete")) {
				FirebaseMessaging.getInstance().subscribeToTopic("global");
				registerPushToken();
				registerPushToken();
			} else if (intent.getAction().equals("pushNotification")) {
				String message = intent.getStringExtra("message");
			}
		}
	}

	/**
	 * Called from onCreate after the pager, toolbar and apply button exist, and before setupViews.
	 */
	public abstract void loadContent();

	protected abstract void setupViews();

	/**
	 * Called from setupViewPager; its result becomes the pager adapter's actor list.
	 */
	public abstract RecyclerView.Adapter createMainAdapter();

	/**
	 * Called from setupViewPager; its result becomes the pager adapter's background list.
	 */
	public abstract RecyclerView.Adapter createSecondaryAdapter();

	/**
	 * Handed to IndicatorAdapter when setupViewPager builds the indicator row.
	 */
	public abstract Bitmap getIndicatorIcon();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_activity_settings);
		// setupViewPager runs before loadContent, so the abstract adapter and icon hooks are
		// called before either subclass setup hook.
		setupViewPager();
		setupToolbar();
		setupApplyButton();

		loadContent();
		setupViews();
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		previewIntent = new Intent(this, wallpaper_PreviewActivity.class);
		// The receiver is only created here; onResume, which follows onCreate, registers it.
		receiver = new PushReceiver();
		registerPushToken();
		showBannerAd(new BannerFragment());
		showSecondBannerAd(new SecondBannerFragment());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.my_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// With no active network, every menu item shows the toast and is reported as handled. This
		// includes items the superclass would otherwise handle.
		if (isNetworkConnected()) {
			switch (item.getItemId()) {

				case R.id.moreapp:
					openMoreApps();
					return true;

				case R.id.privacy:
					openPrivacyPolicy();
					return true;

				default:
					return super.onOptionsItemSelected(item);
			}

		} else {
			Toast.makeText(getApplicationContext(), "Internet Connection Not Available..", Toast.LENGTH_LONG).show();
			return true;
		}

	}

	/**
	 * Checks connectivity again through AppUtils.isOnline before it opens the URL with an
	 * ACTION_VIEW intent.
	 */
	private void openMoreApps() {
		if (AppUtils.isOnline(getApplicationContext())) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ExitActivity.moreAppsUrl));
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "Internet Connection Not Available..", Toast.LENGTH_LONG).show();
		}

	}

	private void openPrivacyPolicy() {
		if (AppUtils.isOnline(getApplicationContext())) {
			Intent viewIntent =
					new Intent(Intent.ACTION_VIEW);
			viewIntent.setData(Uri.parse(ExitActivity.privacyPolicyUrl));
			startActivity(viewIntent);
		} else {
			Toast.makeText(getApplicationContext(), "Internet Connection Not Available..", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; no active
	 * network gives false.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the same receiver for both actions on every resume; onPause unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("registrationComplete"));
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("pushNotification"));
		MyFirebaseMessagingService.cancelNotifications(getApplicationContext());
	}

	@Override
	protected void onPause() {
		// One unregister call removes the receiver from both filters it was registered with in
		// onResume.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		super.onPause();
	}

	@Override
	protected void onUserLeaveHint() {
		// Set when the user moves away from this screen by their own action; nothing in this class
		// sets it back to true.
		isForeground = false;
		super.onUserLeaveHint();
	}

	/**
	 * Protected, so a subclass may replace it. onCreate calls it before loadContent, and the font
	 * comes from the static cache in UiUtils.
	 */
	protected void setupApplyButton() {
		applyButton = findViewById(R.id.button_apply);
		applyButton.setOnClickListener(new ApplyClickListener());
		applyButton.setTypeface(UiUtils.getTypeface(getApplicationContext()));
	}

	class ApplyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Launches the preview except when the counter is exactly 1. So press 1 launches
			// (count 0 to 1), press 2 does not (1 to 2), and press 3 and every later press launch
			// again.
			if (clickCount != 1) {
				AppUtils.launchActivity(SettingsActivity.this, wallpaper_PreviewActivity.class);
			}
			clickCount++;
		}
	}

	/**
	 * Protected hook; setupToolbar puts its result in the toolbar's own title view.
	 */
	protected String getAppTitle() {
		return getResources().getString(R.string.app_title);
	}

	private void setupToolbar() {
		Toolbar toolbar = findViewById(R.id.toolbar);
		// The built-in title is blanked so only the custom tvTitle text is shown.
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		TextView tvTitle = toolbar.findViewById(R.id.tvTitle);
		tvTitle.setText(getAppTitle());
		tvTitle.setTypeface(UiUtils.getTypeface(getApplicationContext()));
	}

	protected void setupViewPager() {
		viewPager = findViewById(R.id.view_pager);
		// The off-screen limit equals the number of entries in the options array, so every option
		// page is kept alive once created.
		viewPager.setOffscreenPageLimit(getResources().getStringArray(R.array.options).length);
		pagerAdapter = new OptionPagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);
		pagerAdapter.setActorAdapter(createMainAdapter());
		pagerAdapter.setBackgroundAdapter(createSecondaryAdapter());

		final RecyclerView recyclerIndicator = findViewById(R.id.recycler_indicator);
		recyclerIndicator.setHasFixedSize(true);
		recyclerIndicator.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
				LinearLayoutManager.HORIZONTAL, false));
		// The indicator adapter gets the pager itself, and the page listener below makes it redraw
		// whenever the selected page changes.
		recyclerIndicator.setAdapter(new IndicatorAdapter(getApplicationContext(), viewPager, getIndicatorIcon()));

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Passes the new position to the pager's setPageHeight, then rebinds every
				// indicator item for the new selection.
				viewPager.setPageHeight(position);
				recyclerIndicator.getAdapter().notifyDataSetChanged();

			}
		});
		if (getIntent() != null) {
			rateCode = getIntent().getIntExtra("rate", -1);
			moreCode = getIntent().getIntExtra("more", -1);
		}
		// For example, an intent with rate set to 4 opens the pager on index 2. Any other
		// combination, including both extras missing, leaves the pager on its first page.
		if (rateCode == 4 || moreCode == 3) {
			viewPager.setCurrentItem(2);
		}
	}
}
