// Stand-in for Umeng share: a single sign-on handler; the project registers none.
package com.umeng.socialize.controller;

import android.content.Intent;

public interface UMSsoHandler {

	void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
