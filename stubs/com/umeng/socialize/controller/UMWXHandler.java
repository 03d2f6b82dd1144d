// Stand-in for Umeng share: the WeChat handler, which the game declares and never makes.
package com.umeng.socialize.controller;

public class UMWXHandler {
}
