// Stand-in for Umeng share: no platform is reached, so a direct share logs the post and succeeds
// when it has text; no single sign-on handler is registered.
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
	private static final int OK = 200, NO_TEXT = 400;

	private final Config config = new Config();
	private String content;
	private UMImage media;

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage media) {
		this.media = media;
	}

	public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		listener.onStart();
		Log.d("UMSocialService", "post to " + platform + ": " + content + " [" + media + "]");
		boolean hasText = content != null && !content.isEmpty();
		listener.onComplete(platform, hasText ? OK : NO_TEXT, new SocializeEntity());
	}

	public Config getConfig() {
		return config;
	}

	public static class Config {

		public UMSsoHandler getSsoHandler(int requestCode) {
			return null;
		}
	}
}
