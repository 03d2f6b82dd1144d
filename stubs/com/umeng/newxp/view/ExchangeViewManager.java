// Stand-in for Umeng app exchange (ads) views: there is no ad server, so no ads are shown.
package com.umeng.newxp.view;

import android.content.Context;
import android.view.View;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {

	public ExchangeViewManager(Context context, ExchangeDataService dataService) {
	}

	public void addView(int type, View anchor) {
	}
}
