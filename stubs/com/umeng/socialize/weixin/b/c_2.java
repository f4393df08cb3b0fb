// Stands in for the obfuscated Umeng Social SDK WeiXinShareContent.
package com.umeng.socialize.weixin.b;

import com.umeng.socialize.media.BaseShareContent;

public class c_2 extends BaseShareContent {
}
