package com.tv.plugin.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The server's DES scheme (CBC, IV "12345678", Base64 text): decodes what ToolHelper.desEncrypt
 * encodes.
 */
public class DesCodeUtil {

	public static String decodeValue(String key, String data) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes()));
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec("12345678".getBytes()));
		byte[] bytes = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
		return new String(bytes, Charset.forName("UTF-8"));
	}
}
