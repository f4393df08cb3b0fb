// Stands in for the renamed copy of Qiniu SDK 6.x PutExtra (extra upload parameters).
package com.upload.io;

import java.util.HashMap;

public class UploadExtra {
	public HashMap<String, String> params;
}
