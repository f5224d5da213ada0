/*
 * Computes MD5 digests as lower-case hex, either from a string's UTF-8 bytes or from a stream read
 * to its end. Failures give null instead of an exception.
 */
package com.dratetia.support.clutils.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @description 加密工具 (hashes)
 */
public class CryptoUtils {

    public static class HASH {

        /** Lower-case hex MD5 of the UTF-8 text; null for null. */
        public static String md5(String text) {
            if (text == null) {
                return null;
            }
            try {
                return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")));
            } catch (Exception e) {
                return null;
            }
        }

        /** Lower-case hex MD5 of the rest of the stream, which is closed; null when it can't be read. */
        public static String md5(InputStream in) {
            if (in == null) {
                return null;
            }
            // Reads the stream in 8 KB chunks so large inputs never sit in memory whole; finally
            // closes it whether reading succeeds or fails.
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, read);
                }
                return toHex(digest.digest());
            } catch (NoSuchAlgorithmException | IOException e) {
                return null;
            } finally {
                IOUtils.closeQuietly(in);
            }
        }

        /**
         * Each byte becomes two hex digits, high nibble first. The 0xf mask stops sign extension,
         * so byte -1 gives "ff", and a 16-byte MD5 gives 32 characters.
         */
        private static String toHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        }
    }
}
