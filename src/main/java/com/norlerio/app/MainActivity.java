/*
 * Hosts the game: onCreate makes the window full screen and shows a splash, and after a one-second
 * delay or a test-mode confirmation, initEngine builds the engine view and registers the six ad
 * managers and the login manager with a new MessageManager. The static mMainActivity and
 * mSplashDialog give other classes access to this instance, and isLoad tells the lifecycle
 * callbacks when mPlugin exists so that pause, resume and destroy are forwarded to it. A separate
 * path, checkApkUpdate, loads config.ini, checks connectivity and the update setting, and starts
 * the engine only when the update step reports 1. Runtime permissions are requested at most once
 * while a flag stays set in the shared "data" preferences, which LoginManager also uses.
 */
package com.norlerio.app;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.autoupdateversion.AutoUpdateAPK;
import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

public class MainActivity extends Activity {

	/**
	 * Both stay null until initEngine; isLoad guards every lifecycle use of mPlugin.
	 */
	private IPlugin mPlugin = null;
	private IPluginRuntimeProxy mProxy = null;

	/**
	 * Static so LoginManager can dismiss the splash without holding this activity; it is created
	 * in onCreate.
	 */
	public static SplashDialog mSplashDialog;

	private TTVideoAdManager ttVideoMgr;
	private TTInterstitialAdManager ttIadMgr;
	private TTBannerAdManager ttBannerMgr;
	private InterstitialAdManager iadMgr;
	private VideoAdManager videoMgr;
	private BannerAdManager bannerMgr;
	private LoginManager loginMgr;

	public static MainActivity mMainActivity;
	public MessageManager msgMgr;

	public final static int AR_CHECK_UPDATE = 1;
	public static String TAG = "MainActivity";

	/**
	 * Set in initEngine once the engine is initialized; onPause, onResume and onDestroy skip the
	 * engine until then.
	 */
	boolean isLoad = false;
	boolean isExit = false;

	/**
	 * While false, initSdk takes the delayed start and initEngine uses the release game URL.
	 */
	private Boolean bIsTest = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// When an intent brings an existing task forward, this new instance finishes at once,
		// before it can overwrite the static mMainActivity and splash references.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}

		mMainActivity = this;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setNavigationBarStatusBarTranslucent();

		// The static references are set before initSdk so they already exist when initEngine runs.
		JSBridge.mMainActivity = this;
		mSplashDialog = new SplashDialog(this);
		mSplashDialog.showSplash();
		initSdk();
		// The permission request is issued while the one-second engine delay is still pending.
		checkAndRequestPermission();

	}

	/**
	 * The Handler binds to the main looper because this runs from onCreate, and the engine starts
	 * 1000 ms later, unless the activity has been destroyed by then.
	 */
	private void delayInitGameEngine() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isDestroyed()) {
					initEngine();
				}
			}
		}, 1000);
	}

	/*
	 * 初始化SDK
	 */
	private void initSdk() {
		if (bIsTest) {
			/** 测试SDK的时候
			 * 请保证在点击确定按钮之后，再调用SDK的初始化方法。
			 *
			 * 没有上线的版本要警告
			 * */
			showTestAlert();
		} else {
			/***** 不是测试状态,直接初始化引擎 ****/
			delayInitGameEngine();

		}
	}


	private void showTestAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请注意，这是测试版本，不能发布！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				/** 在真正点击OK按钮的时候，再初始化引擎。 */

				/** 有测试 不全面屏 状态栏 走这边
				 * runtime 控制状态栏 假如有操作  那删除这里*/
				setNavigationBarStatusBarTranslucent();

				initEngine();

			}
		});
		builder.create().show();
	}


	/*
	 * 设置导航栏和状态栏的半透明显示
	 */
	public void setNavigationBarStatusBarTranslucent() {
		// API 12 to 18 hides the navigation and status bars. API 19 to 27 uses immersive sticky full
		// screen. API 28 and up also lays out into short-edge cutouts. API 11 and below changes
		// nothing.
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 28) {
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_FULLSCREEN
							|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}else if(Build.VERSION.SDK_INT >= 28){
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
			getWindow().getDecorView()
					.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							|View.SYSTEM_UI_FLAG_FULLSCREEN
							|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							|View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}


	public void initEngine() {

		mProxy = new RuntimeProxy(this);
		mPlugin = new GameEngine(this);
		// The runtime proxy is attached before any option is set and before game_plugin_init.
		mPlugin.game_plugin_set_runtime_proxy(mProxy);

		// 设置本地游戏Asset下的文件夹,默认为localize,设置为false,就是线上游戏
		mPlugin.game_plugin_set_option("localize", "false");

		if (bIsTest) {
			mPlugin.game_plugin_set_option("gameUrl", "http://203.0.113.25/mry/h5/apk/index.html");
		}else {
			// 设置线上游戏Url
			mPlugin.game_plugin_set_option("gameUrl",
					"https://game.cdn.example/snake/native/apk/index.html");
		}

		// 初始化引擎
		mPlugin.game_plugin_init(5);

		// 获取引擎view,加入当前activity中进行显示
		View activityView = mPlugin.game_plugin_get_view();
		// The engine's view becomes the activity's whole content view.
		setContentView(activityView);

		ttVideoMgr = new TTVideoAdManager(this);
		ttIadMgr = new TTInterstitialAdManager(this);

		ttBannerMgr = new TTBannerAdManager(this);
		iadMgr = new InterstitialAdManager(this);
		videoMgr = new VideoAdManager(this);
		bannerMgr = new BannerAdManager(this);

		// isLoad turns true only after mPlugin has been initialized, so lifecycle forwarding never
		// meets a null engine.
		isLoad = true;
		// LoginManager casts its context to MainActivity, so it must receive this activity.
		loginMgr = new LoginManager(this);

		// A new MessageManager is made on every initEngine call; LoginManager sends its replies
		// through the static MessageManager.instance rather than through this field.
		msgMgr = new MessageManager();

		msgMgr.registerHandler(ttVideoMgr);

		msgMgr.registerHandler(ttIadMgr);
		msgMgr.registerHandler(ttBannerMgr);
		msgMgr.registerHandler(loginMgr);
		msgMgr.registerHandler(iadMgr);
		msgMgr.registerHandler(videoMgr);
		msgMgr.registerHandler(bannerMgr);

	}

	public boolean isOpenNetwork(Context context) {
		// With network checking turned off in config the answer is always true, and the system
		// service is not queried.
		boolean cfg = config.GetInstance().m_bCheckNetwork;
		if (cfg == false) {
			return true;
		}
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three conditions must hold; having no active network counts as offline.
		if (connManager.getActiveNetworkInfo() != null
				&& connManager.getActiveNetworkInfo().isAvailable()
				&& connManager.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}

	public void settingNetwork(final Context context, final int nRequestCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Network connect failed, please check!");
		builder.setMessage("Open Setting?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					String sdkVersion = android.os.Build.VERSION.SDK;
					Intent intent;
					// VERSION.SDK is the API level as a string, e.g. "19" takes the wireless
					// settings action, while 10 and below open the settings component explicitly.
					if (Integer.valueOf(sdkVersion) > 10) {
						intent = new Intent(
								android.provider.Settings.ACTION_WIRELESS_SETTINGS);

					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName(
								"com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
						intent.setAction("android.intent.action.VIEW");
					}
					((Activity) context)
							.startActivityForResult(intent, nRequestCode);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.cancel();
				((Activity) context).finish();
			}
		});
		AlertDialog dialog = builder.create();
		// Only touches outside the dialog are kept from dismissing it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}


	public void checkApkUpdate(Context context, final ValueCallback<Integer> callback){
		// When offline, only the settings dialog appears, and callback is never invoked on this
		// path.
		if (!isOpenNetwork(context)) {
			settingNetwork(context, AR_CHECK_UPDATE);
		} else{
			// IsHandleUpdateAPK defaults to "0"; any other value hands the check to AutoUpdateAPK,
			// whose result is relayed to callback, while "0" reports 1 at once.
			if(!"0".equals(config.GetInstance().getProperty("IsHandleUpdateAPK", "0"))) {
				Log.e("0","==============Java流程 checkApkUpdate");
				AutoUpdateAPK autoUpdateAPK = new AutoUpdateAPK(context,new ValueCallback<Integer>() {
					@Override
					public void onReceiveValue(Integer value) {
						Log.e("",">>>>>>>>>>>>>>>>>>");
						callback.onReceiveValue(value);
					}
				});
			}else{
				Log.e("0", "==============Java流程 checkApkUpdate 不许要自己管理update");
				callback.onReceiveValue(1);
			}

		}
	}

	public void checkApkUpdate(Context context){
		// config is initialized from the bundled config.ini before the overload below reads
		// m_bCheckNetwork and IsHandleUpdateAPK.
		InputStream stream = this.getClass().getResourceAsStream("/assets/config.ini");
		config.GetInstance().init(stream);

		checkApkUpdate(context, new ValueCallback<Integer>() {
			@Override
			public void onReceiveValue(Integer value) {
				// 1 starts the engine; any other value closes the activity.
				if(value == 1){
					// 检查到不需要更新的情况下才执行 initEngine
					initEngine();
				}else{
					finish();
				}
			}
		});
	}


	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mPlugin is null until initEngine, so every forwarded lifecycle call waits on isLoad.
		if (isLoad) {
			mPlugin.game_plugin_onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// System UI flags can be cleared while the activity is in the background, so they are
		// applied again on every resume.
		setNavigationBarStatusBarTranslucent();
		if (isLoad) {
			mPlugin.game_plugin_onResume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isLoad) {
			mPlugin.game_plugin_onDestory();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its posts run on the main
	 * looper.
	 */
	Handler delayHandler = new Handler();
	/**
	 * Once posted, this runnable checks the bars and then reposts itself every 2000 ms through
	 * delayCheckFullScreen, so it keeps running until it is removed from delayHandler.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			//(₁)  检测是否有虚拟按键
			checkFullScreen();
			//(₂)  在检测一次
			delayCheckFullScreen();
		}
	};

	/**
	 * (₁)  检测是否有虚拟按键
	 */
	public void checkFullScreen() {
		if (hasNavigationBar(this)) {
			Log.e(TAG,"has virtual bar, now set full screen");
			//(₂)  重新设置
			setNavigationBarStatusBarTranslucent();
		}
	}

	/**
	 * (₂)  在检测一次
	 */
	public void delayCheckFullScreen() {
		delayHandler.postDelayed(runnable, 2000);
	}


	/**
	 * (₁)  检测是否有虚拟按键
	 */
	public boolean hasNavigationBar(Context context) {
		// Any difference counts, e.g. a real height of 2340 against a visible frame of 2214
		// returns true; a visible status bar or soft keyboard also shrinks the frame.
		return getWindowHeight(context) != getRealScreenHeight(context);
	}

	/**
	 * 用户区域的高度 活动窗口的外部矩形大小 (长宽除status bar 和navagation bar 的高度
	 */
	public int getWindowHeight(Context context) {
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		return rect.height();
	}

	/**
	 * 屏幕的真实高度
	 */
	public int getRealScreenHeight(Context context) {
		Point point = new Point();
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		display.getRealSize(point);
		return point.y;
	}



	private void checkAndRequestPermission(){
		// Below API 23 permissions are granted at install, so nothing is requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
			return;
		}
		SharedPreferences sp = getSharedPreferences("data", Context.MODE_PRIVATE);
		// The flag limits the request to one attempt; it is set whether or not anything was
		// requested or granted.
		if(sp.getBoolean("permissionFlag", false)){
			return;
		}
		List<String> permissionList = new ArrayList<String>();
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (permissionList.size() != 0) {
			String[] permissions = new String[permissionList.size()];
			permissionList.toArray(permissions);
			// 0x0400 is the request code matched in onRequestPermissionsResult.
			requestPermissions(permissions, 0x0400);
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("permissionFlag", true);
		editor.commit();
	}

	/**
	 * Returns false at the first denied entry; an empty array returns true.
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only results for the 0x0400 request reach the grant check.
		if (requestCode == 0x0400) {
			hasAllPermissionsGranted(grantResults);
		}
	}

}
