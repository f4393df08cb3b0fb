/*
 * Builds absolute paths for the app's folders under a chexiaopang folder in external storage; each
 * getter joins one fixed subfolder name onto that root, and createAppDirs makes all six folders at
 * once.
 */
package com.solsavo.chexiaopang.comm;

import android.os.Environment;

import java.io.File;

/**
 * App目录，都在sdcard的chexiaopang目录下（拍照、下载的安装包要让别的应用读写）。返回的路径不带结尾的"/"
 */
public class StorageDirs {

	private static String getAppDir(String name) {
		File root = new File(Environment.getExternalStorageDirectory(), "chexiaopang");
		return new File(root, name).getAbsolutePath();
	}

	// 启动时建好所有目录
	public static void createAppDirs() {
		String[] dirs = { getImageDir(), getUserLogoDir(), getCarPhotoDir(), getEditImgDir(),
				getSmallImgDir(), getUpdateDir() };
		for (String dir : dirs) {
			// mkdirs also makes the missing chexiaopang root, and leaves folders that already
			// exist as they are.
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
