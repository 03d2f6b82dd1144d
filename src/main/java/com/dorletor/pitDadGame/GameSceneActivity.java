/*
 * Hosts the Cocos2d-x game and bridges its native code to Android services. callJni takes a JSON
 * command, posts it to the main looper and routes it by its "group" field to sharing, feedback and
 * links, SMS purchases or the level guide. Results go back to the game through the native methods
 * at the end, such as addScore, unlock and shareSuccess. onCreate must run first, because it sets
 * the static mContext and mHandler that every static helper relies on. It also reads online config
 * params to decide whether ads are shown, and the lifecycle callbacks report sessions to analytics
 * and keep the screen in landscape.
 */
package com.dorletor.pitDadGame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.dorletor.pitDadGame_mm.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.common.message.Log;
import com.umeng.fb.FeedbackAgent;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.view.ExchangeViewManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.UMWXHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSceneActivity extends Cocos2dxActivity {

	private static final String TAG = GameSceneActivity.class.getName();

	static {
		// Loads the native "game" library when the class is loaded, so the native methods below
		// are bound before any call reaches them.
		System.loadLibrary("game");
	}

	private static UMWXHandler wxHandler, wxcHandler;
	private static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

	private final static String KEY_UMENG_ALIMAMA = "YOUR_UMENG_APPKEY";

	/**
	 * Computed once in onCreate from the "adSwitch" online param; while it is false, onCreate
	 * calls setIsHidden(0).
	 */
	private static boolean isAdClose = false;

	/**
	 * Static state shared by all static helpers and the callJni runnable. It stays null until
	 * onCreate runs and then points at the latest instance.
	 */
	private static Handler mHandler = null;
	static Activity mContext = null;

	private String userId = null;

	static UMSocialService mController;

	/**
	 * Action of the broadcast PendingIntent attached to every SMS sent by sendMessage.
	 */
	private static final String SENT_SMS_ACTION = "SMS_SENT"; // 发送短信常量

	private FeedbackAgent agent = null;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mHandler = new Handler(Looper.getMainLooper());

		// The exchange app key is set before any ExchangeViewManager is built for the "recommend"
		// command.
		ExchangeConstants.APPKEY = KEY_UMENG_ALIMAMA;

		agent = new FeedbackAgent(mContext);
		agent.sync();

		UmengUpdateAgent.update(mContext);

		// The online "moreVersion" param is forwarded to the native side; the literal text "null"
		// or an empty value is passed on as "null".
		String moreVersion = MobclickAgent
				.getConfigParams(mContext, "moreVersion");
		if (!"null".equals(moreVersion) && !moreVersion.isEmpty()) {
			GameSceneActivity.addMoreVersion(moreVersion);
		} else {
			GameSceneActivity.addMoreVersion("null");
		}

		mController = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);

		try {
			String vcode = MobclickAgent.getConfigParams(mContext, "adSwitch");

			PackageManager pm = mContext.getPackageManager();
			// Reads this app's own manifest metadata, found through SplashActivity.packageName, to
			// get the UMENG_CHANNEL value.
			ApplicationInfo info = pm.getApplicationInfo(
					SplashActivity.packageName, PackageManager.GET_META_DATA);
			String channel = info.metaData.getString("UMENG_CHANNEL");

			// 在线参数中包含“渠道_版本号”时关闭广告
			isAdClose = vcode.contains(channel + "_"
					+ SplashActivity.versionCode);
			if (!isAdClose) {
				// If any lookup in this block throws, the catch leaves isAdClose false and
				// setIsHidden is not called.
				setIsHidden(0);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Uses the static mContext, so it only works after onCreate; here it is only called from code
	 * already running on the main looper.
	 */
	public static void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private static void showToastLong(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public static void showLog(String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Runs the command on the main looper 100 ms after posting. The JSON must have "group", "func"
	 * and an "attr" object; attr is read for every group, so even
	 * {"group":"gameRaiders","func":"5","attr":{}} needs an empty attr. That example opens the
	 * guide for level 5.
	 */
	public static void callJni(final String data) {
		// 延时执行，保证游戏加载完成
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Drops the command if no activity has been created yet.
				if (mContext == null) {
					return;
				}
				try {
					JSONObject jsonObj = new JSONObject(data);
					String group = jsonObj.getString("group");
					String func = jsonObj.getString("func");
					JSONObject attr = jsonObj.getJSONObject("attr");

					if ("share".equals(group)) {
						share(func, attr);
					} else if ("about".equals(group)) {
						aboutLogic(func, attr);
					} else if ("ad".equals(group)) {
						adLogic(func, attr);
					} else if ("purchase".equals(group)) {

					} else if ("sendMessagePurchase".equals(group)) {
						sendMessagePurchse(func, attr);

					} else if ("gameRaiders".equals(group)) {
						// For this group, func carries the level number as decimal text;
						// openGameRaiders then ignores anything outside 1 to 24.
						int levelTag = Integer.parseInt(func);
						openGameRaiders(levelTag);
					}
				} catch (JSONException e) {
					// JSON errors from a malformed command are shown to the user as a long toast
					// with the parser message.
					e.printStackTrace();
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG)
							.show();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			/**
			 * 关于应用
			 * 
			 * @param func
			 * @param attr
			 * @throws JSONException
			 */
			private void aboutLogic(String func, JSONObject attr)
					throws JSONException {
				if ("feedback".equals(func)) {
					FeedbackAgent agent = new FeedbackAgent(mContext);
					agent.startFeedbackActivity();
				} else if ("comment".equals(func)) {
					// The store-review address comes from the "commentAddress" online param; a
					// null or blank value opens nothing.
					String url = MobclickAgent.getConfigParams(mContext,
							"commentAddress");

					if (url != null && !"".equals(url.trim())) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);
					}

				} else if ("forward".equals(func)) {
					// The target address comes from the command's attr; blank values open nothing.
					String url = attr.getString("url");
					if (url != null && !"".equals(url.trim())) {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mContext.startActivity(intent);
					}
				} else if ("recommend".equals(func)) { // 精品推荐
					// 获取广告数据
					ExchangeDataService dataService = new ExchangeDataService();

					// 创建ExchangeViewManager对象，并绑定数据
					ExchangeViewManager viewManager = new ExchangeViewManager(
							mContext, dataService);
					viewManager.addView(7, null);
				}
			}

			/**
			 * 广告
			 * 
			 * @param func
			 * @param attr
			 * @throws JSONException
			 */
			private void adLogic(String func, JSONObject attr)
					throws JSONException {
				if ("pauseAdBanner".equals(func)) {

				} else if ("resumeAdBanner".equals(func)) {

				} else if ("openAdWall".equals(func)) {

				} else if ("openAdFullScreen".equals(func)) {

				} else if ("checkAdWallScore".equals(func)) {

				} else if ("consumScore".equals(func)) {

				} else if ("open17bi".equals(func)) {

				}
			}

			/**
			 * 发送短信购买动作
			 * 
			 * @param func
			 * @param attr
			 * @throws JSONException
			 */
			private void sendMessagePurchse(String func, JSONObject attr)
					throws JSONException {
				System.out.println("func: " + func);
				// buyGold uses attr.type as an index into three parallel 9-entry arrays, so only 0
				// to 8 are accepted.
				if ("buyGold".equals(func)) {
					int type = attr.getInt("type");
					if (type < 0 || type > 8) {
						System.out.println("buy gold param type error!");
						return;
					}

					final String[] phoneArray = { "11802115010",
							"11802115020", "11802115030", "11802115050",
							"11802115060", "11802115080", "11802115100",
							"11802115120", "11802115200" }, msgArray = { "131000FO000000B000St001",
							"131000FO000000B000Su001",
							"131000FO000000B000Sv001",
							"131000FO000000B000Sw001",
							"131000FO000000B000Sx001",
							"131000FO000000B000Sy001",
							"131000FO000000B000Nv001",
							"131000FO000000B000Sz001",
							"131000FO000000B000T0001",

					};

					// Same index as the phone and message arrays; type 3 sends phoneArray[3] with
					// msgArray[3] and grants goldArray[3] = 500.
					final int[] goldArray = { 100, 200, 300, 500, 600, 800,
							1000, 1200, 5000 };

					// sendMessage returns true as soon as the SMS is handed to SmsManager, so the
					// reward below is granted on send, not on a delivery report.
					boolean isPurSuccess = sendMessage(phoneArray[type],
							msgArray[type]);

					if (isPurSuccess) {
						addScore(goldArray[type]);
						Toast.makeText(mContext, "购买成功", Toast.LENGTH_LONG)
								.show();
					}

				} else if ("buyGameRaiders".equals(func)) {

					// Fixed number and message for this item; on send the game gets 200 score and
					// the guide is marked as purchased on the native side.
					String phoneNumber = "11802115060", message = "131000FO000000B000Sq001";
					boolean isPurSuccess = sendMessage(phoneNumber, message);

					if (isPurSuccess) {
						addScore(200);
						setIsPurchreseGameRaiders(true);
						Toast.makeText(mContext, "购买成功", Toast.LENGTH_LONG).show();
					}

				} else if ("buyGoldByCheat".equals(func)) {

					String phoneNumber = "11802115050", message = "131000FO000000B000Sr001";

					boolean isPurSuccess = sendMessage(phoneNumber, message);

					if (isPurSuccess) {
						addScore(800);
						Toast.makeText(mContext, "购买成功", Toast.LENGTH_LONG).show();
					}

				} else if ("skipLevel".equals(func)) {

					String phoneNumber = "11802115020", message = "131000FO000000B000Nt001";
					boolean isPurSuccess = sendMessage(phoneNumber, message);

					if (isPurSuccess) {

						// The level is read only after the SMS was sent. skipLevel and
						// addScore(80) are queued onto the GL thread through queueEvent instead of
						// being called on the main looper.
						final int level = attr.getInt("level");
						System.out.println("level: " + level);
						Cocos2dxGLSurfaceView.getInstance().queueEvent(
								new Runnable() {
									@Override
									public void run() {
										// 跳过关卡
										skipLevel(level);

										// 添加分数
										addScore(80);
									}
								});

						Toast.makeText(mContext, "购买成功", Toast.LENGTH_LONG).show();
					}

				} else if ("levelUnlock".equals(func)) {

					String phoneNumber = "11802115050", message = "131000FO000000B000Nu001";
					boolean isPurSuccess = sendMessage(phoneNumber, message);

					if (isPurSuccess) {
						int level = attr.getInt("level");
						System.out.println("level: " + level);
						// Unlike skipLevel, unlock is called directly from the main looper.
						unlock(level);
						Toast.makeText(mContext, "购买成功", Toast.LENGTH_LONG).show();
					}

				}
			}

			/**
			 * 分享
			 * 
			 * @param func
			 * @param attr
			 * @throws JSONException
			 * @throws IOException
			 */
			private void share(String func, JSONObject attr)
					throws JSONException, IOException {
				SHARE_MEDIA media = null;
				if ("sina_weibo".equals(func) || "tencent_weibo".equals(func)
						|| "qzone".equals(func)) {

					// The social controller is fetched again for each share before its content and
					// media are set.
					mController = UMServiceFactory.getUMSocialService(
							"com.umeng.share", RequestType.SOCIAL);

					UMImage image = null;
					// A help share fills ${levelTag} in the "helpText" param (levelTag 12 gives
					// "...12...") and attaches files/share.png from the app's data directory; a
					// promo share uses "shareText" and a bundled drawable.
					if (attr.getBoolean("isHelp")) {// 这个是求助的内容
						int levelTag = attr.getInt("levelTag");
						mController.setShareContent(MobclickAgent
								.getConfigParams(mContext, "helpText")
								.replace("${levelTag}",
										String.valueOf(levelTag)));
						image = new UMImage(mContext, new File(
								"/data/data/" + SplashActivity.packageName
										+ "/files/share.png"));

						mController.setShareMedia(image);
					} else {// 这个是软件宣传的内容
						mController.setShareContent(MobclickAgent
								.getConfigParams(mContext, "shareText"));
						image = new UMImage(mContext,
								R.drawable.share_publicity);

						mController.setShareMedia(image);
					}

					// Maps the command's func onto the SDK platform enum; only these three values
					// reach this code.
					if ("sina_weibo".equals(func)) {
						media = SHARE_MEDIA.SINA;
					} else if ("tencent_weibo".equals(func)) {
						media = SHARE_MEDIA.TENCENT;
					} else if ("qzone".equals(func)) {
						media = SHARE_MEDIA.QZONE;
					}
					// 直接分享
					mController.directShare(mContext, media,
							new SocializeListeners.SnsPostListener() {

								@Override
								public void onStart() {

								}

								@Override
								public void onComplete(SHARE_MEDIA platform,
										int eCode, SocializeEntity entity) {
									// Only eCode 200 counts as success; it shows a toast and
									// reports shareSuccess(0) to the native side.
									if (eCode == 200) {
										Toast.makeText(mContext, "分享成功",
												Toast.LENGTH_SHORT).show();
										shareSuccess(0);
									} else {
										Toast.makeText(mContext, "分享失败",
												Toast.LENGTH_SHORT).show();
									}
								}

							});

				} else if ("weixin".equals(func) || "weixin_circle".equals(func)) {
					// The WeChat commands only show a toast and share nothing.
					GameSceneActivity.showToast("糟糕，坏掉了！分享到QQ空间吧！");
				}

			}

		}, 100);
	}

	static public void openGameRaiders(int levelTag) {
		// Guides exist only for levels 1 to 24; other values return silently without starting
		// anything.
		if (levelTag < 1 || levelTag > 24) {
			return;
		}
		Intent popIntent = new Intent(mContext, GameRaidersActivity.class);
		popIntent.putExtra(GameRaidersActivity.KEY_LEVEL_NUMBER, levelTag);
		mContext.startActivity(popIntent);
		// This animation pair mirrors the one GameRaidersActivity uses when it closes.
		mContext.overridePendingTransition(
				R.anim.activity_left_in, R.anim.activity_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** SSO授权回调 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// Hands the result to the SSO handler registered for this request code; other request
		// codes are ignored.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Restores landscape after returning from an external authorization screen.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics debug mode is switched on at every resume, before the session starts.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.onResume(this);

		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics session opened in onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * 发送短息
	 * 
	 * @param phoneNumber
	 *            短信接受号码
	 * @param message
	 *            短信内容
	 * @return true : 发送, false : 不发送
	 */
	public static boolean sendMessage(String phoneNumber, String message) {
		// No SMS is sent without a ready SIM; the caller then grants nothing because false is
		// returned.
		if (!isCanUseSim()) {
			Toast.makeText(mContext, "SIM 卡不可用，购买失败！", Toast.LENGTH_LONG).show();
			return false;
		}

		// 用来发送短信 sendIntent用来接收发送短信方的一些信息
		Intent sendIntent = new Intent(SENT_SMS_ACTION);

		// Request code 0 and no flags; the broadcast carries the SENT_SMS_ACTION action when the
		// radio reports the send result.
		PendingIntent sentPI = PendingIntent.getBroadcast(mContext, 0,
				sendIntent, 0);

		// 拿到短信管理器
		SmsManager smsManager = SmsManager.getDefault();
		// 发送短信 phoneNumber:接收短信方的手机号码
		// message:短信的内容 sentPI:自己定义的PendingIntent
		smsManager.sendTextMessage(phoneNumber, null, message, sentPI, null);

		// Returns without waiting for the sent broadcast, so true means only that the send was
		// requested.
		return true;
	}

	/**
	 * 判断是否可用SIM卡
	 * 
	 * @return true : 可用, false : 不可用
	 */
	public static boolean isCanUseSim() {
		try {
			TelephonyManager mgr = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Only SIM_STATE_READY counts as usable; any other state, or an exception such as a
			// null mContext, yields false.
			if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
				System.out.println("SIM 可用");
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		System.out.println("SIM 不可用");
		return false;
	}

	/**
	 * Native callbacks into the game library loaded in the static block. In this class only
	 * skipLevel and addScore in the skip path are queued on the GL thread; the others are called
	 * from whichever thread runs the caller.
	 */
	public static native void addMoreVersion(String moreVersion);

	public static native void skipLevel(int levelId);

	public static native void closeSkipLayer();

	public static native void unlock(int levelId);

	public static native void closeStoreLayer();

	public static native void domoUpdateScore(int score);

	public static native void addScore(int score);

	public static native void removeAd(int removeAdId);

	public static native void setIsPurchreseGameRaiders(boolean isPurchrese);

	public static native void shareSuccess(int shareSuccessId);

	/**
	 * Private and called only from onCreate, with 0, when isAdClose is false.
	 */
	private static native void setIsHidden(int isAdClose);
}
