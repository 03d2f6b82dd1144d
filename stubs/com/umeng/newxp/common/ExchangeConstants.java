// Stand-in for Umeng app exchange (ads) settings.
package com.umeng.newxp.common;

public class ExchangeConstants {
	public static String APPKEY;
}
