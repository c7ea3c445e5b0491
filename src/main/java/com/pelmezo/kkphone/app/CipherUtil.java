package com.pelmezo.kkphone.app;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts scanned QR payloads: DES ("DES/ECB/PKCS5Padding", key = the key string's UTF-8 bytes,
 * exactly 8) over ciphertext written as hex, two digits a byte, so it fits in a URL.
 */
public class CipherUtil {
	public static byte[] decrypt(String key, String data) throws Exception {
		byte[] bytes = new byte[data.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(data.charAt(2 * i), 16);
			int low = Character.digit(data.charAt(2 * i + 1), 16);
			bytes[i] = (byte) (high << 4 | low);
		}
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "DES"));
		return cipher.doFinal(bytes);
	}
}
