/*
 * Encrypts strings with DES under one fixed key and carries the ciphertext as uppercase hex.
 * encrypt turns the string into default-charset bytes, then runs encryptDes and bytesToHex;
 * decrypt reverses this with hexToBytes, decryptDes and new String. Each cipher call rebuilds the
 * key and Cipher from the same constants, so nothing is cached between calls.
 */
package cn.branonex.drivingtest.utils;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher2 {
	// 密钥
	private static final String defaultKey = "";
	// 算法
	private static final String ALGORITHM = "DES";

	/**
	 * 解密
	 * 
	 * @param data
	 *            十六进制字符串读出的string
	 * @return
	 * @throws Exception
	 */
	public final static String decrypt(String data) throws Exception {
		// 返回byte[]
		byte[] temp = hexToBytes(data.getBytes());
		return new String(decryptDes(temp, defaultKey.getBytes()));

	}

	/**
	 * 加密
	 * 
	 * @param data
	 * @return
	 * @throws Exception
	 */
	public final static String encrypt(String data) throws Exception {
		// 返回byte[]
		byte[] temp = data.getBytes();
		byte[] temp_return = encryptDes(temp, defaultKey.getBytes());
		return bytesToHex(temp_return);

	}

	/**
	 * 加密以byte[]明文输入,byte[]密文输出
	 * 
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private static byte[] encryptDes(byte[] data, byte[] key) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		// The bare "DES" transformation leaves the mode and padding to the provider default, which
		// decryptDes must match.
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成加密操作
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
		// 正式执行加密操作
		return cipher.doFinal(data);
	}

	/**
	 * 解密以byte[]密文输入,byte[]明文输出
	 * 
	 * @param data
	 * @param key
	 * @return
	 * @throws Exception
	 */
	private static byte[] decryptDes(byte[] data, byte[] key) throws Exception {
		// 生成一个可信任的随机数源
		SecureRandom sr = new SecureRandom();
		// 从原始密钥数据创建DESKeySpec对象
		DESKeySpec dks = new DESKeySpec(key);
		// 创建一个密钥工厂，然后用它把DESKeySpec转换成SecretKey对象
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
		SecretKey securekey = keyFactory.generateSecret(dks);
		// Cipher对象实际完成解密操作
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		// 用密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, securekey, sr);
		// 正式执行解密操作
		return cipher.doFinal(data);
	}

	/**
	 * 将十六进制的byte[]转换为byte[]
	 * 
	 * @param src
	 * @return
	 */
	public static byte[] hexToBytes(byte[] src) {
		// Two hex digits make one byte, so an odd length is rejected before parsing.
		if (0 != src.length % 2) {
			throw new IllegalArgumentException("长度不是偶数");
		}
		byte[] byte_str = new byte[src.length / 2];
		for (int i = 0; i < src.length; i = i + 2) {
			String tmpStr = new String(src, i, 2);
			// Each pair is parsed in base 16 in either case, e.g. "3F" gives 63; a non-hex pair
			// throws NumberFormatException.
			byte_str[i / 2] = (byte) Integer.parseInt(tmpStr, 16);
		}
		return byte_str;
	}

	/**
	 * 将byte[]转换为十六进制的String
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		String str_return = "";
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff", not "ffffffff";
			// one-digit values such as 10 ("a") get a leading zero.
			String temp = Integer.toHexString(bytes[i] & 0xFF);
			if (temp.length() == 1) {
				str_return = str_return + "0" + temp;
			} else {
				str_return = str_return + temp;
			}
		}
		// 返回大写
		return str_return.toUpperCase();

	}

	/**
	 * Prints the result of one encrypt and decrypt round trip.
	 */
	public static void demo(String[] args) throws Exception {
		String str = encrypt("");
		System.out.println("str: " + str);
		str = decrypt(str);
		System.out.println("str: " + str);
	}
}
