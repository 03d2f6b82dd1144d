/*
 * Records the app's package name and version code in static fields, then starts GameSceneActivity
 * and finishes itself, so Back never returns here; if the package lookup fails, versionCode keeps
 * its previous value.
 */
package com.dorletor.pitDadGame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 启动类：记录包名与版本号，然后打开游戏场景
 * */
public class SplashActivity extends Activity {
	public static String packageName;
	public static int versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageName = getPackageName();
		try {
			versionCode = getPackageManager().getPackageInfo(packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		startActivity(new Intent(this, GameSceneActivity.class));
		finish();
	}
}
