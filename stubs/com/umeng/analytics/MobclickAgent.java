// Stand-in for Umeng analytics: online parameters are read from the SharedPreferences
// "umeng_online_config" (no server fills them here); sessions are only logged, in debug mode.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static boolean debugMode;

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE)
				.getString(key, "");
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		if (debugMode) {
			Log.d(TAG, "session start: " + context.getClass().getName());
		}
	}

	public static void onPause(Context context) {
		if (debugMode) {
			Log.d(TAG, "session end: " + context.getClass().getName());
		}
	}
}
