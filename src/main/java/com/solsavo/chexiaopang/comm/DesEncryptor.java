/*
 * Symmetric string codec for server traffic. cipher builds a fresh DES/ECB/PKCS5Padding Cipher for
 * the requested mode on each call. encrypt Base64-encodes the result without line breaks, and
 * decrypt trims and decodes before deciphering. Neither method throws.
 */
package com.solsavo.chexiaopang.comm;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 与服务器通讯的加解密：DES（ECB/PKCS5），密文以 Base64 文本传输。
 */
public class DesEncryptor {

	/**
	 * DESKeySpec takes the first 8 bytes of this value's UTF-8 form as the key. Both sides of the
	 * exchange must use the same value.
	 */
	private static final String KEY = "q7Lm2Vz9";

	private Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8"))));
		return cipher;
	}

	// 加密，失败时返回空串
	public String encrypt(String src) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// 解密，密文有误时返回空串
	public String decrypt(String src) {
		try {
			// trim removes surrounding whitespace, such as a trailing newline, before Base64
			// decoding.
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src.trim(), Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
