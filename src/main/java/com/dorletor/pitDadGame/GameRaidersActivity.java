/*
 * Shows a per-level guide page. It reads the level number from the launching Intent, builds an
 * asset URL for the matching HTML file and loads it into a WebView. Both the on-screen back button
 * and the system back key close the page with the same slide animation pair.
 */
package com.dorletor.pitDadGame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dorletor.pitDadGame_mm.R;

/**
 * 游戏攻略类
 * */
public class GameRaidersActivity extends Activity {
	// 关卡传递过来的KEY
	public static final String KEY_LEVEL_NUMBER = "levelNumber";

	/**
	 * 主方法
	 * 
	 * @param savedInstanceState
	 *            保存数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_raiders);

		// 取得加载内容
		int levelNumber = getIntent().getIntExtra(
				KEY_LEVEL_NUMBER, -1);
		StringBuffer strBuffer = new StringBuffer("file:///android_asset/gameRaiders/");
		strBuffer.append(String.format("gl-%d.html", levelNumber));

		WebView mWebView = findViewById(R.id.webView);
		// 优先使用缓存
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		mWebView.loadUrl(strBuffer.toString());

		// 设置返回按钮
		findViewById(R.id.pageBackImgBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// overridePendingTransition is called right after finish so this animation
						// pair replaces the default exit transition; onBackPressed uses the same
						// pair.
						GameRaidersActivity.this.finish();
						GameRaidersActivity.this.overridePendingTransition(
								R.anim.activity_left_out,
								R.anim.activity_right_in);
					}
				});
	}

	/**
	 * 返回按钮事件
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		GameRaidersActivity.this.overridePendingTransition(
				R.anim.activity_left_out, R.anim.activity_right_in);
	}
}
