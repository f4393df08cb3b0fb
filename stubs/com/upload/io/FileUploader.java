// Stands in for the renamed copy of Qiniu SDK 6.x IO (upload host); hands on to com.d.c.a_2.
package com.upload.io;

import android.content.Context;
import android.net.Uri;

import com.d.a.c_2;
import com.d.c.a_2;

public class FileUploader {
	/** No key given: the upload host names the file itself. */
	public static String DEFAULT_KEY = a_2.a;

	public static void upload(Context context, String token, String key, Uri uri, UploadExtra extra, c_2 ret) {
		a_2.a(context, token, key, uri, null, ret);
	}
}
