package com.solsavo.chexiaopang.comm;

import android.os.Environment;

import com.solsavo.chexiaopang.App;

import java.io.File;

/**
 * App目录：有sdcard时在sdcard的chexiaopang目录下，否则在应用的files目录下。返回的路径不带结尾的"/"
 */
public class StorageDirs {

	private static String getAppDir(String name) {
		File root;
		if (!AppUtils.isExternalStorageMounted() && App.appContext != null) {
			root = App.appContext.getFilesDir();
		} else {
			root = Environment.getExternalStorageDirectory();
		}
		return new File(new File(root, "chexiaopang"), name).getAbsolutePath();
	}

	// 启动时建好所有目录
	public static void createAppDirs() {
		String[] dirs = { getImageDir(), getUserLogoDir(), getCarPhotoDir(), getEditImgDir(),
				getSmallImgDir(), getUpdateDir() };
		for (String dir : dirs) {
			new File(dir).mkdirs();
		}
	}

	public static String getImageDir() {
		return getAppDir("image");
	}

	public static String getUserLogoDir() {
		return getAppDir("userlogo");
	}

	public static String getCarPhotoDir() {
		return getAppDir("carphoto");
	}

	public static String getEditImgDir() {
		return getAppDir("editimg");
	}

	public static String getSmallImgDir() {
		return getAppDir("smallimg");
	}

	public static String getUpdateDir() {
		return getAppDir("update");
	}
}
