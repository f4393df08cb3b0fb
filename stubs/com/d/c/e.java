// Stands in for the obfuscated Qiniu SDK 6.x PutExtra (extra upload parameters).
package com.d.c;

import java.util.HashMap;

public class e {
	public HashMap<String, String> d;
}
