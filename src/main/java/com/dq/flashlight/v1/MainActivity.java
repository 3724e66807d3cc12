/*
 * Drives a flashlight screen made of paired front and B controls. Each control starts or stops an
 * LED mode (steady, SOS, police, 20/40/60/80) through the LedFlashing singleton, and a visible B
 * half marks the mode that is running. onCreate injects the views, then initListener sets up
 * LedFlashing, the units instance, the SensorService binding and a broadcast receiver. initView
 * then builds a three-page looping ViewPager and applies the saved background plan; initView needs
 * the units instance that initListener stores, so this order matters. An init request answered
 * through httpRequestSucc or httpRequestError decides what AdmobPlugin shows, and the back key
 * offers a dialog whose exit path uploads the time spent before finishing.
 */
package com.dq.flashlight.v1;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dq.flashlight.v1.CamerUnit.FlashConstant;
import com.dq.flashlight.v1.CamerUnit.LedFlashing;
import com.dq.flashlight.v1.adapter.MyDemoAdapter;
import com.dq.flashlight.v1.fragment.MyDemoFragment2;
import com.dq.flashlight.v1.fragment.MyDemoFragment3;
import com.dq.flashlight.v1.http.HttpManager;
import com.dq.flashlight.v1.http.HttpReturnListener;
import com.dq.flashlight.v1.http.InitResponseEntity;
import com.dq.flashlight.v1.service.NeNotificationService;
import com.dq.flashlight.v1.service.SensorService;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements HttpReturnListener{
	/**
	 * ButterKnife.inject fills these fields in onCreate. A front control and its B twin share one
	 * handler, and IsOtherOpen reads the B half's visibility as the sign that its mode is running.
	 */
	@InjectView(R.id.btn_open)		RelativeLayout btnOpen;
	@InjectView(R.id.btn_open_b)		RelativeLayout btnOpenB;
	@InjectView(R.id.btn_SOS)		RelativeLayout btnSOS;
	@InjectView(R.id.btn_SOS_b)	RelativeLayout btnSOSB;
	@InjectView(R.id.btn_Police)		RelativeLayout btnPolice;
	@InjectView(R.id.btn_Police_b)		RelativeLayout btnPoliceB;
	@InjectView(R.id.btn_20HZ)		RelativeLayout btn20HZ;
	@InjectView(R.id.btn_20HZ_b)		RelativeLayout btn20HZB;
	@InjectView(R.id.btn_40HZ)		RelativeLayout btn40HZ;
	@InjectView(R.id.btn_40HZ_b)	RelativeLayout btn40HZB;
	@InjectView(R.id.btn_settiing)	RelativeLayout btnSettiing;
	@InjectView(R.id.btn_settiing_b)	RelativeLayout btnSettiingB;
	@InjectView(R.id.btn_about)	RelativeLayout btnAbout;
	@InjectView(R.id.btn_about_b)		RelativeLayout btnAboutB;
	@InjectView(R.id.btn_60HZ)		RelativeLayout btn60HZ;
	@InjectView(R.id.btn_60HZ_b)		RelativeLayout btn60HZB;
	@InjectView(R.id.btn_80HZ)		RelativeLayout btn80HZ;
	@InjectView(R.id.btn_80HZ_b)		RelativeLayout btn80HZB;
	@InjectView(R.id.btn_upvote)		RelativeLayout btnUpvote;
	@InjectView(R.id.btn_upvote_b)		RelativeLayout btnUpvoteB;
	@InjectView(R.id.page)			NoSwipeViewPager page;
	@InjectView(R.id.sett)			ImageView sett;
	@InjectView(R.id.deleteads)	TextView deleteads;
	@InjectView(R.id.sett_b)			ImageView settB;
	@InjectView(R.id.deleteads_b)	TextView deleteadsB;
	@InjectView(R.id.about)			ImageView about;
	@InjectView(R.id.about_text)	TextView aboutText;
	@InjectView(R.id.about_b)		ImageView aboutB;
	@InjectView(R.id.about_text_b)	TextView aboutTextB;
	@InjectView(R.id.img_upvote)	ImageView imgUpvote;
	@InjectView(R.id.upvote_text)	TextView upvoteText;
	@InjectView(R.id.img_upvote_b)	ImageView imgUpvoteB;
	@InjectView(R.id.upvote_text_b)	TextView upvoteTextB;

	/**
	 * Background plan selectors; onClick maps set_a to set_d onto PLANA to PLAND.
	 */
	@InjectView(R.id.set_a)			Button setA;
	@InjectView(R.id.set_b)		Button setB;
	@InjectView(R.id.set_c)		Button setC;
	@InjectView(R.id.set_d)		Button setD;
	@InjectView(R.id.surView)		SurfaceView surView;
	@InjectView(R.id.banner_container)	LinearLayout bannerContainer;

	Intent start;
	units us;
	SensorService senService;
	LedFlashing mLedFlashing;
	LightOpenBroadCastReceiver receiver;
	MyDemoFragment2 fr;
	MyDemoFragment3 fr3;
	/**
	 * Fragments behind the pager; initView adds three, the last being an extra page used to wrap
	 * around.
	 */
	private List<Fragment> list = new ArrayList<Fragment>();
	private boolean isruning=true;
	/**
	 * Time in ms of the last accepted click; starting at 0 lets the first click always pass the
	 * 400 ms check.
	 */
	private long lastClickTime=0;
	/**
	 * Index of the last page (list size minus one); landing on it makes the pager jump back to
	 * page 0.
	 */
	private int mCount;
	/**
	 * Page to settle on when scrolling stops; set in onPageSelected.
	 */
	private int mPagePosition;

	/**
	 * Plan numbers saved under the key back via savePlane and read again with getPlane in
	 * initView; only these four values change the selector and control colors.
	 */
	public static final int PLANA=1;
	public static final int PLANB=2;
	public static final int PLANC=3;
	public static final int PLAND=4;
	private Activity activity;
	/**
	 * Wall-clock ms at onCreate; LeaveTask subtracts it from the exit time to get the session
	 * length that uploadExitTime sends.
	 */
	private long enterTime;

	/**
	 * The cast needs SensorService to return its LocalBinder from the bind; until
	 * onServiceConnected runs, senService stays null.
	 */
	private ServiceConnection mConnection=new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			senService = ((SensorService.LocalBinder)service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			senService.stopI();
		}
	};

	/**
	 * Handed to AdmobPlugin.setActivity. Any message it receives enables swiping and advances the
	 * pager by one page, and the page-change listener then wraps the last page back to 0. The
	 * no-argument Handler binds to the looper of the thread that constructs the activity.
	 */
	Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			page.setCanSwipe(true);
			int currentItem = page.getCurrentItem();
			page.setCurrentItem(currentItem+1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws; the
		// fullscreen flag hides the status bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);

		activity=this;
		enterTime=System.currentTimeMillis();
		// Injection runs right after setContentView so that every field used by initListener and
		// initView is already set, surView included.
		ButterKnife.inject(this);
		AdmobPlugin.setActivity(this,mHandle);

		initListener();
		initView();

		// first_use defaults to true, so on the very first launch this branch only records false.
		// From the second launch on, the steady light is switched on through btnOpen and the
		// camera permission is requested with code 1.
		SharedPreferences sp = getSharedPreferences("settings", Context.MODE_PRIVATE);
		boolean first_use = sp.getBoolean("first_use", true);
		if (!first_use){
			// performClick goes through onClick, where lastClickTime 0 lets it past the debounce;
			// the permission result arrives in onRequestPermissionsResult.
			btnOpen.performClick();
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
		}else{
			Editor edit = sp.edit();
			edit.putBoolean("first_use", false);
			edit.commit();
		}

		// The reply comes back to this activity's httpRequestSucc or httpRequestError.
		HttpManager.getInstance().initRequest(this, this);
	}

	private void initListener() {
		//Notification service
		if(Build.VERSION.SDK_INT > 20) {
			String enabledListeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
			if(enabledListeners !=null){
				if (!enabledListeners.contains(NeNotificationService.class.getName())) {
					Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					startActivity(intent);
				}
			}
		}
		//bind service
		mLedFlashing= LedFlashing.getInstance(this);
		// LedFlashing receives the injected surView here, so this line depends on
		// ButterKnife.inject having run.
		mLedFlashing.setSurView(surView);
		us= units.getInstance();
		// initView calls us.getPlane, so this assignment has to happen before initView.
		us.setContext(getApplicationContext());

		us.notifiOpen=true;
		start = new Intent(this, SensorService.class);
		// BIND_AUTO_CREATE creates SensorService if needed; the connection callback arrives later,
		// so senService is null at first.
		bindService(start, mConnection, Context.BIND_AUTO_CREATE);

		//receiver
		receiver=new LightOpenBroadCastReceiver();
		IntentFilter lightFilter=new IntentFilter();
		lightFilter.addAction("dianqu.ligth");
		// The receiver stays registered for this action until onDestroy unregisters it.
		registerReceiver(receiver,lightFilter);
	}

	private void initView() {
		// Only the front views of the ten controls go in; changeBackground recolors each of them
		// and never the B halves.
		viewlist.add(btnOpen);
		viewlist.add(btnSOS);
		viewlist.add(btnPolice);
		viewlist.add(btn20HZ);
		viewlist.add(btn40HZ);
		viewlist.add(btn60HZ);
		viewlist.add(btn80HZ);
		viewlist.add(btnAbout);
		viewlist.add(btnSettiing);
		viewlist.add(btnUpvote);

		fr=new MyDemoFragment2();
		fr3=new MyDemoFragment3();

		// fr3 is created just above because changeBackground forwards the plan to it only when it
		// is non-null.
		changeBackground(us.getPlane("back"));
		list.add(fr);
		list.add(fr3);
		// The third page is a new MyDemoFragment2, which gives mCount = 2. For example, when
		// mHandle moves from page 1 to item 2, onPageSelected(2) stores 0 and SCROLL_STATE_IDLE
		// calls setCurrentItem(0, false), so moving forward loops without animation.
		list.add(new MyDemoFragment2());
		mCount = list.size() - 1;
		page.setAdapter(new MyDemoAdapter(getSupportFragmentManager(), list));
		page.setCurrentItem(0);

		page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With a single page there is no wrap target, so mPagePosition is left unchanged.
				if (list.size() > 1) {
					if (position >= mCount) {
						mPagePosition = 0 ;
					} else {
						mPagePosition = position ;
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int pState) {
				// When no wrap is due, mPagePosition equals the current page, so this call leaves
				// the pager where it is.
				if (pState == ViewPager.SCROLL_STATE_IDLE) {
					page.setCurrentItem(mPagePosition, false);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdmobPlugin.resume();
		// The flash can be on in steady mode while the front open button still shows. In that case
		// the open pair is flipped, and IsOtherOpen turns back any mode pair whose B half is
		// visible.
		if (LedFlashing.getInstance(getApplicationContext()).getType()==FlashConstant.FLASHING_TYPE_OPEN &&LedFlashing.getInstance(getApplicationContext()).isFlashOpen() && btnOpen.getVisibility()==View.VISIBLE)
		{
			us.flipit(btnOpen,btnOpenB);
			IsOtherOpen();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdmobPlugin.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown undoes initListener: the notification flag is cleared, the light is stopped,
		// the service is stopped and unbound, and the receiver is unregistered.
		us.notifiOpen=false;
		if (mLedFlashing.isFlashOpen()) {
			mLedFlashing.exitFlashing();
		}
		// The bind connects asynchronously, so an early destroy may come before senService is set.
		if (senService != null) {
			senService.stopI();
		}
		senService=null;
		unbindService(mConnection);
		unregisterReceiver(receiver);
		isruning=false;

		AdmobPlugin.destroy();
	}

	/**
	 * Checks SOS, police, 20, 40, 60 and 80 in that order. It flips back only the first pair whose
	 * B half is visible and returns true; if none is visible it returns false and changes nothing.
	 */
	public boolean IsOtherOpen(){
		boolean isOpen=true;
		if (btnSOSB.getVisibility()==View.VISIBLE) {
			us.flipit(btnSOSB,btnSOS);
		}else if  (btnPoliceB.getVisibility()==View.VISIBLE) {
			us.flipit(btnPoliceB,btnPolice);
		}else if  (btn20HZB.getVisibility()==View.VISIBLE) {
			us.flipit(btn20HZB, btn20HZ);
		}else if  (btn40HZB.getVisibility()==View.VISIBLE) {
			us.flipit(btn40HZB, btn40HZ);
		}else if  (btn60HZB.getVisibility()==View.VISIBLE) {
			us.flipit(btn60HZB, btn60HZ);
		}else if  (btn80HZB.getVisibility()==View.VISIBLE) {
			us.flipit(btn80HZB, btn80HZ);
		}else{
			isOpen=false;
		}
		return isOpen;
	}
	
	/**
	 * Flips the steady-light pair to its B half if the front still shows, so starting a mode also
	 * updates the open button.
	 */
	public void IsFlashLightOpen() {
		if  ( btnOpen.getVisibility()==View.VISIBLE) {
			us.flipit(btnOpen, btnOpenB);
		}
	}

	@OnClick({R.id.btn_open_b, R.id.btn_open,R.id.btn_Police,R.id.btn_Police_b,R.id.btn_SOS,R.id.btn_SOS_b,
			R.id.btn_20HZ,R.id.btn_20HZ_b,R.id.btn_40HZ,R.id.btn_40HZ_b,R.id.btn_settiing,R.id.btn_settiing_b,R.id.btn_about,R.id.btn_about_b,R.id.btn_upvote,R.id.btn_upvote_b,R.id.btn_60HZ,R.id.btn_60HZ_b,R.id.btn_80HZ,R.id.btn_80HZ_b,
			R.id.set_a,R.id.set_b,R.id.set_c,R.id.set_d})
	public void onClick(View view){
		// Clicks within 400 ms of the last accepted one are dropped. For example, after a click
		// accepted at 1000, a tap at 1400 is ignored and one at 1401 passes. Only accepted clicks
		// update lastClickTime.
		if (System.currentTimeMillis()-lastClickTime<=400) {
			return;
		}
		lastClickTime=System.currentTimeMillis();
		switch (view.getId()) {
		case R.id.btn_open:
			us.flipit(btnOpen, btnOpenB);
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_OPEN);

			break;
		case R.id.btn_open_b:
			// If a mode was active, IsOtherOpen flips its pair back too, so closing from the open
			// button's B half clears every lit control.
			if (IsOtherOpen()) {
				mLedFlashing.exitFlashing();
			}
			mLedFlashing.exitFlashing();
			us.flipit(btnOpenB, btnOpen);

			break;
		// Every mode start follows the same order: flip its own pair, flip the open pair through
		// IsFlashLightOpen, let IsOtherOpen turn back a visible B half, then start LedFlashing
		// with the mode's FlashConstant type.
		case R.id.btn_Police:
			us.flipit(btnPolice,btnPoliceB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_WARNING);

			break;
		// Every mode stop flips its own pair back, also returns the open button to its front half,
		// and then stops the LED.
		case R.id.btn_Police_b:
			us.flipit(btnPoliceB,btnPolice);
			us.flipit(btnOpenB, btnOpen);
			mLedFlashing.exitFlashing();

			break;
		case R.id.btn_SOS:
			us.flipit(btnSOS,btnSOSB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_SOS);

			break;
		case R.id.btn_SOS_b:
			us.flipit(btnOpenB, btnOpen);
			us.flipit(btnSOSB,btnSOS);
			mLedFlashing.exitFlashing();

			break;

		case R.id.btn_20HZ:
			us.flipit(btn20HZ, btn20HZB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_20HZ);

			break;
		case R.id.btn_20HZ_b:
			us.flipit(btn20HZB,btn20HZ);
			us.flipit(btnOpenB, btnOpen);
			mLedFlashing.exitFlashing();

			break;

		case R.id.btn_40HZ:
			us.flipit(btn40HZ, btn40HZB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_40HZ);

			break;
		case R.id.btn_40HZ_b:
			us.flipit(btn40HZB, btn40HZ);
			us.flipit(btnOpenB, btnOpen);
			mLedFlashing.exitFlashing();

			break;

		case R.id.btn_60HZ:
			us.flipit(btn60HZ, btn60HZB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_60HZ);

			break;
		case R.id.btn_60HZ_b:
			us.flipit(btn60HZB, btn60HZ);
			us.flipit(btnOpenB, btnOpen);
			mLedFlashing.exitFlashing();

			break;
		case R.id.btn_80HZ:
			us.flipit(btn80HZ, btn80HZB);
			IsFlashLightOpen();
			IsOtherOpen();
			mLedFlashing.startFlashing(FlashConstant.FLASHING_TYPE_80HZ);

			break;
		case R.id.btn_80HZ_b:
			us.flipit(btn80HZB, btn80HZ);
			us.flipit(btnOpenB, btnOpen);
			mLedFlashing.exitFlashing();

			break;

		case R.id.btn_about:
			Intent about=new Intent(this,AboutActivity.class);
			startActivity(about);

			break;
		case R.id.btn_settiing:
			Intent setting=new Intent(this,SettingActivity.class);
			startActivity(setting);

			break;
		case R.id.btn_upvote:
			AdmobPlugin.goGooglePlay();

			break;
			// Each plan button repaints at once and saves the choice under back, which initView
			// reads on the next start.
			case R.id.set_a:
			changeBackground(PLANA);
			units.getInstance().savePlane("back",PLANA);
			break;
			case R.id.set_b:
			changeBackground(PLANB);
			units.getInstance().savePlane("back",PLANB);
			break;
			case R.id.set_c:
			changeBackground(PLANC);
			units.getInstance().savePlane("back",PLANC);
			break;
			case R.id.set_d:
			changeBackground(PLAND);
			units.getInstance().savePlane("back",PLAND);
			break;
		// Taps on btn_about_b, btn_settiing_b and btn_upvote_b also land here, because only the
		// front ids of those controls have cases.
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdmobPlugin.stop();
	}

	/**
	 * Forwards the plan to fr3 when it exists, then marks the chosen selector with its _select
	 * drawable and gives each front control the plan's color. A plan outside 1 to 4 changes
	 * neither the selectors nor the controls.
	 */
	private void changeBackground(int plan) {
		if (fr3!=null) {
			fr3.changeBackground(plan);
		}
		if (plan==PLANA) {
			setA.setBackground(this.getResources().getDrawable(R.drawable.sb_a_select));
			setB.setBackground(this.getResources().getDrawable(R.drawable.sb_b));
			setC.setBackground(this.getResources().getDrawable(R.drawable.sb_c));
			setD.setBackground(this.getResources().getDrawable(R.drawable.sb_d));
			for (int i = 0; i < viewlist.size(); i++) {
				viewlist.get(i).setBackground(this.getResources().getDrawable(R.color.color1_0));
			}
		}else if (plan==PLANB) {
			setA.setBackground(this.getResources().getDrawable(R.drawable.sb_a));
			setB.setBackground(this.getResources().getDrawable(R.drawable.sb_b_select));
			setC.setBackground(this.getResources().getDrawable(R.drawable.sb_c));
			setD.setBackground(this.getResources().getDrawable(R.drawable.sb_d));
			for (int i = 0; i < viewlist.size(); i++) {
				viewlist.get(i).setBackground(this.getResources().getDrawable(R.color.color2_0));
			}
		}else if (plan==PLANC) {
			setA.setBackground(this.getResources().getDrawable(R.drawable.sb_a));
			setB.setBackground(this.getResources().getDrawable(R.drawable.sb_b));
			setC.setBackground(this.getResources().getDrawable(R.drawable.sb_c_select));
			setD.setBackground(this.getResources().getDrawable(R.drawable.sb_d));
			for (int i = 0; i < viewlist.size(); i++) {
				viewlist.get(i).setBackground(this.getResources().getDrawable(R.color.color3_0));
			}
		}else if (plan==PLAND) {
			setA.setBackground(this.getResources().getDrawable(R.drawable.sb_a));
			setB.setBackground(this.getResources().getDrawable(R.drawable.sb_b));
			setC.setBackground(this.getResources().getDrawable(R.drawable.sb_c));
			setD.setBackground(this.getResources().getDrawable(R.drawable.sb_d_select));
			for (int i = 0; i < viewlist.size(); i++) {
				viewlist.get(i).setBackground(this.getResources().getDrawable(R.color.color4_0));
			}
		}
	}
	
		/**
		 * Only InitResponseEntity results are acted on; any other object is ignored. runOnUiThread
		 * runs the view work at once when already on the main thread, and otherwise posts it
		 * there.
		 */
		@Override
	public void httpRequestSucc(Object obj) {
			if(obj instanceof InitResponseEntity){
				AdmobPlugin.setEntity((InitResponseEntity) obj);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AdmobPlugin.showBanner(0,bannerContainer);
						// fr3 is created in initView during onCreate, before the request is sent.
						fr3.showNative();
						AdmobPlugin.showInterstitial(2);
					}
				});
			}
	}

	@Override
	public void httpRequestError() {
		// Falls back to the last init JSON stored under init in init_info. The lenient JsonReader
		// lets Gson accept non-strict JSON, and an empty string hands AdmobPlugin null.
		SharedPreferences sp= getSharedPreferences("init_info", Context.MODE_PRIVATE);
		String init=sp.getString("init", "");
		if (!init.isEmpty()) {
			StringReader ss=new StringReader(init);
			JsonReader reader=new JsonReader(ss);
			reader.setLenient(true);
			Gson mGoogle=new Gson();
			InitResponseEntity mEntity=mGoogle.fromJson(reader,InitResponseEntity.class);
			AdmobPlugin.setEntity(mEntity);
		}else{
			AdmobPlugin.setEntity(null);
		}

		// The same banner, native and interstitial sequence runs as on success, whichever entity
		// was set.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdmobPlugin.showBanner(0,bannerContainer);
				fr3.showNative();
				AdmobPlugin.showInterstitial(2);
			}
		});
	}
	private ArrayList<View> viewlist=new ArrayList<>();
	long time=0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a two-choice dialog: ok opens AboutActivity, while exit starts LeaveTask,
		// which finishes the activity after the upload.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("Are You Sure?")
					.setMessage("Would you like to feedback us?")
			.setPositiveButton("ok",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						Intent about=new Intent(MainActivity.this,AboutActivity.class);
						startActivity(about);
					}

				}).setNegativeButton("exit",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						new LeaveTask(activity,enterTime).execute();
					}

				}).show();
		}
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 1 is the camera request from onCreate. On grant, LedFlashing starts its thread;
		// otherwise a toast is shown. An empty grantResults, as for an interrupted request, counts
		// as a refusal.
		switch (requestCode){
			case 1:
				if (grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
					LedFlashing.getInstance(this).startThread();
				}else {
					Toast.makeText(MainActivity.this,getString(R.string.toast_permission),Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles intents for the action registered in initListener, acting only when type is 0, which
	 * is also the default when the extra is absent. In that case IsOtherOpen first turns back any
	 * mode pair; sign open then flips the open pair to its B half, and closed flips it back.
	 */
	public class LightOpenBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getStringExtra("sign").trim().equals("open")){
				if(intent.getIntExtra("type",0)==0){
					IsOtherOpen();
					us.flipit(btnOpen, btnOpenB);
				}
			}else if(intent.getStringExtra("sign").trim().equals("closed")){
				if(intent.getIntExtra("type",0)==0){
					IsOtherOpen();
					us.flipit(btnOpenB,btnOpen);
				}
			}
		}
	}

	/**
	 * Keeps the activity weakly for the upload call, which runs off the main thread in
	 * doInBackground; onPostExecute then runs on the main thread and finishes the activity.
	 */
	class LeaveTask extends AsyncTask{
		private long enterTime;
		private WeakReference<Activity> wr;
		public LeaveTask(Activity a, long enterTime) {
			wr= new WeakReference<Activity>(a);
			this.enterTime=enterTime;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Object doInBackground(Object[] objects) {
			// Elapsed ms is the current time minus the enterTime captured at onCreate, e.g. 125000
			// for a session of just over two minutes.
			HttpManager.getInstance().uploadExitTime(System.currentTimeMillis()-enterTime,wr.get());
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			MainActivity.this.finish();
		}
	}
}
