// Stands in for the obfuscated Qiniu SDK 6.x QiniuException (an upload failure).
package com.d.e;

public class j extends Exception {

	public j(String message) {
		super(message);
	}
}
