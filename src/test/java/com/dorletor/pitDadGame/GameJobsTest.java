/*
 * Drives each job of the game shell the way a device would. start() resolves the launcher from the
 * manifest, runs it, then builds whichever activity it started. callJni() sends the scene JSON
 * messages of the form {group, func, attr}. ShadowGame replaces the scene's static game-facing
 * methods so that each call is recorded in told as "name argument". The tests check that list, the
 * latest toast, the last sent SMS and the next started activity. Online parameters are written
 * with online() into the SharedPreferences that MobclickAgent.getConfigParams reads, so they must
 * be in place before the start() or call that uses them.
 */
package com.dorletor.pitDadGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.dorletor.pitDadGame_mm.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

/** Each job of the game shell, driven from the manifest's launcher as the device would start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameJobsTest.ShadowGame.class)
public class GameJobsTest {

	/** Records what the native game is told. */
	@Implements(GameSceneActivity.class)
	public static class ShadowGame extends ShadowActivity {
		/**
		 * Static, so it outlives each scene instance; it is cleared before every test and before
		 * every callJni, so it only holds the calls made since then.
		 */
		static final List<String> told = new ArrayList<>();

		/**
		 * Each replaced method stores its name and argument in the form the expected lists use,
		 * for example skipLevel(4) becomes "skipLevel 4".
		 */
		@Implementation
		protected static void addMoreVersion(String moreVersion) {
			told.add("addMoreVersion " + moreVersion);
		}

		@Implementation
		protected static void skipLevel(int levelId) {
			told.add("skipLevel " + levelId);
		}

		@Implementation
		protected static void unlock(int levelId) {
			told.add("unlock " + levelId);
		}

		@Implementation
		protected static void addScore(int score) {
			told.add("addScore " + score);
		}

		@Implementation
		protected static void setIsPurchreseGameRaiders(boolean isPurchrese) {
			told.add("setIsPurchreseGameRaiders " + isPurchrese);
		}

		@Implementation
		protected static void shareSuccess(int shareSuccessId) {
			told.add("shareSuccess " + shareSuccessId);
		}

		@Implementation
		protected static void setIsHidden(int isAdClose) {
			told.add("setIsHidden " + isAdClose);
		}
	}

	private final Context app = RuntimeEnvironment.getApplication();
	private GameSceneActivity scene;

	@Before
	public void clear() {
		ShadowGame.told.clear();
	}

	/**
	 * commit() writes synchronously, so a value set here is already visible to the next start() or
	 * callJni in the same test.
	 */
	private void online(String key, String value) {
		app.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** Opens the manifest's launcher, then the activity that it starts: the game scene. */
	private void start() throws Exception {
		// The launcher is found through the package manager rather than named directly, so the
		// test follows whatever activity the manifest declares. get(0) throws if the manifest
		// declares no launcher.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main)
				.setup().get();
		// The splash must finish after handing off; otherwise Back would return to it.
		assertTrue(splash.isFinishing());
		// The scene is built from the component in the intent the splash actually started, not
		// from a hard-coded class, so a change to the splash's target shows up here.
		Intent next = shadowOf(splash).getNextStartedActivity();
		scene = (GameSceneActivity) Robolectric.buildActivity(
				Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	private void callJni(String json) {
		ShadowGame.told.clear();
		// Idling the main looper for 100 ms lets work that the scene posts, including delayed
		// posts up to that long, run before the assertions read toasts, started activities or
		// told.
		GameSceneActivity.callJni(json);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private Intent nextStarted() {
		// Robolectric removes the intent it returns, so a later call gives null unless another
		// activity has been started since.
		return shadowOf(scene).getNextStartedActivity();
	}

	@Test
	public void launcherStartsGameScene() throws Exception {
		start();
		assertEquals("com.dorletor.pitDadGame_mm", SplashActivity.packageName);
		assertEquals(1, SplashActivity.versionCode);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, scene.getRequestedOrientation());
	}

	@Test
	public void sceneStartHandsOnlineParametersToGame() throws Exception {
		start();
		// With nothing configured, the scene is expected to tell the game "addMoreVersion null"
		// and "setIsHidden 0".
		assertEquals(Arrays.asList("addMoreVersion null", "setIsHidden 0"), ShadowGame.told);

		ShadowGame.told.clear();
		online("moreVersion", "2.0");
		online("adSwitch", "qq_3,mm_1");
		// This second start builds a new scene. With moreVersion set to 2.0 and adSwitch set to
		// "qq_3,mm_1", the only call expected is addMoreVersion; setIsHidden is not called at all.
		start();
		assertEquals(Arrays.asList("addMoreVersion 2.0"), ShadowGame.told);

		// Forcing portrait first shows that the activity-result path puts landscape back, rather
		// than the orientation merely staying as it was.
		scene.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		shadowOf(scene).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, scene.getRequestedOrientation());
	}

	@Test
	public void shareToastsAndRewards() throws Exception {
		online("shareText", "来玩");
		online("helpText", "帮我过第${levelTag}关");
		start();
		// The share text is set, so the post succeeds: a success toast, and the game is told
		// shareSuccess with id 0.
		callJni("{group:share,func:sina_weibo,attr:{isHelp:false}}");
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("shareSuccess 0"), ShadowGame.told);

		callJni("{group:share,func:qzone,attr:{isHelp:true,levelTag:3}}");
		assertEquals(Arrays.asList("shareSuccess 0"), ShadowGame.told);
		// Index 1 is the second UMSocialService log entry of this test, after the sina_weibo post.
		// It must show the help text with levelTag 3 filled in, plus the share image under the
		// app's files directory.
		String post = ShadowLog.getLogsForTag("UMSocialService").get(1).msg;
		assertTrue(post, post.contains("QZONE: 帮我过第3关")
				&& post.contains("/data/data/com.dorletor.pitDadGame_mm/files/share.png"));

		// An empty helpText leaves the post without text, so the share fails: a failure toast and
		// no reward call.
		online("helpText", "");
		callJni("{group:share,func:tencent_weibo,attr:{isHelp:true,levelTag:3}}");
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShadowGame.told.size());

		// weixin is not shared to; the scene answers with a toast that points the player to
		// another platform.
		callJni("{group:share,func:weixin,attr:{}}");
		assertEquals("糟糕，坏掉了！分享到QQ空间吧！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutOpensPages() throws Exception {
		start();
		callJni("{group:about,func:forward,attr:{url:'http://example.com/game'}}");
		assertEquals("http://example.com/game", nextStarted().getDataString());

		callJni("{group:about,func:comment,attr:{}}");
		// Without a commentAddress online parameter, nothing is started. Once the parameter is
		// set, the same message opens that address.
		assertNull(nextStarted());
		online("commentAddress", "market://details?id=x");
		callJni("{group:about,func:comment,attr:{}}");
		assertEquals("market://details?id=x", nextStarted().getDataString());

		callJni("{group:about,func:feedback,attr:{}}");
		// Feedback ends in a plain ACTION_SEND intent from FeedbackAgent.startFeedbackActivity.
		assertEquals(Intent.ACTION_SEND, nextStarted().getAction());

		callJni("{group:about,func:recommend,attr:{}}");
		assertNull(nextStarted());
	}

	@Test
	public void smsPurchasesSendAndReward() throws Exception {
		start();
		// Each row holds: func, attr, the SMS destination, the SMS text, then every call the game
		// is expected to be told, in order, from index 4 to the end.
		String[][] cases = {
				{ "buyGold", "{type:2}", "11802115030", "131000FO000000B000Sv001", "addScore 300" },
				{ "buyGameRaiders", "{}", "11802115060", "131000FO000000B000Sq001",
						"addScore 200", "setIsPurchreseGameRaiders true" },
				{ "buyGoldByCheat", "{}", "11802115050", "131000FO000000B000Sr001", "addScore 800" },
				{ "skipLevel", "{level:4}", "11802115020", "131000FO000000B000Nt001", "skipLevel 4", "addScore 80" },
				{ "levelUnlock", "{level:5}", "11802115050", "131000FO000000B000Nu001", "unlock 5" } };
		for (String[] c : cases) {
			callJni("{group:sendMessagePurchase,func:" + c[0] + ",attr:" + c[1] + "}");
			TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
			assertEquals(c[0], c[2] + " " + c[3], sms.getDestinationAddress() + " " + sms.getText());
			assertEquals(c[0], Arrays.asList(c).subList(4, c.length), ShadowGame.told);
			assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
		}

		// The last SMS is cleared first, so the null that follows proves buyGold with type 9 sent
		// nothing, rather than showing an older message.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		callJni("{group:sendMessagePurchase,func:buyGold,attr:{type:9}}");
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		// With no SIM, the purchase must stop before sending: a toast, no SMS and no reward.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		callJni("{group:sendMessagePurchase,func:buyGold,attr:{type:0}}");
		assertEquals("SIM 卡不可用，购买失败！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		assertEquals(0, ShadowGame.told.size());
	}

	@Test
	public void gameGuideShowsLevelPageAndCloses() throws Exception {
		start();
		callJni("{group:gameRaiders,func:'25',attr:{}}");
		// Level 25 has no guide page, so nothing is started.
		assertNull(nextStarted());
		// open() throws if an asset is missing, so this loop checks that guide pages 1 to 24 all
		// ship with the app.
		for (int level = 1; level <= 24; level++) {
			app.getAssets().open("gameRaiders/gl-" + level + ".html").close();
		}

		callJni("{group:gameRaiders,func:'24',attr:{}}");
		Intent guide = nextStarted();
		GameRaidersActivity page = Robolectric.buildActivity(GameRaidersActivity.class, guide).setup().get();
		assertEquals("file:///android_asset/gameRaiders/gl-24.html",
				shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		page.findViewById(R.id.pageBackImgBtn).performClick();
		assertTrue(page.isFinishing());

		// A fresh page is built from the same intent, so the system Back key is tested apart from
		// the on-screen back button.
		page = Robolectric.buildActivity(GameRaidersActivity.class, guide).setup().get();
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void messageThatIsNotJsonToastsParseError() throws Exception {
		start();
		callJni("not json");
		// The toast carries the parse exception's text, which names JSONObject.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("JSONObject"));
	}
}
