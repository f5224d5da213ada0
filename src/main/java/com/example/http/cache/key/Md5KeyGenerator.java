/*
 * Turns a key into a file-safe name: the MD5 digest of the key's bytes, written as a base-36
 * number.
 */
package com.example.http.cache.key;

import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5转换器
 * 
 *
 */
public class Md5KeyGenerator implements KeyGenerator {
    private static final String ALGORITHM = "MD5";

    private static final int RADIX = 10 + 26; // 10 digits + 26 letters

    @Override
    public String generate(String key) {
        // getBytes without a charset uses the platform default encoding.
        byte[] md5 = digest(key.getBytes());
        BigInteger bi = new BigInteger(md5);
        // The digest is read as a signed number, and abs drops any minus sign, so the name holds
        // only digits and lowercase letters.
        return bi.abs().toString(RADIX);
    }

    /**
     * 根据key[byte数组]返回byte数组
     */
    private byte[] digest(byte[] key) {
        byte[] digested = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(ALGORITHM);
            messageDigest.update(key);
            digested = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            Log.e("zhangsan", e.getMessage());
        }
        return digested;
    }

}
