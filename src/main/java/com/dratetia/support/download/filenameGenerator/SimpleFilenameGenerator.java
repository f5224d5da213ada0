/*
 * Turns a URL into a filename by hashing its bytes with MD5 and writing the hash as a base-36
 * number, so an equal URL yields an equal name.
 */
package com.dratetia.support.download.filenameGenerator;

import android.text.TextUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SimpleFilenameGenerator implements FilenameGenerator {

    private static final String HASH_ALGORITHM = "MD5";
    /**
     * 36 digits: 0-9 and a-z.
     */
    private static final int RADIX = 10 + 26;

    @Override
    public String generator(String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL yields an empty name.
            return "";
        }

        byte[] md5 = getMD5(url.getBytes());
        // The hash read as a signed number can be negative; abs drops the sign so no '-' appears.
        BigInteger bi = new BigInteger(md5).abs();
        return bi.toString(RADIX);
    }

    private byte[] getMD5(byte[] data) {
        byte[] hash = null;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(data);
            hash = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
        }

        return hash;
    }
}
