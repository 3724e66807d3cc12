/*
 * Reports ad events for four slots chosen by type: 0, 1 and 2 each have their own field, and any
 * other value uses the fourth. Each slot keeps the last parsed server answer for that type, and
 * the show_id in that answer links the calls. uploadShowEvent posts a show and stores the answer.
 * uploadClickEvent reads that answer's show_id, posts a click and then empties the slot.
 * uploadErrorEvent stores its answer with status forced to 1, so the next show for that type
 * carries the show_id and empties the slot first. Requests go out encrypted on a cached pool, and
 * all failures are dropped silently.
 */
package com.dq.flashlight.v1.http;

import android.content.Context;
import android.provider.Settings;

import com.dq.flashlight.v1.SecurityUtil;
import com.dq.flashlight.v1.Util;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUploadManager {
	private static HttpUploadManager httpUploadManager = null;
	private HttpNet httpNet = null;
	private ExecutorService executorService = null;

	/**
	 * Each slot is written by pool threads after a response arrives and read or cleared by the
	 * calling thread.
	 */
	private UploadResponseEntity mEntityBanner;
	private UploadResponseEntity mEntityNative;
	private UploadResponseEntity mEntityInterstitial;
	private UploadResponseEntity mEntityAbout;

	private HttpUploadManager() {
		httpNet = new HttpNet();
		executorService = Executors.newCachedThreadPool();
	}

	public static HttpUploadManager getInstance() {
		if (httpUploadManager == null) {
			// Locks the HttpManager class monitor, the same lock HttpManager.getInstance uses,
			// rather than this class.
			synchronized (HttpManager.class) {
				if (httpUploadManager == null) {
					httpUploadManager = new HttpUploadManager();
				}
			}
		}
		return httpUploadManager;
	}

	public void uploadShowEvent(final Context context, String siteId,
			String ader_id, String elementId, final int type) {
		UploadRequestEntity entity = new UploadRequestEntity();
		entity.setAction("show");
		entity.setZichannelId("NBDQ_1");
		entity.setSiteId(siteId);
		entity.setAder_id(ader_id);
		entity.setAndroidId(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
		entity.element_id = elementId;
		entity.netWork = Util.getNetworkTypeName(context);

		// Same type mapping as below: type 5, for example, falls to the else branch and uses
		// mEntityAbout.
		UploadResponseEntity mEntity = null;
		if(type == 0) {
			mEntity = mEntityBanner;
		}else if(type == 1) {
			mEntity = mEntityNative;
		}else if(type == 2) {
			mEntity = mEntityInterstitial;
		}else{
			mEntity = mEntityAbout;
		}
		
		// Only an answer with status 1 is used, for example one stored by uploadErrorEvent. The
		// slot is emptied even when getData() fails, which leaves show_id null.
		if(mEntity != null && mEntity.status == 1) {
			try {
				entity.show_id =mEntity.getData().getShow_id();
			} catch (Exception e) {}
			if (type == 0) {
				mEntityBanner = null;
			} else if (type == 1) {
				mEntityNative = null;
			} else if (type == 2) {
				mEntityInterstitial = null;
			} else {
				mEntityAbout = null;
			}
		}
			
		String orginData = new Gson().toJson(entity);
		final String info = SecurityUtil.encryptData(orginData);
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// An answer that fails to decrypt or parse is dropped: thrown here, it would end the app.
				try {
					String encResponse = httpNet.doHttpsPost("https://ads.example/adsdk/api", info);
					if (encResponse != null && !encResponse.isEmpty()) {
						String response = SecurityUtil.decryptData(encResponse);
						JsonReader jsonReader = new JsonReader(new StringReader(
								response));
						jsonReader.setLenient(true);
						// The new answer replaces whatever the slot holds, which may already be
						// null after the clearing above.
						if (type == 0) {
							mEntityBanner = new Gson().fromJson(jsonReader,
									UploadResponseEntity.class);
						} else if (type == 1) {
							mEntityNative = new Gson().fromJson(jsonReader,
									UploadResponseEntity.class);
						} else if (type == 2) {
							mEntityInterstitial = new Gson().fromJson(jsonReader,
									UploadResponseEntity.class);
						} else {
							mEntityAbout = new Gson().fromJson(jsonReader,
									UploadResponseEntity.class);
						}
					} 
				} catch (Exception e) {}
			}
		});
	}

	/**
	 * Nothing is sent unless a stored answer exists for this type. The click must therefore follow
	 * a show or error answer that has already come back.
	 */
	public void uploadClickEvent(final int type) {
		UploadResponseEntity mEntity = null;
		if(type == 0) {
			mEntity = mEntityBanner;
		}else if(type == 1) {
			mEntity = mEntityNative;
		}else if(type == 2) {
			mEntity = mEntityInterstitial;
		}else{
			mEntity = mEntityAbout;
		}
		// A missing data object throws inside this try, so no click is posted and the slot stays
		// as it was.
		if(mEntity != null) {
			try {
				UploadClickRequestEntity entity = new UploadClickRequestEntity();
				entity.show_id = mEntity.getData().getShow_id();
				String orginData = new Gson().toJson(entity);
				final String info = SecurityUtil.encryptData(orginData);
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						httpNet.doHttpsPost("https://ads.example/adsdk/api", info);
						// The slot is cleared only after the post returns, so a second click
						// before then reuses the same show_id.
						if (type == 0) {
							mEntityBanner = null;
						} else if (type == 1) {
							mEntityNative = null;
						} else if (type == 2) {
							mEntityInterstitial = null;
						} else {
							mEntityAbout = null;
						}
					}
				});
			} catch (Exception e) {}
			
		}
	}
	/**
	 * The outer try covers building and encrypting the request, so a failure there sends nothing.
	 */
	public void uploadErrorEvent(Context context, String siteId,
			String ader_id, int errorCode, String elementId, final int type) {
		try {
			UploadErrorRequestEntity entity = new UploadErrorRequestEntity();
			entity.setZichannelId("NBDQ_1");
			entity.setSiteId(siteId);
			entity.setAder_id(ader_id);
			entity.setAndroidId(Settings.Secure.getString(
					context.getContentResolver(), Settings.Secure.ANDROID_ID));
			entity.setError(errorCode);
			entity.element_id = elementId;
			entity.netWork = Util.getNetworkTypeName(context);
			String orginData = new Gson().toJson(entity);
			final String info = SecurityUtil.encryptData(orginData);
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					// As in uploadShowEvent, a bad answer is dropped rather than thrown.
					try {
						String encResponse = httpNet.doHttpsPost("https://ads.example/adsdk/api",
								info);
						if (encResponse != null && !encResponse.isEmpty()) {
							String response = SecurityUtil
									.decryptData(encResponse);
							JsonReader jsonReader = new JsonReader(
									new StringReader(response));
							jsonReader.setLenient(true);
							if (type == 0) {
								mEntityBanner = new Gson().fromJson(jsonReader,
										UploadResponseEntity.class);
								// Forcing status to 1 makes the next uploadShowEvent of type 0
								// copy this answer's show_id, whatever status the server returned.
								mEntityBanner.status = 1;
							} else if (type == 1) {
								mEntityNative = new Gson().fromJson(jsonReader,
										UploadResponseEntity.class);
								mEntityNative.status = 1;
							} else if (type == 2) {
								mEntityInterstitial = new Gson().fromJson(jsonReader,
										UploadResponseEntity.class);
								mEntityInterstitial.status = 1;
							} else {
								mEntityAbout = new Gson().fromJson(jsonReader,
										UploadResponseEntity.class);
								mEntityAbout.status = 1;
							}
						}
					} catch (Exception e) {}
				}
			});
		} catch (Exception e) {}
	}
}
