// Stands in for the obfuscated Umeng Social SDK QQShareContent.
package com.umeng.socialize.media;

public class g extends BaseShareContent {
}
