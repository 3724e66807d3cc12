/*
 * Drives the camera torch from one background worker, reached through a lazily made singleton.
 * startFlashing, startFlashingResume and exitFlashing set mFlashType and its counters, then wake
 * the worker. run re-reads the mode on each pass, switches the LED, and waits on mLockToken for
 * the period getFlashPeriod gives. API 24 and up switch the torch through CameraManager; older
 * devices use a legacy Camera opened before the worker starts. On exit the worker closes the
 * camera and clears mThread.
 */
package com.dq.flashlight.v1.CamerUnit;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;
import android.widget.Toast;

import com.dq.flashlight.v1.R;
import com.dq.flashlight.v1.units;

public class LedFlashing implements Runnable{
	//手电筒状态
	private byte mFlashType = FlashConstant.FLASHING_TYPE_NONE;
	private byte mLastFlashType = FlashConstant.FLASHING_TYPE_NONE;

	private Camera m_Camera= null;
	private Context mContext;

	/**
	 * Handles a failed start: clears mThread so the next startThread builds a new worker, then
	 * shows the permission toast.
	 */
	Handler mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			mThread = null;
			Toast.makeText(mContext, mContext.getString(R.string.toast_permission), Toast.LENGTH_SHORT).show();
		}
	};

	@TargetApi(Build.VERSION_CODES.M)
	public void getCameraManager() {
		mCameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
		String[] mCameraIdList;

		try {
			mCameraIdList = mCameraManager.getCameraIdList();
			cameraId = mCameraIdList[0];
		} catch (CameraAccessException e) {
		}
	}

	private static LedFlashing instance = null;
	CameraManager mCameraManager;
	private String cameraId;

	public LedFlashing(Context context) {
		mContext = context;
		if(isNougat())
			getCameraManager();
	}

	/**
	 * Ends the worker's timed wait early, so a new mode applies now rather than after up to five
	 * minutes in OPEN.
	 */
	private void wakeupThread() {
		synchronized (mLockToken) {
			mLockToken.notify();
		}
	}

	private void threadSleep(long times) {
		synchronized (mLockToken) {
			try {
				mLockToken.wait(times);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public static LedFlashing getInstance(Context context) {
		synchronized (units.class) {
			if (instance == null) {
				instance = new LedFlashing(context);
			}
		}
		return instance;
	}

	/**
	 * Starts a temporary mode and keeps the current one to return to; mLastFlashType is set after
	 * startFlashing because that call resets it. Example: from OPEN, NOTIFICATION turns the LED
	 * off three times, then OPEN resumes.
	 */
	public void startFlashingResume(byte type) {

		byte lastType = mFlashType;
		if(type != mFlashType) {
			startFlashing(type);
			mLastFlashType = lastType;
		}
	}

	/**
	 * No-op when type is already active. Without CAMERA permission on API 23 and up, it stores the
	 * mode and requests permission, which needs mContext to be an Activity; any exception posts to
	 * mhandler.
	 */
	public synchronized void startFlashing(byte type) {

		if(type != mFlashType) {

			mExitFlash = false;
			mLastFlashType = FlashConstant.FLASHING_TYPE_NONE;
			if (type == FlashConstant.FLASHING_TYPE_SOS) {
				mSosIndex = 0;
			} else if(type == FlashConstant.FLASHING_TYPE_NOTIFICATION){
				mFlashTimes = 3;
			}
			mFlashType = type;

			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //申请权限
					if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						startThread();

					} else {
						ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA},
								1);
					}
				} else {
					startThread();
				}
			} catch (Exception e) {
				mhandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Creates a worker only if none exists; the closing notify makes an already running worker
	 * re-read the mode.
	 */
	public void startThread() {
		if (mThread == null) {
			if (m_Camera == null) {
				openCamera();
			}
			mThread = new Thread(LedFlashing.this);
			mThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread thread, Throwable throwable) {
					mhandler.sendEmptyMessage(0);
				}
			});
			mThread.start();
		}
		wakeupThread();
	}

	/**
	 * Returns to a saved mode if there is one. Otherwise it goes to NONE, where each pass waits
	 * 1000 ms and counts mWaitCloseTimes from 4 to 3, 2, 1, 0, so the worker exits on the fourth
	 * pass after about three seconds.
	 */
	public void exitFlashing() {

		if(mLastFlashType != FlashConstant.FLASHING_TYPE_NONE) {

			mFlashType = mLastFlashType;
			mLastFlashType = FlashConstant.FLASHING_TYPE_NONE;
		} else {
			mWaitCloseTimes = 4;
			mFlashType = FlashConstant.FLASHING_TYPE_NONE;
		}

		wakeupThread();

	}

	public boolean isFlashOpen() {
		return mFlashType != FlashConstant.FLASHING_TYPE_NONE;
	}
	public byte getType() {
		return  mFlashType;
	}

	private boolean mExitFlash;
	private boolean mLedOpen = false;
	private byte mWaitCloseTimes;
	private byte mFlashTimes;
	/**
	 * Position 0 to 8 in the SOS pattern.
	 */
	private byte mSosIndex;
	private LockToken mLockToken = new LockToken();
	private Thread mThread = null;
	private SurfaceView mSurView;

	public void setSurView(SurfaceView surView) {
		mSurView = surView;
	}

	/**
	 * Runs after each off switch. When the NOTIFICATION count reaches zero, it returns to the
	 * saved mode or exits at once, skipping the idle countdown. SOS wraps mSosIndex from 8 to 0,
	 * giving nine flashes per pattern.
	 */
	private void checkFlashDate() {
		if (mFlashType == FlashConstant.FLASHING_TYPE_NOTIFICATION && mFlashTimes > 0) {
			mFlashTimes--;
			if (mFlashTimes == 0) {
				if(mLastFlashType != FlashConstant.FLASHING_TYPE_NONE) {

					mFlashType = mLastFlashType;
					mLastFlashType = FlashConstant.FLASHING_TYPE_NONE;
				} else {
					mFlashType = FlashConstant.FLASHING_TYPE_NONE;
					mExitFlash = true;
				}
            }
		} else if (mFlashType == FlashConstant.FLASHING_TYPE_SOS){
			if(mSosIndex >= 8) {
				mSosIndex = 0;
			} else {
				mSosIndex++;
			}
		}

	}
	
	/**
	 * Computed before lightSwitch flips the LED, so in blinking modes a value read while the LED
	 * is off is how long it will stay on, and the reverse.
	 */
	private long getFlashPeriod() {
		
		long ledPeriod = -1;
		
		switch (mFlashType) {
		case FlashConstant.FLASHING_TYPE_NONE:
			ledPeriod = 1000;
			break;
		case FlashConstant.FLASHING_TYPE_OPEN:
			ledPeriod = 300 * 1000;//5分钟
			break;				
		case FlashConstant.FLASHING_TYPE_INCALL:
			ledPeriod = 25;
			break;
		case FlashConstant.FLASHING_TYPE_NOTIFICATION:
			ledPeriod = 500;
			break;
		case FlashConstant.FLASHING_TYPE_WARNING:
			ledPeriod = 200;
			break;
		case FlashConstant.FLASHING_TYPE_80HZ:
			ledPeriod = 6;
			break;
		case FlashConstant.FLASHING_TYPE_60HZ:
			ledPeriod = 8;
			break;
		case FlashConstant.FLASHING_TYPE_40HZ:
			ledPeriod = 13;
			break;
		case FlashConstant.FLASHING_TYPE_20HZ:
			ledPeriod = 25;
			break;
		case FlashConstant.FLASHING_TYPE_SOS:
			
			// Coming on time: indices 0-2 and 6-8 get 300 ms and 3-5 get 800 ms, so three short,
			// three long, three short.
			if (mLedOpen == false) {
				if (mSosIndex/3 == 0 || mSosIndex/3 == 2 ) {
					ledPeriod = 300;
				} else {
					ledPeriod = 800;
				}
			} else {
				// Gap after a flash: 300 ms within the short groups, 800 ms after indices 2 to 5,
				// and 2000 ms after index 8.
				if (mSosIndex == 0 || mSosIndex == 1 || mSosIndex == 6 || mSosIndex == 7) {
					ledPeriod = 300;
				} else if(mSosIndex == 8) {
					ledPeriod = 2000;
				} else {
					ledPeriod = 800;
				}
			}
			
			break;
		default:
			break;
			
		}
		
		return ledPeriod;
	}
	
	public void openCamera() {
		if (! isNougat()) {
			if (m_Camera == null) {
				try {
					m_Camera= Camera.open();
				} catch (Exception e) {
					e.printStackTrace();
					m_Camera = null;
				}
			}
		}
	}


	private void closeCamera() {
		if (! isNougat()) {
			
			if (m_Camera != null) {
				try {
					m_Camera.release();
					m_Camera = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	@Override
	public void run() {
		long ledPeriod;

		while (true) {
			if (mExitFlash) {
				break;
			}
			
			ledPeriod = getFlashPeriod();

			if (mFlashType == FlashConstant.FLASHING_TYPE_OPEN) {
				if (mLedOpen == false) {
					lightSwitch(true);
				}
			} else if (mFlashType == FlashConstant.FLASHING_TYPE_NONE) {
				if (mLedOpen) {
						lightSwitch(false);
				}
				
				mWaitCloseTimes--;
				if (mWaitCloseTimes <= 0) {
					mExitFlash = true;
					break;
				}
				
			} else {
				if (mLedOpen) {
					lightSwitch(false);
					checkFlashDate();
				} else {
					lightSwitch(true);
				}
			
			}

			threadSleep(ledPeriod);
		}
		
		closeCamera();
		
		// Clearing mThread last lets the next startThread start a new worker. A start that came
		// while this worker was leaving found mThread still set, so the worker is started here.
		synchronized (this) {
			mThread = null;
			if (mFlashType != FlashConstant.FLASHING_TYPE_NONE) {
				// Cleared first, or the new worker would stop at its first check.
				mExitFlash = false;
				startThread();
			}
		}
	}
	
	/**
	 * Records the state first. The legacy path starts the preview and calls setParameters only
	 * when the flash mode doesn't already contain the target mode.
	 */
	private void lightSwitch(boolean bOpenFlash) {
		
		mLedOpen = bOpenFlash;
		
		if (bOpenFlash) {
			if (isNougat()) {
				toggleMarshmallowFlashlight(true);
			} else {
				m_Camera.startPreview();

				Camera.Parameters parameter = m_Camera.getParameters();
				if (!parameter.getFlashMode().contains(Camera.Parameters.FLASH_MODE_TORCH))
				{

					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					m_Camera.setParameters(parameter);
				}
			}
		} else {
			if (isNougat()) {
				toggleMarshmallowFlashlight(false);
			} else {
				Camera.Parameters parameter = m_Camera.getParameters();
				if (!parameter.getFlashMode().contains(Camera.Parameters.FLASH_MODE_OFF))
				{
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					m_Camera.setParameters(parameter);
				}
				
			}
		}
	}


	@TargetApi(Build.VERSION_CODES.M)
	void toggleMarshmallowFlashlight(boolean enable) {

		try {
			mCameraManager.setTorchMode(cameraId, enable);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * API 24 picks the torch path, while startFlashing checks permission from API 23.
	 */
	public boolean isNougat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
	}

}
