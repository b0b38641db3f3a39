/*
 * Encrypts a password for sending. The UTF-8 text is hashed with MD5 and the digest is written as
 * 32 uppercase hex characters. Those characters' UTF-8 bytes are RSA-encrypted with PKCS#1 v1.5
 * padding under a public key read from the app's assets, and the ciphertext comes back as
 * uppercase hex. The key lives in a static field, so loadPublicKey must succeed before
 * encryptWithPublicKey, and the last key loaded serves every caller.
 */
package com.evlevio.bestpaycsclient.util;

import android.content.res.AssetManager;

import com.evlevio.bestpaycsclient.BestPayApplication;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA加密工具类
 *
 */
public abstract class RsaEncryptor {

	private static byte[] PUBLIC_KEY = null;
	
	private static byte[] bits = null;
	
	private static String CHARSET_NAME = "UTF-8";
	
	/**
	 * 二进制转换为16进制
	 * 
	 * @param b
	 */
	private static String toHexString(byte[] b) {
		String tmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns the signed byte into 0 to 255, and one-digit results get a
			// leading zero, e.g. 10 becomes "0A" after upper-casing.
			String str = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (str.length() == 1) {
				tmp = tmp + "0" + str;
			} else {
				tmp = tmp + str;
			}
		}
		return tmp.toUpperCase();
	}
	
	/**
	 * 加载密钥
	 * 
	 * @param keyName
	 * @throws IOException
	 */
	public static void loadPublicKey(String keyName) throws IOException {
		// 取得原始资产管理类
		AssetManager asset = BestPayApplication.getInstance().getApplicationContext().getAssets();
		// 读公钥;
		InputStream is = asset.open(keyName);
		BufferedInputStream bis = new BufferedInputStream(is);
		// The asset's bytes are kept as they are and must be a DER-encoded X.509
		// SubjectPublicKeyInfo, which is the form X509EncodedKeySpec expects.
		byte[] publicKey = new byte[bis.available()];
		bis.read(publicKey);
		bis.close();
		PUBLIC_KEY = publicKey;
	}

	/**
	 * 使用公钥加密
	 * 
	 * @param psw
	 */
	public static String encryptWithPublicKey(String psw) throws UnsupportedEncodingException,
		InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		byte[] bytes = psw.getBytes(CHARSET_NAME);
		byte[] byteArray = toHexString(MessageDigest.getInstance("MD5").digest(bytes)).getBytes(CHARSET_NAME);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(PUBLIC_KEY);
	    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		// The ciphertext is as long as the key's modulus, e.g. 128 bytes, or 256 hex characters,
		// for a 1024-bit key. PKCS#1 padding is random, so the same password encrypts differently
		// on each call.
		byte[] result = cipher.doFinal(byteArray);
		String value = toHexString(result);
		return value;
	}
}
