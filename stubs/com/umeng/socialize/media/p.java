// Stands in for the obfuscated Umeng Social SDK SmsShareContent.
package com.umeng.socialize.media;

public class p extends BaseShareContent {
}
