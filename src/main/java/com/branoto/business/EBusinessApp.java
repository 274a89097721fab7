/*
 * Sets up process-wide services when the app starts and hands them out through static getters.
 * onCreate stores the application context, creates the HttpManager, configures the shared
 * ImageLoader, optionally installs a CrashReporter, then starts GCM registration. The static
 * context and manager exist only once onCreate has run. The four DisplayImageOptions factories
 * give adapters image settings that differ only in the fallback drawable and in corner rounding.
 * Registration ends here when an id is already stored, or later in GCMIntentService.onRegistered;
 * both save it under "key_gcm_id" and start ServerRequest.
 */
package com.branoto.business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.branoto.business.config.Define;
import com.branoto.business.http.HttpManager;
import com.branoto.business.property.EBizProperty;
import com.branoto.business.report.CrashReporter;
import com.branoto.business.service.ServerRequest;
import com.branoto.business.utils.Log;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class EBusinessApp extends Application {
	private static final String TAG = EBusinessApp.class.getSimpleName();
	private static Context mContext = null;
	private static HttpManager httpManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "[Nimbus App] onCreate ==================================");
		
		// The context is stored before the manager is built, so later lazy creation in
		// getHttpManager uses the same application context.
		mContext = getApplicationContext();
		httpManager = HttpManager.getInstance(mContext);
		// This must run before any displayImage call, because the adapters use
		// ImageLoader.getInstance() without configuring it.
		initImageLoader(this);

		if ( Define.DEBUG_CRASH ) {
			new CrashReporter(this);
		}
		registerGcm();
	}

	@Override
	public void onTerminate() {
		Log.i(TAG, "[Nimbus App] onTerminate ==================================");
		super.onTerminate();
	}

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Returns the manager made in onCreate, and builds one from the stored application context the
	 * first time it is found null.
	 */
	public static HttpManager getHttpManager() {
		if (httpManager == null) {
			httpManager = HttpManager.getInstance(mContext);
		}

		return httpManager;
	}
	
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// NORM_PRIORITY - 2 is 5 - 2 = 3, so loader threads run below the normal priority of the
		// UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO serves the newest request first, so rows that just scrolled into view load before
		// rows already scrolled past.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
	
	public static DisplayImageOptions getDefaultOption(){
		// RoundedBitmapDisplayer(250) rounds corners with a 250 px radius. RGB_565 decodes at 2
		// bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.img_noimage3)
				.resetViewBeforeLoading(false)
				.displayer(new RoundedBitmapDisplayer(250))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return mOptions;
	}
	
	/**
	 * Same as getDefaultOption without the rounded displayer; the two Branoto variants below
	 * repeat this pair with the brand logo as the failure image.
	 */
	public static DisplayImageOptions getNoRoundOption(){
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.img_noimage3)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return mOptions;
	}
	
	public static DisplayImageOptions getDefaultBranotoOption(){
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.branoto_logo)
				.resetViewBeforeLoading(false)
				.displayer(new RoundedBitmapDisplayer(250))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return mOptions;
	}
	
	public static DisplayImageOptions getNoRoundBranotoOption(){
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.branoto_logo)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return mOptions;
	}

	public void registerGcm() {
		Log.e(TAG, "[Nimbus App] === start registerGcm() ================");

		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);

		final String regId = GCMRegistrar.getRegistrationId(this);

		// An empty id means none is stored yet. register() is asynchronous, and its result arrives
		// in GCMIntentService.onRegistered, which saves the id and starts ServerRequest just as
		// the else branch does.
		if ( regId.equals("") ) {
			Log.e(TAG,  "[Nimbus App] - not found gcm id request gcm id ");
			GCMRegistrar.register(this, Define.GCM_SENDER_ID);
		} else {
			Log.e(MainActivity.class.getSimpleName(), "[Nimbus App] find gcm id --- " + regId);
			EBizProperty.getInstance(getApplicationContext()).putString("key_gcm_id", regId);

			Intent service_intent = new Intent(this, ServerRequest.class);
			startService(service_intent);
			Log.e(EBusinessApp.class.getSimpleName(), regId);
		}
	}
}
