/*
 * Computes MD5 digests as 32-character lowercase hex, from UTF-8 text or from raw bytes, using two
 * lookup tables of the same hex digits.
 */
package com.evlevio.bestpaycsclient.util;

import java.security.MessageDigest;

public final class Md5Util {
	
	private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	
	private static final String[] HEX_STRINGS = {"0", "1", "2", "3", "4", "5", "6",
		"7", "8", "9", "a", "b", "c", "d", "e", "f" };
	
	/**
	 * md5
	 * 
	 * @param string
	 * @return
	 */
	public static String md5(String string) {
		// On any failure the input string is returned as it was, and a null input comes back as
		// null; only a successful run returns the hex digest.
		byte[] hash = null;
		try {
			string = new String(string);
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("utf-8"));
			string = bytesToHex(hash);

		} catch (Exception e) {
		}
		return string;
	}
	
	public static String md5Hex(byte[] data) {
        // Stays empty if the digest cannot be computed.
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            char[] str = new char[32];
            byte[] md = messageDigest.digest();
            int i = 0, j = 0, k = 0;
            for (; i < 16;) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, so after the unsigned shift the mask keeps
                // only the high nibble, e.g. 0xAB gives 'a' and then 'b'.
                str[j++] = HEX_CHARS[byte0 >>> 4 & 0xf];
                str[j++] = HEX_CHARS[byte0 & 0xf];
                i++;
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }

	private static String bytesToHex(byte[] bytes) {
		StringBuffer md5str = new StringBuffer();
		// 把数组每一字节换成16进制连成md5字符串
		int digital;
		int n = bytes.length;
		for (int i = 0; i < n; i++) {
			digital = bytes[i];
			// Bytes are signed, so negative values get 256 added, e.g. -1 becomes 255, written as
			// "ff".
			if (digital < 0)
				digital += 256;
			int a = digital / 16;
			int b = digital % 16;
			md5str.append(HEX_STRINGS[a]).append(HEX_STRINGS[b]);
		}
		return md5str.toString();
	}
}
