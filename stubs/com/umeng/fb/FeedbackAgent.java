// Stand-in for Umeng feedback: there is no feedback server, so the player writes feedback in any app
// that takes a plain-text send.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	/** No server to sync replies with. */
	public void sync() {
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain"));
	}
}
