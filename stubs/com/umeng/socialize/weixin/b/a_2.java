// Stands in for the obfuscated Umeng Social SDK CircleShareContent (WeChat moments).
package com.umeng.socialize.weixin.b;

import com.umeng.socialize.media.BaseShareContent;

public class a_2 extends BaseShareContent {
}
