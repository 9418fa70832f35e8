/*
 * Decides what happens at app launch and then hands off to MainActivity. onCreate shows a consent
 * dialog on first launch. After that, stored preferences choose either a plain two-second delay or
 * a splash ad, and the ad alternates between the TTAdNative SDK and the KsAdSDK on each launch.
 * Each ad path leaves through its own method: goToMainActivity for the TTAdNative ad, which can
 * defer to the click-eye animation, and gotoMainActivity for the Ks ad, which waits for onResume
 * while the activity is paused. Once consent is stored, onStop and onResume together send a
 * returning user straight to MainActivity.
 */
package com.velrimex.shuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.velrimex.shuang.utils.SPUtils;
import com.velrimex.shuang.utils.SplashClickEyeManager;
import com.velrimex.shuang.utils.TTAdManagerHolder;
import com.velrimex.shuang.view.MyDialog;

import java.lang.ref.SoftReference;

public class SplashActivity extends Activity{

	// 开屏广告加载超时时间(ms)
	private static final int AD_TIME_OUT = 3600;
	/**
	 * Full-screen host for either SDK's splash view; it is hidden for half-size ads and when a Ks
	 * load fails.
	 */
	private FrameLayout mSplashContainer;
	/**
	 * Half-size ad host inside mSplashHalfSizeLayout, used only when the is_half_size extra is
	 * true.
	 */
	private FrameLayout mSplashHalfSizeContainer;
	private LinearLayout mSplashHalfSizeLayout;
	//是否强制跳转到主页面
	private boolean mForceGoMain;
	/**
	 * Ad slot id for the TTAdNative request; a non-empty splash_rit intent extra replaces it.
	 */
	private String mCodeId = "YOUR_SPLASH_CODE_ID";
	private boolean mIsExpress = false; //是否请求模板广告
	private boolean mIsHalfSize = false; //开屏是否是半屏
	private boolean mIsSplashClickEye = false; //是否开启点睛
	private MyDialog myDialog;
	/**
	 * Set by gotoMainActivity while paused, and by a Ks ad click; onResume reads it to complete
	 * the navigation later.
	 */
	private boolean mGotoMainActivity;
	private TTAdNative mTTAdNative;
	private TTSplashAd mSplashAd;
	/**
	 * Read only by the Ks click handler, which copies it into mGotoMainActivity.
	 */
	private boolean mNeedShowMiniWindow;
	private SplashClickEyeListener mSplashClickEyeListener;
	private SplashClickEyeManager mSplashClickEyeManager;


	/**
	 * Bound to the looper of the constructing thread, which is the main thread for an Activity.
	 * Message 1, posted by splash(), opens MainActivity and finishes this screen; other codes are
	 * ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		mSplashContainer = findViewById(R.id.splash_container);
		mSplashHalfSizeContainer = findViewById(R.id.splash_container_half_size);
		mSplashHalfSizeLayout = findViewById(R.id.splash_half_size_layout);

		mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
		getExtraInfo();
		boolean isInit = SPUtils.getInit(SplashActivity.this);
		// Without stored consent the dialog runs first, and no ad is requested on this launch.
		if (!isInit){
			showDialog();
		}else {
			int isShow = SPUtils.getisShowAD(SplashActivity.this);
			// A stored value of 0 skips ads and just waits two seconds.
			if(isShow == 0){
				splash();
			}else {
				int type = SPUtils.getSplashAdType(SplashActivity.this);
				// The stored type flips on every ad launch. A stored 2 loads the Ks ad and stores
				// 1; any other value loads the TTAdNative ad and stores 2, so successive launches
				// alternate providers.
				if (type==2){
					SPUtils.setSplashAdType(SplashActivity.this,1);
					requestSplashScreenAd();
				}else {
					SPUtils.setSplashAdType(SplashActivity.this,2);
					loadSplashAd();
				}
			}
		}
	}
	// 首次启动时显示协议对话框
	private void showDialog(){
		myDialog = new MyDialog(this, R.style.MyDialog);
		myDialog.setMessage("警告：您的手机3秒钟内自爆");
		myDialog.setYesOnclickListener("同意", new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				// Storing consent makes later launches skip this dialog and take the ad branch in
				// onCreate.
				SPUtils.setInit(SplashActivity.this,true);
				myDialog.dismiss();
				Intent intent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		myDialog.setNoOnclickListener("不同意", new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				// Declining broadcasts a dismiss action, closes the activities App tracks and ends
				// the process with exit status 1.
				Intent intent = new Intent();
				intent.setAction("com.datebap.notification_dismiss");
				sendBroadcast(intent);
				App.finishAll(SplashActivity.this);
				System.exit(1);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	private void splash(){
		Thread thread = new Thread(){

			public void run() {
				try {
					// An interrupted sleep lands in the empty catch, so message 1 is not sent in
					// that case.
					sleep(2000);

					mHandler.sendEmptyMessage(1);

				} catch (Exception e) {
				}
			}

		};
		thread.start();
	}

    /**
	 * 获取上个页面intent携带的属性值
	 */
	private void getExtraInfo() {
		Intent intent = getIntent();
		// Missing extras leave the defaults: the built-in code id and all three flags false.
		if (intent != null) {
			String codeId = intent.getStringExtra("splash_rit");
			if (!TextUtils.isEmpty(codeId)) {
				mCodeId = codeId;
			}
            mIsExpress = intent.getBooleanExtra("is_express", false);
            mIsHalfSize = intent.getBooleanExtra("is_half_size", false);
            mIsSplashClickEye = intent.getBooleanExtra("is_splash_click_eye", false);
		}
	}
	private boolean mIsPaused;
	@Override
	protected void onPause() {
		super.onPause();
		// While this is true, gotoMainActivity only records a pending navigation instead of
		// starting MainActivity.
		mIsPaused = true;
	}
	@Override
	protected void onResume() {
		boolean isInit = SPUtils.getInit(SplashActivity.this);
		// Before consent the dialog owns navigation, so these resume checks are skipped.
		if(isInit) {
			// mForceGoMain is set in onStop. Coming back after this screen was fully hidden, for
			// example after an ad click opened something else, therefore goes straight to
			// MainActivity.
			if (mForceGoMain) {
				goToMainActivity();
			}
			mIsPaused = false;
			// Completes a navigation that gotoMainActivity() deferred while paused, unless the
			// branch above has already left.
			if(mGotoMainActivity && !isFinishing()) {
				gotoMainActivity();
			}
		}
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		mForceGoMain = true;
	}
	/**
	 * 加载开屏

	 */
	private void loadSplashAd() {
		// Reset before each load. The click-eye listener's isSupportSplashClickEye callback turns
		// it back on, and goToMainActivity reads it.
		SplashClickEyeManager.getInstance().setSupportSplashClickEye(false);
		//模板广告设置期望的模板广告大小
		AdSlot adSlot;
		// Express ads take an expected view size and the others an accepted image size; both ask
		// for 1080 by 1920.
		if (mIsExpress) {
			adSlot = new AdSlot.Builder()
					.setDownloadType(1)
					.setCodeId(mCodeId)
					.setExpressViewAcceptedSize(1080, 1920)
					.build();
		} else {
			adSlot = new AdSlot.Builder()
					.setDownloadType(1)
					.setCodeId(mCodeId)
					.setImageAcceptedSize(1080, 1920)
					.build();
		}

		// onError and onTimeout both fall through to MainActivity; the timeout is AD_TIME_OUT,
		// 3600 ms.
		mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@MainThread
			@Override
			public void onError(int code, String message) {
				showToast(message);
				goToMainActivity();
			}

			@MainThread
			@Override
			public void onTimeout() {
				showToast("穿山甲开屏广告加载超时");
				goToMainActivity();
			}

			@MainThread
			@Override
			public void onSplashAdLoad(TTSplashAd ad) {
				// A null ad returns before any view is attached or any listener is set.
				if (ad == null) {
					return;
				}
				mSplashAd = ad;
				View view = mSplashAd.getSplashView();
				// Click-eye data is registered before the view is placed, so the manager holds the
				// ad, its view and the window's decor view.
				initSplashClickEyeData(mSplashAd, view);
				if (mIsHalfSize) {
					// Half-size mode needs the view, the half-size container and an activity that
					// is not finishing; otherwise the ad is dropped and the user goes to
					// MainActivity.
					if (view != null && mSplashHalfSizeContainer != null && !SplashActivity.this.isFinishing()) {
						mSplashHalfSizeLayout.setVisibility(View.VISIBLE);
						mSplashHalfSizeContainer.setVisibility(View.VISIBLE);
						if (mSplashContainer != null) {
							mSplashContainer.setVisibility(View.GONE);
						}
						// Clearing first keeps exactly one splash view in the container.
						mSplashHalfSizeContainer.removeAllViews();
						mSplashHalfSizeContainer.addView(view);
					} else {
						goToMainActivity();
					}
				} else {
					if (view != null && mSplashContainer != null && !SplashActivity.this.isFinishing()) {
						mSplashContainer.setVisibility(View.VISIBLE);
						if (mSplashHalfSizeLayout != null) {
							mSplashHalfSizeLayout.setVisibility(View.GONE);
						}
						mSplashContainer.removeAllViews();
						//把SplashView 添加到ViewGroup中
						mSplashContainer.addView(view);
					} else {
						goToMainActivity();
					}
				}
				//设置SplashView的交互监听器
				ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						showToast("穿山甲开屏广告点击");
					}

					@Override
					public void onAdShow(View view, int type) {
						showToast("穿山甲开屏广告展示");
					}

					@Override
					public void onAdSkip() {
						showToast("穿山甲开屏广告跳过");
						goToMainActivity();
					}

					@Override
					public void onAdTimeOver() {
						showToast("穿山甲开屏广告倒计时结束");
						goToMainActivity();
					}
				});
				//下载类广告设置下载监听
				if (ad.getInteractionType() == 4) {
					ad.setDownloadListener(new TTAppDownloadListener() {
						// Limits the downloading toast to the first progress callback this
						// listener receives.
						boolean hasShow = false;

						@Override
						public void onIdle() {
						}

						@Override
						public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
							if (!hasShow) {
								showToast("穿山甲下载中...");
								hasShow = true;
							}
						}

						@Override
						public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
							showToast("穿山甲下载暂停...");
						}

						@Override
						public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
							showToast("穿山甲下载失败...");
						}

						@Override
						public void onDownloadFinished(long totalBytes, String fileName, String appName) {
							showToast("穿山甲下载完成...");
						}

						@Override
						public void onInstalled(String fileName, String appName) {
							showToast("安装完成...");
						}
					});
				}
			}
		}, AD_TIME_OUT);
	}

	private void goToMainActivity() {
		boolean isSupport = SplashClickEyeManager.getInstance().isSupportSplashClickEye();
		// When click-eye was requested and the SDK reported support, this returns without leaving;
		// SplashClickEyeListener finishes the activity after the animation. Without support, the
		// manager's static splash data is cleared before navigating.
		if (mIsSplashClickEye) {
			if (isSupport) {
				return;
			} else {
				SplashClickEyeManager.getInstance().clearSplashStaticData();
			}
		}
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
		// Detaches the ad view before this activity finishes.
		if (mSplashContainer != null) {
			mSplashContainer.removeAllViews();
		}
		this.finish();
	}

	/**
	 * The body is empty, so no call to showToast in this class has a visible effect.
	 */
	private void showToast(String msg) {
	}

	/**
	 * 初始化开屏点睛所需要的数据
	 * {@param ad}
	 * {@param splashView}
	 */
	private void initSplashClickEyeData(TTSplashAd ad, View splashView) {
		// Needs both the ad and its view; otherwise no click-eye listener is set and the manager
		// receives no splash info.
		if (ad != null && splashView != null) {
			mSplashClickEyeListener = new SplashClickEyeListener(this, ad, mSplashContainer,
					mIsSplashClickEye);
			ad.setSplashClickEyeListener(mSplashClickEyeListener);
			mSplashClickEyeManager = SplashClickEyeManager.getInstance();

			mSplashClickEyeManager.setSplashInfo(ad, splashView, getWindow().getDecorView());
		}
	}

	/**
	 * Bridges the ad's click-eye callbacks to SplashClickEyeManager. When click-eye was requested,
	 * it animates the splash container and then finishes the activity.
	 */
	public static class SplashClickEyeListener implements ISplashClickEyeListener {
		/**
		 * A soft reference, so the listener handed to the ad does not keep the activity strongly
		 * reachable.
		 */
		private SoftReference<Activity> mActivity;
		private TTSplashAd mSplashAd;
		private View mSplashContainer;
		//正常的开屏
		private boolean mIsFromSplashClickEye = false;

		public SplashClickEyeListener(Activity activity, TTSplashAd ad, View splashContainer,
									  boolean isFromSplashClickEye) {
			mActivity = new SoftReference<Activity>(activity);
			mSplashAd = ad;
			mSplashContainer = splashContainer;
			mIsFromSplashClickEye = isFromSplashClickEye;
		}

		@Override
		public void onSplashClickEyeAnimationStart() {
			if (mIsFromSplashClickEye) {
				startSplashAnimationStart();
			}
		}

		@Override
		public void onSplashClickEyeAnimationFinish() {
			SplashClickEyeManager splashClickEyeManager =
					SplashClickEyeManager.getInstance();
			boolean isSupport = splashClickEyeManager.isSupportSplashClickEye();
			// Finishes the activity only when click-eye was both requested and supported, which is
			// the case where goToMainActivity returned early; the static data is cleared every
			// time.
			if (mIsFromSplashClickEye && isSupport) {
				finishActivity();
			}
			splashClickEyeManager.clearSplashStaticData();
		}

		@Override
		public boolean isSupportSplashClickEye(boolean isSupport) {
			SplashClickEyeManager splashClickEyeManager =
					SplashClickEyeManager.getInstance();
			splashClickEyeManager.setSupportSplashClickEye(isSupport);
			// Records the SDK's support flag for goToMainActivity and always returns false.
			return false;
		}

		private void finishActivity() {
			if (mActivity.get() != null) {
				mActivity.get().finish();
			}
		}

		private void startSplashAnimationStart() {
			if (mActivity.get() == null || mSplashAd == null || mSplashContainer == null) {
				return;
			}
			SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
			// The content view serves as both parent arguments of the animation.
			ViewGroup nativeExpressAdParentView = (ViewGroup) mActivity.get()
					.findViewById(android.R.id.content);
			splashClickEyeManager.startSplashClickEyeAnimation(mSplashContainer, nativeExpressAdParentView,
					nativeExpressAdParentView, new SplashClickEyeManager.AnimationCallBack() {
						@Override
						public void animationStart(int animationTime) {
						}

						@Override
						public void animationEnd() {
							// When the animation ends, the ad is told that its click-eye animation
							// has finished.
							if (mSplashAd != null) {
								mSplashAd.splashClickEyeAnimationFinish();
							}
						}
					});
		}
	}

	//快手开屏广告SDK接入
	public void requestSplashScreenAd() {
		// Requests one Ks splash ad with the retention mini window turned off; a loaded ad's view
		// goes into mSplashContainer through addView.
		KsScene scene = new KsScene.Builder(0L) // 快手开屏广告位id
				.needShowMiniWindow(false) // 不展示挽留小窗
				.build();
		KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
			@Override
			public void onError(int code, String msg) {
				// On error, the full container is hidden and the half-size layout shown before
				// leaving through the pause-aware gotoMainActivity.
				mSplashContainer.setVisibility(View.GONE);
				mSplashHalfSizeLayout.setVisibility(View.VISIBLE);
				Log.e("SplashTag", "快手开屏广告请求失败"+code+msg);
				gotoMainActivity(); //广告加载错误，直接跳过广告展示
			}

			@Override
			public void onRequestResult(int adNumber) {
				Log.e("SplashTag", "快手开屏广告广告填充"+adNumber);
			}

			@Override
			public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd splashScreenAd) {
				// Shows the full container and hides the half-size layout before attaching the
				// view; the ad is then kept in SplashAd.
				mSplashContainer.setVisibility(View.VISIBLE);
				if (mSplashHalfSizeLayout != null) {
					mSplashHalfSizeLayout.setVisibility(View.GONE);
				}
				Log.e("SplashTag", "快手开始数据返回成功");
				//添加广告视图
				addView(splashScreenAd);
				//保存广告对象
				SplashAd.ksSplashScreenAd = splashScreenAd;
			}
		});
	}

	private void addView(KsSplashScreenAd splashScreenAd) {
		View view = splashScreenAd.getView(this, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
			@Override
			public void onAdClicked() {
				//广告被点击
				Log.e("SplashTag", "快手开屏广告点击");
				// A click copies mNeedShowMiniWindow into the pending flag, so after a click
				// onResume completes navigation only when that field is true; the shared ad
				// reference is cleared.
				mGotoMainActivity = mNeedShowMiniWindow;
				SplashAd.ksSplashScreenAd = null;
			}

			@Override
			public void onAdShowError(int code, String extra) {
				//广告展示失败
				Log.e("SplashTag", "快手开屏广告显示错误 "+code + " extra " + extra);
				SplashAd.ksSplashScreenAd = null;
				// Show errors, the end of the show and a skip all leave through gotoMainActivity,
				// which waits for onResume while paused.
				gotoMainActivity();
			}

			@Override
			public void onAdShowEnd() {
				//广告展示结束
				Log.e("SplashTag", "快手开屏广告显示结束");
				gotoMainActivity();
			}

			@Override
			public void onAdShowStart() {
				//广告开始展示
				Log.e("SplashTag", "开屏广告显示开始");
				// Hides the half-size layout once the ad actually starts showing.
				mSplashHalfSizeLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSkippedAd() {
				//广告skip
				Log.e("SplashTag", "快手用户跳过开屏广告");
				gotoMainActivity();
			}

			@Override
			public void onDownloadTipsDialogShow() {
				Log.e("SplashTag", "快手开屏广告显示下载合规弹窗");
			}

			@Override
			public void onDownloadTipsDialogDismiss() {
				Log.e("SplashTag", "开屏广告关闭下载合规弹窗");
			}

			@Override
			public void onDownloadTipsDialogCancel() {
				Log.e("SplashTag", "快手开屏广告取消下载合规弹窗");
			}
		});

		// Skips attaching when the activity is already finishing; otherwise the view fills the
		// container and replaces any earlier child.
		if (!isFinishing()) {
			//防止多次Add 导致crash
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			mSplashContainer.removeAllViews();
			mSplashContainer.addView(view);
		}


	}

	private void gotoMainActivity() {
		// While paused this only records the request, and onResume calls back here once the
		// activity is visible again. Otherwise MainActivity starts with no transition animation
		// and this activity finishes.
		if(mIsPaused) {
			mGotoMainActivity = true;
		}else {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(0, 0);
			finish();
		}
	}

}
