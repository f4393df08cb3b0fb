// Stands in for the obfuscated Umeng Social SDK SnsPlatform (a platform on the share board).
package com.umeng.socialize.bean;

public class n {
}
