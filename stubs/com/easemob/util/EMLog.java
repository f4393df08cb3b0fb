// Stands in for the chat cloud SDK (Easemob 2.x): its debug log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
