/*
 * Builds request entities from device and app details, turns each into JSON with Gson, encrypts it
 * with SecurityUtil and posts it through one shared HttpNet to a single endpoint. initRequest and
 * feedbackRequest post on a cached thread pool, while uploadExitTime posts on the calling thread.
 * For init, the encrypted answer is decrypted and parsed leniently into an InitResponseEntity. The
 * decrypted JSON is saved in the "init_info" preferences, and then the HttpReturnListener is told
 * the result. Only one instance exists, so every caller shares the same HttpNet and pool.
 */
package com.dq.flashlight.v1.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.dq.flashlight.v1.SecurityUtil;
import com.dq.flashlight.v1.Util;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
	private static HttpManager httpManager = null;
	/**
	 * initRequest sends only while this public flag is false; nothing in this class changes it, so
	 * callers decide when repeat init requests stop.
	 */
	public boolean isRequestInit = false;
	private HttpNet httpNet = null;
	private ExecutorService executorService = null;

	private HttpManager() {
		httpNet = new HttpNet();
		executorService = Executors.newCachedThreadPool();
	}

	/**
	 * Lazy creation with a second null check inside the lock, so two threads racing on first use
	 * still get one instance.
	 */
	public static HttpManager getInstance() {
		if (httpManager == null) {
			synchronized (HttpManager.class) {
				if (httpManager == null) {
					httpManager = new HttpManager();
				}
			}
		}
		return httpManager;
	}

	public void initRequest(final Context context,
			final HttpReturnListener listener) {
		if (!isRequestInit) {
			InitRequestEntity entity = new InitRequestEntity();
			entity.action = "init";
			entity.androidId = Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.i("HttpManager", entity.androidId);
			entity.productId = "flashlight";
			entity.zichannelId = "NBDQ_1";
			entity.facebookInstalled = (context
					.getPackageManager()
					.getLaunchIntentForPackage("com.facebook.katana") != null);
			entity.googleInstalled = (context.getPackageManager()
					.getLaunchIntentForPackage("com.android.vending") != null);
			entity.versionName = getAppVersionName(context, "com.dq.flashlight.v1");
			entity.netWork = Util.getNetworkTypeName(context);
			String orginData = new Gson().toJson(entity);
			final String info = SecurityUtil.encryptData(orginData);

			// The post runs off the calling thread, so the listener callbacks below also run on a
			// pool thread.
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					try {
						String responseData = httpNet.doHttpsPost(
								"https://ads.example/adsdk/api", info);

						// A null or empty answer ends the task without calling either listener
						// method, so the caller hears nothing back.
						if (responseData == null || responseData.isEmpty()) {
							return;
						}
						responseData = SecurityUtil.decryptData(responseData);
						JsonReader jsonReader = new JsonReader(
								new StringReader(responseData));
						jsonReader.setLenient(true);
						InitResponseEntity entity = new Gson().fromJson(
								jsonReader, InitResponseEntity.class);

						// The decrypted text is stored as it came, not re-serialized from the
						// parsed entity, under key "init"; commit writes synchronously, which is
						// acceptable here because this is a pool thread.
						SharedPreferences sp = context.getSharedPreferences(
								"init_info", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("init", responseData);
						edit.commit();

						listener.httpRequestSucc(entity);

					} catch (Exception e) {
						e.printStackTrace();
						listener.httpRequestError();
					}
				}
			});
		}
	}

	public void uploadExitTime(final long exitTime, final Context context) {
		ExitRequestEntity entity = new ExitRequestEntity();
		entity.productId = "flashlight";
		entity.zichannelId = "NBDQ_1";
		entity.androidId = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Milliseconds to whole seconds, truncating: 1500 becomes 1.
		entity.exitTime = exitTime / 1000;
		String orginData = new Gson().toJson(entity);
		String info = SecurityUtil.encryptData(orginData);
		// Called directly, so this blocks the caller for the whole request, and the answer is
		// ignored.
		httpNet.doHttpsPost("https://ads.example/adsdk/api", info);
	}

	/**
	 * Returns null when the package is not installed, so versionName in the init request can be
	 * null.
	 */
	public static String getAppVersionName(Context context, String packageName) {
		String versionName = null;
		try {
			
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(packageName, 0);
			if (packageInfo != null) {
				versionName = packageInfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	public void feedbackRequest(Context context, String content) {
		FeedBackEntity entity = new FeedBackEntity();
		entity.setAndroidId(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
		entity.setProductId("flashlight");
		entity.setContent(content);

		String orginData = new Gson().toJson(entity);
		final String info = SecurityUtil.encryptData(orginData);

		// Fire-and-forget: the answer and any exception are both discarded.
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					httpNet.doHttpsPost("https://ads.example/adsdk/api", info);
				} catch (Exception e) {}
			}
		});
	}
}
