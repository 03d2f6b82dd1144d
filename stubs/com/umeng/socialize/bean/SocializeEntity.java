// Stand-in for Umeng share: the shared entity handed to a post listener; it holds nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
