// Stand-in for Umeng share: the kind of service asked for.
package com.umeng.socialize.controller;

public enum RequestType {
	SOCIAL
}
