// Stand-in for Umeng share: the platforms that the game shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE
}
