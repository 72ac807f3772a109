/*
 * Runs a service that draws a full-screen weather overlay above other apps through the
 * WindowManager and takes it down when the user leaves it. onCreate inflates the layout and, once
 * the overlay permission is confirmed, adds the windows, shows weather cached in preferences and
 * then calls loadWeather. loadWeather either keeps a fresh database copy or sends a network
 * request whose answer arrives in onWeatherResponse and is drawn by displayWeather. The pager
 * adapter gets this service as its listener, so page actions come back through handleClick,
 * onUnlockAction, disallowPageTouch and dismiss. Those exit paths call stopSelf and then onDestroy
 * directly, which removes both windows and releases the adapter.
 */
package com.renromex.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.reflect.TypeToken;
import com.renromex.weather.MainActivity;
import com.renromex.weather.R;
import com.renromex.weather.adapter.LockScreenListener;
import com.renromex.weather.adapter.WeatherPagerAdapter;
import com.renromex.weather.utils.Utils;
import com.renromex.weather.utils.RateAppHelper;
import com.renromex.weather.utils.WeatherHelper;
import com.renromex.weather.database.ApplicationModules;
import com.renromex.weather.database.PreferenceHelper;
import com.renromex.weather.models.Location.Address;
import com.renromex.weather.models.weather.WeatherEntity;
import com.renromex.weather.network.BaseApplication;
import com.renromex.weather.network.RequestType;
import com.renromex.weather.network.WeatherListener;
import com.renromex.weather.network.WeatherRequest;
import com.renromex.weather.weather.CirclePageIndicatorLockScreen;
import com.renromex.weather.weather.PageActionListener;
import com.renromex.weather.weather.PageChangeListener;
import com.renromex.weather.weather.kenburnsview.KenBurnsView;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.lang.reflect.Type;
import java.util.List;

public class LockScreen extends Service implements Response.ErrorListener,
		LockScreenListener, WeatherListener, PageChangeListener, PageActionListener {

	private SwipeLayout swipeLayout;
	/**
	 * lockView is the full-screen window and touchBlocker a zero-sized window added before it;
	 * onDestroy removes both.
	 */
	private View lockView, touchBlocker;
	private CirclePageIndicatorLockScreen pageIndicator;
	private WindowManager windowManager;
	private Context context;
	private SwipeRefreshLayout refreshLayout;
	private WeatherHelper weatherHelper;
	private KenBurnsView backgroundView;
	private WeatherPagerAdapter pagerAdapter;
	private WeatherEntity weatherEntity;
	ViewPager viewPager;

	/**
	 * Starts as an empty Address so loadWeather still has a value when no address is saved;
	 * otherwise it holds the first saved address, and onWeatherResponse reads its coordinates to
	 * key the saved data.
	 */
	private Address address = new Address();

	public LockScreen() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Despite the name, this also adds the overlay windows when the permission is present; below
	 * Android M no runtime check exists, so it always shows them and returns true.
	 */
	public boolean checkOverlayPermission() {
		boolean status = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(LockScreen.this)) {
				Intent serviceIntent = new Intent(
						Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
						Uri.parse("package:" + getPackageName()));
				serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// The service does not wait for the user: false makes onCreate call stopSelf, so
				// the service must be started again after the permission is granted.
				startActivity(serviceIntent);
				status = false;
			} else {
				showLockViews();
			}
		} else {
			showLockViews();
		}
		return status;
	}

	/**
	 * Needs touchBlocker, lockView and windowManager to exist already; onCreate creates all three
	 * before the permission check leads here.
	 */
	public void showLockViews() {
		// Zero-sized overlay placed before the full-screen lock view
		WindowManager.LayoutParams touchLayout = new WindowManager.LayoutParams(
				0,
				0,
				WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(touchBlocker, touchLayout);

		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				PixelFormat.TRANSLUCENT);

		// Added after touchBlocker, so the full-screen lock view is the second of the two windows.
		windowManager.addView(lockView, params);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		weatherHelper = new WeatherHelper(context);
		touchBlocker = new View(this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Inflated before the permission check because showLockViews adds this view as soon as the
		// permission is confirmed.
		lockView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_lock_screen, null);

		if (checkOverlayPermission()) {
			bindViews();

			// The cached entity is drawn first so the screen has content before the network
			// answers; a null entity still builds an empty adapter, which the touch listener and
			// onDestroy rely on.
			Type type = new TypeToken<WeatherEntity>() {
			}.getType();
			weatherEntity = (WeatherEntity) PreferenceHelper.getObjectSPR("KEY_ADD_DATABASE_WEATHER",
					type, context);

			displayWeather(weatherEntity);
			loadWeather();

			// API 11 to 13 only dim the system bars; from API 14 the flags lay the view out under
			// the bars and hide navigation.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& Build.VERSION.SDK_INT < 14) {
				lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
			} else if (Build.VERSION.SDK_INT >= 14) {
				lockView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		} else {
			stopSelf();
		}
	}

	private void bindViews() {
		swipeLayout = (SwipeLayout) lockView.findViewById(
				R.id.view_main_lock_screen);
		refreshLayout = (SwipeRefreshLayout) lockView.findViewById(
				R.id.swipe_refresh_lock_screen);
		viewPager = (ViewPager) lockView.findViewById(R.id.viewpager_lock_screen);
		backgroundView = (KenBurnsView) lockView.findViewById(
				R.id.iv_bg_lock_screen);
		pageIndicator = (CirclePageIndicatorLockScreen) lockView
				.findViewById(R.id.indicator_lock);
		// The indicator radius is 5 dp turned into pixels; at density 2.0 it is 10 px.
		float density = getResources().getDisplayMetrics().density;
		pageIndicator.setRadius(5 * density);
		// Pull-to-refresh starts disabled, so this listener reruns loadWeather only once the
		// layout is enabled.
		refreshLayout.setEnabled(false);

		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadWeather();
					}
				});
		pageIndicator.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Maps the touch x onto a page: with 8 daily entries there are 9 pages, and on a
				// 900 px wide indicator x = 450 gives 450 * 9 / 900 = 4.5, cast to page 4.
				int pageCount = pagerAdapter.getDailyForecastListSize() + 1;
				float x = event.getX();
				// Width is zero before layout; skipping then avoids a division by zero, and the
				// clamps keep touches past either edge on the first or last page.
				if (pageIndicator.getWidth() > 0) {
					int currentPageToSet = (int) ((x * pageCount) / pageIndicator
							.getWidth());
					if (currentPageToSet >= pageCount) {
						currentPageToSet = pageCount - 1;
					} else if (currentPageToSet < 0) {
						currentPageToSet = 0;
					}
					pageIndicator.setCurrentItem(currentPageToSet);
				}
				// Returning true consumes every touch on the indicator, so it never reaches the
				// views below.
				return true;
			}
		});
		enableLeftSwipe();
	}

	/**
	 * Only the left edge can open the layout, pulling the img_background child out; the other
	 * three edges are switched off.
	 */
	private void enableLeftSwipe() {
		swipeLayout
				.setShowMode(SwipeLayout.ShowMode.PullOut);
		swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout
				.findViewById(R.id.img_background));
		swipeLayout
				.setLeftSwipeEnabled(true);
		swipeLayout.setRightSwipeEnabled(false);
		swipeLayout.setBottomSwipeEnabled(false);
		swipeLayout.setTopSwipeEnabled(false);
	}

	private void enableRightSwipe() {
		swipeLayout
				.setShowMode(SwipeLayout.ShowMode.PullOut);
		swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout
				.findViewById(R.id.img_background));
		swipeLayout
				.setLeftSwipeEnabled(false);
		swipeLayout.setRightSwipeEnabled(true);
		swipeLayout.setTopSwipeEnabled(false);
		swipeLayout.setBottomSwipeEnabled(false);
	}

	/**
	 * Page 0 opens from the left and page 1 from the right; any other page keeps whichever edge
	 * was set last.
	 */
	final void updateSwipeForPage() {
		if (viewPager.getCurrentItem() == 0) {
			enableLeftSwipe();
		} else if (viewPager.getCurrentItem() == 1) {
			enableRightSwipe();
		}
	}

	/**
	 * The spinner is turned on first, and every branch below turns it off either directly or
	 * through a response or error callback.
	 */
	final void loadWeather() {
		refreshLayout.setRefreshing(true);
		List<Address> addresses = ApplicationModules.getAddressList(context);

		// The first saved address wins; with no saved list the previous address field is kept.
		if (addresses != null && !addresses.isEmpty()) {
			address = addresses.get(0);
		}
		// Without coordinates no lookup or request is made.
		if (address != null && address.getGeometry() != null
				&& address.getGeometry().getLocation() != null) {
			double latitude = address.getGeometry().getLocation().getLat();
			double longitude = address.getGeometry().getLocation().getLng();

			if (Utils.isNetworkAvailable(LockScreen.this)) {
				// Cached data is looked up by the same coordinates the response is later saved
				// under; when it is stale or absent, a LOCK_WEATHER request is sent and answered
				// in onWeatherResponse.
				weatherEntity = ApplicationModules.getInstance().getWeatherData(
						this, latitude, longitude);

				// Cached data younger than 15 minutes is used as is
				if (weatherEntity != null && (System.currentTimeMillis() - weatherEntity.getUpdatedTime() < 900000L)) {
					DebugLog.loge("\nUse data in DB - Data updated: "
							+ UtilsLib.getDateTime(weatherEntity.getUpdatedTime(),
									"dd-MM-yyyy HH:mm:ss"));
					refreshLayout.setRefreshing(false);
				} else
					new WeatherRequest(RequestType.LOCK_WEATHER, LockScreen.this)
							.requestWeather(latitude, longitude, 0L);
			} else {
				// Offline, nothing is fetched and the screen keeps what displayWeather last drew.
				Toast.makeText(LockScreen.this, getString(R.string.network_not_found),
						Toast.LENGTH_LONG).show();
				refreshLayout.setRefreshing(false);
			}
		} else
			refreshLayout.setRefreshing(false);
	}

	@Override
	public void handleClick(View v, boolean isDragClick) {
		// Every branch except an unmatched id or a kept-on Done button tears down the overlay
		// before doing anything else.
		switch (v.getId()) {
			case R.id.iv_rate_details_lock:
				stopSelf();
				this.onDestroy();
				// Runs after the overlay is removed, so whatever it opens is not hidden behind the
				// lock view.
				RateAppHelper.rateApp(context);
				break;
			case R.id.iv_camera_lock:
				// If the app is not running it is started from its launch intent; if it runs but
				// no activity is visible, the existing MainActivity is finished and started again
				// in a cleared task; if an activity is visible, nothing is launched.
				if (!Utils.isAppRunning(context, "com.renromex.weather")) {
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.renromex.weather");
					if (intent != null) {
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} else {
					if (!BaseApplication.isActivityVisible()) {
						MainActivity.getInstance().finish();
						Intent intent = new Intent(LockScreen.this, MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
				stopSelf();
				this.onDestroy();
				break;
			case R.id.iv_unlock:
				stopSelf();
				this.onDestroy();
				break;
			case R.id.tvDoneLock:
				// The Done button unlocks only while the lock screen preference is off; with it
				// on, the click does nothing.
				if (!PreferenceHelper.getBooleanSPR("KEY_LOCK_SCREEN",
						context)) {
					stopSelf();
					this.onDestroy();
					// The broadcast goes out after the overlay is removed.
					sendBroadcast(new Intent("com.renromex.weather.unlock"));
				}
				break;
			case R.id.iv_share_details_lock:
				stopSelf();
				this.onDestroy();
				RateAppHelper.shareApp(context);
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Each cleanup step has its own try block, so a view that was never attached or was
		// already removed by an earlier direct call does not stop the remaining steps.
		super.onDestroy();
		try {
			if (lockView != null && windowManager != null) {
				windowManager.removeView(lockView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			windowManager.removeView(touchBlocker);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// pagerAdapter is null when the service stopped before displayWeather ran; the
			// resulting exception is only logged.
			pagerAdapter.release();
		} catch (Exception ex) {
			DebugLog.loge(ex);
		}
	}

	@Override
	public void onWeatherResponse(RequestType requestType, String response,
			String error) {
		// Responses for other request types are ignored.
		if (requestType.equals(RequestType.LOCK_WEATHER)) {
			refreshLayout.setRefreshing(false);
			// A response that fails to parse leaves the screen as it was, though the spinner still
			// stops.
			weatherEntity = Utils.parseWeatherEntity(response);
			if (weatherEntity != null) {
				weatherEntity.setUpdatedTime(System.currentTimeMillis());
				// The formatted address is stored with the entity and the entity saved under the
				// address coordinates, which is the key loadWeather looks up next time.
				if (address != null) {
					weatherEntity.setAddressFormatted(address.getFormatted_address
							());
					ApplicationModules.getInstance().saveWeatherData(this,
							String.valueOf(address.getGeometry().getLocation().getLat()),
							String.valueOf(address.getGeometry().getLocation().getLng()),
							weatherEntity);
				}
				displayWeather(weatherEntity);
			}
			refreshLayout.setRefreshing(false);
		}
	}

	/**
	 * The adapter is built once; later calls hand it the new entity, notify it and change the
	 * background.
	 * getCurrently() must be non-null for a non-null entity. The first call registers a page
	 * listener that re-applies the swipe edge, and the swipe listener that unlocks.
	 */
	private void displayWeather(WeatherEntity weatherEntity) {
		boolean firstCall = pagerAdapter == null;
		if (weatherEntity != null) {
			backgroundView.setImageResource(Utils.getBackgroundImage(weatherEntity
					.getCurrently().getIcon()));
			// This local holds the entity's formatted text and shadows the address field.
			String address = weatherEntity.getAddressFormatted();
			if (pagerAdapter == null) {
				pagerAdapter = new WeatherPagerAdapter(this, weatherEntity,
						address, this, this, this, weatherHelper, viewPager);
				viewPager.setAdapter(pagerAdapter);
				pageIndicator.setViewPager(viewPager);
			} else {
				pagerAdapter.setWeather(weatherEntity, address);
			}
		} else {
			if (pagerAdapter == null) {
				pagerAdapter = new WeatherPagerAdapter(this, null, null, this,
						this, this, weatherHelper, viewPager);
				viewPager.setAdapter(pagerAdapter);
				pageIndicator.setViewPager(viewPager);
			}
		}
		// Runs on every call, including a null entity with an existing adapter, where the pages
		// keep their old data.
		pagerAdapter.notifyDataSetChanged();
		if (!firstCall)
			return;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				updateSwipeForPage();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				onUnlockAction();
			}
		});
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		refreshLayout.setRefreshing(false);
	}

	@Override
	public void onWeatherError(RequestType requestType, int error,
			String errorMsg) {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Opens the app the same way as the camera button, but restarts with CLEAR_TOP rather than
	 * CLEAR_TASK, then stops the service and removes the overlay.
	 */
	@Override
	public void onUnlockAction() {
		if (!Utils.isAppRunning(context, "com.renromex.weather")) {
			Intent intent = getPackageManager().getLaunchIntentForPackage("com.renromex.weather");
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		} else {
			if (!BaseApplication.isActivityVisible()) {
				MainActivity.getInstance().finish();
				Intent intent = new Intent(LockScreen.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
		stopSelf();
		this.onDestroy();
	}

	@Override
	public void disallowPageTouch() {
		// Asks the pager's parents, such as the swipe and refresh layouts, not to intercept the
		// current gesture, so a page child can keep it.
		viewPager.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public void dismiss() {
		// Same teardown as the unlock button, without launching anything.
		stopSelf();
		this.onDestroy();
	}

}
