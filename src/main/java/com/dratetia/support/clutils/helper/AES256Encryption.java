package com.dratetia.support.clutils.helper;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * @description AES 解密 (the cipher for the app's host data), the same as cldata's Utils
 */
public class AES256Encryption {

    public static Cipher getDecryptCipherForAppHost() {
        Cipher cipher;
        try {
            // key is zero-padded to 32 bytes
            byte[] keyBytes = Arrays.copyOf("AES_KEY_PLACEHOLDER".getBytes("UTF-8"), 32);
            byte[] iv = new byte[16];
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        } catch (Exception e) {
            cipher = null;
        }
        return cipher;
    }
}
