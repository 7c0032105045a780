/*
 * Stand-in for the wallet's native encryption library (SafePay), which no registry serves and
 * whose keys and algorithms are the library's own. It does the same kinds of work with its own
 * key: AES in Base64 for the local token encryption and for the server's encrypted payloads, and
 * a keyed digit substitution for the scan code, which keeps the code's length.
 */
package com.baidu.android.pay;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SafePay {
	private static final byte[] KEY = "stand-in-key-16b".getBytes();
	private static final String SCAN_KEY = "731940586215837";
	private static SafePay instance = null;

	public static synchronized SafePay getInstance() {
		if (instance == null) {
			instance = new SafePay();
		}
		return instance;
	}

	private static String crypt(int mode, String text) {
		if (text == null || text.length() == 0) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			if (mode == Cipher.ENCRYPT_MODE) {
				return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
			}
			return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public String tokenEncrypt(String text) {
		return crypt(Cipher.ENCRYPT_MODE, text);
	}

	/** "" for what it did not encrypt. */
	public String tokenDecrypt(String text) {
		return crypt(Cipher.DECRYPT_MODE, text);
	}

	public String localEncryptProxy(String text) {
		return crypt(Cipher.ENCRYPT_MODE, text);
	}

	/** The server's payloads; "" for what cannot be decrypted. */
	public String decrypt(String text) {
		return crypt(Cipher.DECRYPT_MODE, text);
	}

	/** Each digit shifted by the key's digit at its place; anything else is kept. */
	public String mapScancode(String digits) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			char c = digits.charAt(i);
			int shift = SCAN_KEY.charAt(i % SCAN_KEY.length()) - '0';
			code.append(Character.isDigit(c) ? (char) ('0' + (c - '0' + shift) % 10) : c);
		}
		return code.toString();
	}
}
