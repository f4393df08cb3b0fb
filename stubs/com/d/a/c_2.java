// Stands in for the obfuscated Qiniu SDK 6.x JSONObjectRet (upload callback; called on the main thread).
package com.d.a;

import org.json.JSONObject;

import com.d.e.j;

public abstract class c_2 {

	public void onProcess(long current, long total) {
	}

	public abstract void onSuccess(JSONObject response);

	public abstract void onFailure(j error);
}
