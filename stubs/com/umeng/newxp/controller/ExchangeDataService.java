// Stand-in for Umeng app exchange (ads) data: there is no ad server, so it holds no ads.
package com.umeng.newxp.controller;

public class ExchangeDataService {
}
