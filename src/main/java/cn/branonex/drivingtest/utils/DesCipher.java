/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as lowercase hex. The UTF-8 bytes of the key string serve as both the DES key and the
 * IV, so decrypt must get the same key string that encrypt used. The one-argument forms use
 * DEFAULT_KEY.
 */
package cn.branonex.drivingtest.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {
	
	public static final String DEFAULT_KEY = "CHANGEME";
	
	public static String encrypt(String message, String key)
			throws Exception {

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		// DESKeySpec reads only the first 8 bytes, but the IV below takes the whole byte array,
		// and a DES CBC cipher expects an 8-byte IV. So the key should encode to exactly 8 UTF-8
		// bytes.
		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance("DES");

		SecretKey secretKey = keyFactory.generateSecret(keySpec);

		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);

		return bytesToHex(cipher.doFinal(message.getBytes("UTF-8")));
	}

	public static String encrypt(String message) throws Exception {
		return encrypt(message, DEFAULT_KEY);
	}

	public static String decrypt(String message, String key)
			throws Exception {

		byte[] bytesrc = hexToBytes(message);

		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

		DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));

		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

		SecretKey secretKey = keyFactory.generateSecret(keySpec);

		IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));

		cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

		byte[] retByte = cipher.doFinal(bytesrc);

		return new String(retByte);
	}

	public static String decrypt(String message) throws Exception {
        // Null or empty input returns null without trying to decrypt.
        return (message == null || message.length() == 0) ? null : decrypt(message, DEFAULT_KEY);
	}
	
    /**
     * 从十六进制字符串到字节数组转换
     */
    public static byte[] hexToBytes(String hexstr) {
        // Reads two hex digits per byte, and an odd trailing digit is ignored: "0aF" gives {0x0a}.
        // A pair that is not hex throws NumberFormatException.
        byte[] b = new byte[hexstr.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hexstr.substring(i * 2, i * 2 + 2), 16);
        }
        return b;
    }

    /**
     * 从字节数组到十六进制字符串转换
     */
    public static String bytesToHex(byte[] bt) {
    	String hs = null;
    	if (bt != null && bt.length != 0) {
	    	StringBuffer sb = new StringBuffer(); 
	        String stmp = "";
	        for (int n = 0; n < bt.length; n++) {
	            // Masking with 0xFF maps negative bytes to 0..255, and single digits are
	            // zero-padded, so -1 becomes "ff" and 10 becomes "0a". Null or empty input returns
	            // null.
	            stmp = (Integer.toHexString(bt[n] & 0XFF));
	            sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
	        }
	        hs = sb.toString();
    	}
        return hs;
    }
    
    public static String bytesToBase64(byte[] bt) {
    	return Base64.encodeToString(bt, Base64.DEFAULT);
    }
    public static byte[] base64Decode(String data) {
    	return Base64.decode(data, Base64.DEFAULT);
    }

}
